/*
 * Invokes the services named by the request's service codes in order and leaves their result on
 * the request parameter. Each code is looked up first among ServiceManager tasks and then among
 * OSDI services, and an unknown code fails the whole request. For OSDI calls it supplies the input
 * data, records the call time and duration, and may drop a rule-check sequence cache entry.
 * Results are collected per code and replace the single return value when there is more than one
 * code or the request is an export.
 */
package com.jalnovia.pageframe.srv.channel;

import com.jalnovia.pageframe.data.DefaultValue;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.enumer.ChannelConst;
import com.jalnovia.tools.fixmemcache.FMC;
import com.jalnovia.tools.osdi.OSDI;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.tools.sermgr.ServiceManager;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 
 * <p>
 * <b>调用服务的管道</b>
 * </p>
 * 
 */
public class InvokeService implements ITask {
    /**
     * Changed only when the URL carries isconvert; Boolean.valueOf turns any value other than
     * true, in any case, into false.
     */
    boolean isConvert = false;

    /**
     * 服务的调用，请求从这里开始
     * <ul>
     * <li>生成JSONARRAY数据
     * <li>调用服务
     * <li>将结果放置在内置参数中
     * <li>本模块将对调用过程中的异常不予处理，不进行异常的统一处理操作
     * </ul>
     * 
     */
    public void doTask(final SerParameters serParameters) throws Exception {
        RequestChannelParameter par = (RequestChannelParameter) serParameters;
        String[] actions = par.getSrvCode();
        // 没有服务
        if (null == actions) {
            throw new Exception("没有此服务");
        }
        if (null != par.getUrlparameter().get("isconvert")) {
            this.isConvert = Boolean.valueOf((String) par.getUrlparameter().get("isconvert")).booleanValue();
        }
        // 无osdi值，则按照value参数生成一个
        if (null == par.getOSDIData() && null != par.getUrlparameter().get("value")) {
            // A lone value URL parameter is wrapped as a one-element JSON array holding an object
            // with key value, so the service gets the same shape as explicit OSDI data.
            JSONArray array = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("value", par.getUrlparameter().get("value"));
            array.add(o);
            par.setOSDIData(array);
        }
        // 调用服务
        List result = new LinkedList();
        for (int i = 0; i < actions.length; i++) {
            // 内置服务
            if (ServiceManager.isExist(actions[i])) {
                ServiceManager.doTask(actions[i], par);
            } else {
                // OSDI服务
                if (OSDI.isExist(actions[i])) {
                    par.setInvokeDate(new Date());
                    try {
                        // With several codes, each OSDI service gets the element of the data array
                        // at its own index, so the array must line up with the codes; a single
                        // code gets the whole array.
                        if (actions.length > 1) {
                            par.setReturn(OSDI.invoke(actions[i], null, null == par.getOSDIData() ? null : par.getOSDIData().get(i), new DefaultValue(par), this.isConvert,
                                    Boolean.valueOf(par.isCheckRule()).booleanValue()));
                        } else {
                            par.setReturn(OSDI.invoke(actions[i], null, par.getOSDIData(), new DefaultValue(par), this.isConvert,
                                    Boolean.valueOf(par.isCheckRule()).booleanValue()));
                        }
                    } catch (Exception e) {
                        throw e;
                    } finally { // 将规则CA的checkseq删除
                        // The finally block runs on success and on failure, so the sequence entry
                        // is dropped and the duration is recorded even when the call throws.
                        if ((par.getBusiSeq() != null) && !par.isCheckRule()) {
                            FMC.removeCacheData("RULE_CHECK_SEQ", par.getBusiSeq());
                        }
                        par.setInvokeDuring(System.currentTimeMillis() - par.getInvokeDate().getTime());
                    }
                } else {
                    throw new Exception("没有此服务:" + actions[i]);
                }
            }
            // Built-in tasks and OSDI calls both report through par.getReturn(), so the list gets
            // one entry per code, in code order.
            result.add(par.getReturn());
        }
        // 如果多服务则以数组方式输出，或则为Export服务
        if ((result.size() > 1) || ChannelConst.RequestType.Export.getType().equals(par.getRequestType())) {
            par.setReturn(result);
        }
    }
}
