/*
 * Builds a static registry from service-chain XML files, mapping each service id to a ServiceInfo
 * that holds before, service, error and after steps, each step a class plus a method found by
 * reflection. addServiceConfig reads one file, gathering item aliases, top-level step lists keyed
 * by group id or "all", join entries and then the services, whose own steps are added before the
 * group-wide and global ones. Join entries are only queued; init adds them to services already
 * registered and afterwards does nothing, so every file should be added before init runs.
 * getServiceInfo reads the finished registry.
 */
package com.jalnovia.tools.sermgr;

import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class ServiceConfig {

    /**
     * Each type string is both the child tag read inside beforetasks, servicetasks, errortasks or
     * aftertasks elements and the type stored in a TaskPosition, which init compares against these
     * same fields.
     */
    public static String TaskTypeBefore = "beforetask";

    public static String TaskTypeAfter = "aftertask";

    public static String TaskTypeError = "errortask";
    
  //服务Task接口
    public static String TaskTypeService = "servicetask";

    /**
     * Becomes true after the first init call; from then on init returns at once, so join entries
     * queued by later addServiceConfig calls are never applied.
     */
    public static boolean isInit = false;

    private static Log log = LogFactory.getLog(ServiceConfig.class);

    /**
     * Service id to its assembled steps; entries are added only by addServiceInfo, which throws on
     * a repeated id, and init later adds join steps to them.
     */
    private final static HashMap<String, ServiceInfo> cache_service = new HashMap<String, ServiceInfo>();

    /**
     * Join entries from every file read so far; init reads them but never empties the list.
     */
    private static final List<TaskPosition> joinTaskes = new ArrayList<TaskPosition>();

    /**
     * Returns null for an id no file registered, such as a service without a servicetasks element.
     */
    public static ServiceInfo getServiceInfo(String serviceId) throws Exception {
        return cache_service.get(serviceId);
    }

    public static void init() {
        if (!isInit) {
            if (null != joinTaskes && joinTaskes.size() > 0) {
                for (TaskPosition p : joinTaskes) {
                    // A join whose target service id is not registered at this point is dropped
                    // without any message.
                    if (cache_service.containsKey(p.getSrvCode())) {
                        ServiceInfo si = cache_service.get(p.getSrvCode());
                        if (TaskTypeBefore.equals(p.getTaskType())) {

                            // Class and method are resolved only here, not when the file is read,
                            // so an unknown class or method name is swallowed by the empty catch
                            // and only that one join is lost; these joins need a public method
                            // taking just SerParameters.
                            try {
                                Class taskClass = Class.forName(p.getClazz());
                                String methodName = p.getMethodName();
                                Method method = taskClass.getMethod(methodName, SerParameters.class);
                                ServiceMethodInfo info = new ServiceMethodInfo(taskClass, method);
                                // The step goes straight into the map returned by getBefore, keyed
                                // by the join's numeric sort, while addServiceInfo instead passes
                                // class and method names to addBefore.
                                si.getBefore().put(p.getSort(), info);
                            } catch (Exception e) {

                            }

                        }
                        if (TaskTypeAfter.equals(p.getTaskType())) {
                            try {
                                Class taskClass = Class.forName(p.getClazz());
                                String methodName = p.getMethodName();
                                Method method = taskClass.getMethod(methodName, SerParameters.class);
                                ServiceMethodInfo info = new ServiceMethodInfo(taskClass, method);
                                si.getAfter().put(p.getSort(), info);
                            } catch (Exception e) {
                            }

                        }
                        if (TaskTypeError.equals(p.getTaskType())) {
                            try {
                                Class taskClass = Class.forName(p.getClazz());
                                String methodName = p.getMethodName();
                                // Error joins look up a method taking SerParameters and Throwable,
                                // matching what getErrorTasks requires.
                                Method method = taskClass.getMethod(methodName, SerParameters.class, Throwable.class);
                                ServiceMethodInfo info = new ServiceMethodInfo(taskClass, method);
                                si.getError().put(p.getSort(), info);
                            } catch (Exception e) {
                            }

                        }
                        if (TaskTypeService.equals(p.getTaskType())) {
                            try {
                                Class taskClass = Class.forName(p.getClazz());
                                String methodName = p.getMethodName();
                                Method method = taskClass.getMethod(methodName, SerParameters.class);
                                ServiceMethodInfo info = new ServiceMethodInfo(taskClass, method);
                                si.getServiceTask().put(p.getSort(), info);
                            } catch (Exception e) {
                            }

                        }

                    }
                }
            }
            // Set even when every join failed, so a failed join is never retried.
            isInit = true;

        }
    }

    /**
     * Every exception, including those thrown for a missing group or service id, is caught at the
     * end, printed and logged, so the caller never sees it. The steps run in order, so a failure
     * stops the rest of the file while services it already registered stay in the registry.
     */
    public static void addServiceConfig(String xmlpath) throws Exception {
        try {
            HashMap<String, String> items = new HashMap<String, String>();
            HashMap<String, TreeMap> befores = new HashMap<String, TreeMap>();
            HashMap<String, TreeMap> afters = new HashMap<String, TreeMap>();
            HashMap<String, TreeMap> errors = new HashMap<String, TreeMap>();

            // The file is registered with ResourceUtil and read back under the fixed name
            // simple_srv_chain; the result is cast to the root Element.
            ResourceUtil.addFileList(xmlpath);
            Element root = (Element) ResourceUtil.getResource("simple_srv_chain", null, null);
            // Item aliases, id to class name, come from item elements directly inside an elements
            // element or inside a group within it. Entries missing id or clazz are skipped and a
            // later duplicate id overwrites an earlier one. The aliases serve only the task
            // attribute of join entries.
            List<Element> els = root.elements("elements");
            if (null != els) {
                for (Element ee : els) {
                    List<Element> gs = ee.elements();
                    if (null != gs) {
                        for (Element e : gs) {
                            if (e.getName().equalsIgnoreCase("group")) {
                                List<Element> ies = e.elements("item");
                                if (null != ies) {
                                    for (Element i : ies) {
                                        String iid = i.attributeValue("id");
                                        String iclazz = i.attributeValue("clazz");
                                        if (null == iid || null == iclazz
                                                || "".equals(iid) || "".equals(iclazz)) {
                                        } else {
                                            items.put(iid, iclazz);
                                        }
                                    }
                                }
                            }
                            if (e.getName().equalsIgnoreCase("item")) {
                                String iid = e.attributeValue("id");
                                String iclazz = e.attributeValue("clazz");
                                if (null == iid || null == iclazz || "".equals(iid)
                                        || "".equals(iclazz)) {
                                } else {
                                    items.put(iid, iclazz);
                                }
                            }
                        }
                    }
                }
            }

            // Top-level step lists are read before any service, since addServiceInfo merges them
            // in; a bad class or a class repeated in one group here ends the file before any of
            // its services is registered.
            convertTask(root, "beforetasks", TaskTypeBefore, befores);
            convertTask(root, "aftertasks", TaskTypeAfter, afters);
            convertTask(root, "errortasks", TaskTypeError, errors);
            
            // Join entries are only appended to the static list here; they reach services when
            // init runs.
            convertJoinTask(root, "jointasks", joinTaskes, items);

            // Services are taken only from group elements directly under the root; a group or
            // service without an id throws and ends processing of the file at that point.
            List<Element> gs = root.elements("group");
            if (null != gs) {
                for (Element g : gs) {
                    String groupid = g.attributeValue("id");
                    if (null == groupid || "".equals(groupid)) {
                      throw new Exception(xmlpath+ " has groupid='' error.");
                    }
                    List<Element> ss = g.elements("service");
                    if (null != ss) {
                        for (Element s : ss) {
                            String sid = s.attributeValue("id");
                            if (null == sid || "".equals(sid)) {                            
                               throw new Exception(xmlpath+ " has service id='' error.");
                            }
                            // The four lists come from the service's own beforetasks,
                            // servicetasks, errortasks and aftertasks children; a missing child
                            // yields null, and a missing servicetasks keeps the service out of the
                            // registry.
                            addServiceInfo(groupid, sid, items, befores, errors, afters,
                                    getServiceTasks(s.element("beforetasks"), TaskTypeBefore), // before

                                    getServiceTasks(s.element("servicetasks"), TaskTypeService), // service

                                    getErrorTasks(s.element("errortasks"), TaskTypeError), // error

                                    getServiceTasks(s.element("aftertasks"), TaskTypeAfter) // after
                            );

                                                       
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e);
        }
    }

    /**
     * Each jointasks element under the root may hold the four kinds of step list; every valid
     * entry becomes one TaskPosition appended to list.
     */
    private static  void convertJoinTask(Element root, String joinTag, List<TaskPosition> list, Map<String, String> items) {

        List<Element> jls = root.elements(joinTag);
        if (null != jls) {
            for (Element s : jls) {
                addJoinTasks(s.element("beforetasks"), TaskTypeBefore, list, items);
                addJoinTasks(s.element("servicetasks"), TaskTypeService, list, items);
                addJoinTasks(s.element("errortasks"), TaskTypeError, list, items);
                addJoinTasks(s.element("aftertasks"), TaskTypeAfter, list, items);

            }

        }

    }

    /**
     * Reads children of tasks whose name equals tag, such as servicetask, with sort, join, task
     * and method attributes; join names the target service id and task is either an item alias or
     * a class name.
     */
    private static void addJoinTasks(Element tasks, String tag, List list, Map<String, String> items) {
        if (null != tasks) {
            List<Element> ls = tasks.elements(tag);
            for (Element l : ls) {

                String sort = l.attributeValue("sort");
                String join = l.attributeValue("join");
                String task = l.attributeValue("task");
                String method=l.attributeValue("method");

                // An id found in items is replaced by its class name; any other value is kept and
                // used as the class name itself.
                if (null != items && items.containsKey(task)) {
                    task = items.get(task);
                }
                // Entries lacking sort, task or join are skipped. A sort of "2" becomes the key
                // 2.0, while one that is not a number throws NumberFormatException, which ends the
                // file in addServiceConfig.
                if (StringUtil.isNotBlank(sort) && StringUtil.isNotBlank(task) && StringUtil.isNotBlank(join)) {
                    TaskPosition t = new TaskPosition();
                    t.setClazz(task);
                    t.setSort(Double.parseDouble(sort));
                    t.setSrvCode(join);
                    t.setTaskType(tag);
                    
                    // Without a method attribute the join calls doTask.
                    if(StringUtils.isNotBlank(method)){
                        t.setMethodName(method);
                    }else{
                        t.setMethodName("doTask");
                    }
                    list.add(t);
                }
            }

        }

    }

    /**
     * Builds forgroupid to a TreeMap of sort to the task: its class and doTask method, which for
     * an error task also takes the Throwable. A missing sort counts as 0, and sorts compare as
     * numbers, so "1.5" comes before "10".
     */
    private static void convertTask(Element root, String firstTag, String secondTag, Map map) throws Exception {
        List<Element> bls = root.elements(firstTag);
        if (null != bls) {
            for (Element e : bls) {
                String forgroup = e.attributeValue("forgroupid");
                // Lists without forgroupid go under the key all, which addServiceInfo applies to
                // every group.
                if (null == forgroup || "".equals(forgroup)) {
                    forgroup = "all";
                }
                List<Element> bl = e.elements(secondTag);

                for (Element be : bl) {
                    String sort = be.attributeValue("sort");
                    if (null == sort || "".equals(sort)) {
                        sort = "0";
                    }
                    String task = be.attributeValue("task");
                    if (null == task || "".equals(task)) {
                    } else {
                        if (null == map.get(forgroup)) {
                            map.put(forgroup, new TreeMap<Double, ServiceMethodInfo>());
                        }
                        // Class.forName runs at read time, so an unknown class throws here and
                        // ends processing of the file.
                        Class c = Class.forName(task);
                        boolean has = false;
                        // A class may appear only once per group key, whatever its sort, and a
                        // repeat throws. Two different classes with the same sort, say both
                        // without sort and so at 0.0, leave only the later one in the TreeMap.
                        for (Object o : ((Map) map.get(forgroup)).values())
                            has |= ((ServiceMethodInfo) o).getClazz() == c;
                        if (has) {
                            throw new Exception(task + " has exist. do not add");
                        } else {
                            ((Map) map.get(forgroup)).put(Double.parseDouble(sort), new ServiceMethodInfo(c, TaskTypeError.equals(secondTag)
                                    ? c.getMethod("doTask", SerParameters.class, Throwable.class) : c.getMethod("doTask", SerParameters.class)));
                        }
                    }
                }

            }
        }
    }

    // 对 errors befores afters 的最外层节点配置
    private static TreeMap getTasks(Element root, String subtag) throws Exception {
        if (null == root) {
            return null;
        }

        List<Element> bl = root.elements(subtag);
        TreeMap map = new TreeMap<Double, Object>();
        for (Element be : bl) {
            String sort = be.attributeValue("sort");
            if (null == sort || "".equals(sort)) {
                sort = "0";
            }
            String task = be.attributeValue("task");
            if (null == task || "".equals(task)) {
            } else {
                if (map.containsValue(task)) {
                    throw new Exception(task + " has exist. do not add");
                } else {
                    map.put(Double.parseDouble(sort), task);
                }
            }
        }
        return map;
    }

    /**
     * Turns one service's step list into a TreeMap from sort to class and method, or null when the
     * service has no such element. A missing sort means 0, an entry without task is skipped, and a
     * method attribute replaces doTask; the method must be public and take only SerParameters, or
     * getMethod throws.
     */
    private static TreeMap getServiceTasks(Element root, String subtag) throws Exception {
        if (null == root) {
            return null;
        }

        List<Element> bl = root.elements(subtag);
        TreeMap map = new TreeMap<Double, ServiceMethodInfo>();
        for (Element be : bl) {
            String sort = be.attributeValue("sort");
            if (null == sort || "".equals(sort)) {
                sort = "0";
            }
            String task = be.attributeValue("task");
            String methodName = be.attributeValue("method");
            if (null == task || "".equals(task)) {
            } else {

                Class taskClass = Class.forName(task);

                Method method = null;
                if (methodName == null || methodName.equals("")) {
                    method = taskClass.getMethod("doTask", SerParameters.class);
                } else {
                    method = taskClass.getMethod(methodName, SerParameters.class);
                }
                ServiceMethodInfo info = new ServiceMethodInfo(taskClass, method);

                // No duplicate check here: steps with equal sorts, such as two without sort (both
                // 0.0), leave only the later one, and the same class may appear twice at different
                // sorts.
                map.put(Double.parseDouble(sort), info);

            }
        }
        return map;
    }

    /**
     * Error steps call doTask, or the named method, taking SerParameters and Throwable; entries
     * without a task are dropped.
     */
    private static TreeMap getErrorTasks(Element root, String subtag) throws Exception {
        if (null == root) {
            return null;
        }

        // Absent sorts become 0 and equal sorts replace one another, as in getServiceTasks; the
        // method must be public.
        List<Element> bl = root.elements(subtag);
        TreeMap map = new TreeMap<Double, Object>();
        for (Element be : bl) {
            String sort = be.attributeValue("sort");
            if (null == sort || "".equals(sort)) {
                sort = "0";
            }
            String task = be.attributeValue("task");
            String methodName = be.attributeValue("method");
            ServiceMethodInfo info = new ServiceMethodInfo();

            if (null == task || "".equals(task)) {
            } else {
                info.setClazz(Class.forName(task));
                Method method = null;
                if (methodName == null || methodName.equals("")) {
                    method = info.getClazz().getMethod("doTask", SerParameters.class, Throwable.class);
                } else {
                    method = info.getClazz().getMethod(methodName, SerParameters.class, Throwable.class);
                }
                info.setMethod(method);
                map.put(Double.parseDouble(sort), info);

            }
        }
        return map;
    }

    /**
     * Registers one service, and a repeated id throws. Without a servicetasks element nothing is
     * registered. Otherwise the ServiceInfo is stored, but before, error and after steps are added
     * only when getServiceTask reports at least one step once the service steps are in.
     */
    private static void addServiceInfo(String groupid, String id, Map<String, String> items, Map<String, TreeMap> allb, Map<String, TreeMap> alle, Map<String, TreeMap> alla, TreeMap sb, // 服务本身before步骤
            TreeMap ss, // 服务本身service步骤
            TreeMap se, // 服务本身error步骤
            TreeMap sa // 服务本身after步骤
    ) throws Exception {

        if (cache_service.containsKey(id)) {
            throw new Exception(" the service id:" + id + " has exist.");
        } else {
            if (null != ss) {
                ServiceInfo info = new ServiceInfo();
                
                // Each step is handed over as sort, class name and method name, not as the
                // resolved Method.
                Iterator<Double> si = ss.keySet().iterator();
                while (si.hasNext()) {
                    Double sort = si.next();
                    ServiceMethodInfo mInfo = (ServiceMethodInfo) ss.get(sort);
                    info.addService(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                }

                if (info.getServiceTask().size() > 0) {

                    if (null != sb) {
                        Iterator<Double> bi = sb.keySet().iterator();
                        while (bi.hasNext()) {
                            Double sort = bi.next();
                            ServiceMethodInfo mInfo = (ServiceMethodInfo) sb.get(sort);
                            info.addBefore(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                        }
                    }
                    if (null != se) {
                        Iterator<Double> ei = se.keySet().iterator();
                        while (ei.hasNext()) {
                            Double sort = ei.next();
                            ServiceMethodInfo mInfo = (ServiceMethodInfo) se.get(sort);
                            info.addError(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                        }
                    }
                    if (null != sa) {
                        Iterator<Double> ai = sa.keySet().iterator();
                        while (ai.hasNext()) {
                            Double sort = ai.next();
                            ServiceMethodInfo mInfo = (ServiceMethodInfo) sa.get(sort);
                            info.addAfter(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                        }
                    }

                  
                    // Within each phase the add calls run in a fixed order: the service's own
                    // steps, then those listed for its group id, then those under all. For a
                    // service in group g, a top-level beforetasks with forgroupid g and one
                    // without forgroupid both contribute.
                    if (null != allb) {
                        TreeMap map = allb.get(groupid);
                        if (null != map) {
                            Iterator<Double> ai = map.keySet().iterator();
                            while (ai.hasNext()) {
                                Double sort = ai.next();
                                ServiceMethodInfo mInfo = (ServiceMethodInfo) map.get(sort);
                                info.addBefore(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                            }
                        }
                        map = allb.get("all");
                        if (null != map) {
                            Iterator<Double> ai = map.keySet().iterator();
                            while (ai.hasNext()) {
                                Double sort = ai.next();
                                ServiceMethodInfo mInfo = (ServiceMethodInfo) map.get(sort);
                                info.addBefore(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                            }
                        }
                    }
                    if (null != alle) {
                        TreeMap map = alle.get(groupid);
                        if (null != map) {
                            Iterator<Double> ai = map.keySet().iterator();
                            while (ai.hasNext()) {
                                Double sort = ai.next();
                                ServiceMethodInfo mInfo = (ServiceMethodInfo) map.get(sort);
                                info.addError(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                            }
                        }
                        map = alle.get("all");
                        if (null != map) {
                            Iterator<Double> ai = map.keySet().iterator();
                            while (ai.hasNext()) {
                                Double sort = ai.next();
                                ServiceMethodInfo mInfo = (ServiceMethodInfo) map.get(sort);
                                info.addError(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                            }
                        }
                    }
                    if (null != alla) {
                        TreeMap map = alla.get(groupid);
                        if (null != map) {
                            Iterator<Double> ai = map.keySet().iterator();
                            while (ai.hasNext()) {
                                Double sort = ai.next();
                                ServiceMethodInfo mInfo = (ServiceMethodInfo) map.get(sort);
                                info.addAfter(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                            }
                        }
                        map = alla.get("all");
                        if (null != map) {
                            Iterator<Double> ai = map.keySet().iterator();
                            while (ai.hasNext()) {
                                Double sort = ai.next();
                                ServiceMethodInfo mInfo = (ServiceMethodInfo) map.get(sort);
                                info.addAfter(sort, mInfo.getClazz().getName(), mInfo.getMethod().getName());
                            }
                        }
                    }

                }
                // Stored even when the service-step list came out empty.
                cache_service.put(id, info);
            }

        }
    }

}
