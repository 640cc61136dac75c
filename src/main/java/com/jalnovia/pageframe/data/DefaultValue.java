/*
 * Resolves dotted paths such as RequestChannelParameter.clientInfo.regionCode against request
 * data, and describes by reflection which paths exist. The data is taken from the current thread
 * at construction or passed in, and it is fetched again on lookup whenever it is null.
 * getDefaultValue uses the second segment as a key and walks any further segments with POJOUtil.
 * getContextDataStru builds a nested tree of names from field and getter declarations.
 */
package com.jalnovia.pageframe.data;

import com.ai.secframe.common.UserInfo;
import com.jalnovia.tools.osdi.IDefaultValue;
import com.jalnovia.tools.pojo.POJOUtil;
import com.jalnovia.utils.ClassUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultValue implements IDefaultValue {

  RequestChannelParameter data;

  public DefaultValue() {
    data = RequestChannelParameter.getThreadRequestData();
  }

  public DefaultValue(RequestChannelParameter par) {
    data = par;
  }

  /**
   * 根据一些规则，从上下文环境中获得一个默认的值
   * 约定例如：RequestChannelParameter.clientInfo.regionCode
   */
  @Override
  public Object getDefaultValue(String v)
  {
    if (null == data) data=RequestChannelParameter.getThreadRequestData();

    // Only paths that begin with RequestChannelParameter and have at least two segments resolve;
    // all others give null. For example, RequestChannelParameter.clientInfo.regionCode splits into
    // three parts: clientInfo is read from data, then regionCode from that object.
    if (null != data && v.startsWith("RequestChannelParameter")) {
      String[] path = v.split("\\.");
      if (path.length > 1) {
        // the user offered under key_userInfo (getContextDataStru) is held by the session data
        Object o = RequestChannelParameter.key_userInfo.equals(path[1]) ? data.getUserInfo() : data.get(path[1]);
        if (path.length > 2) {
          return this.getParpartyValue(o, path);
        }
        return o;
      }
    }

    return null;
  }

  /**
   * 通过配置结构，获得该对象的属性结构
   * 目的是为了定义页面中参数的输入和输出级别
   */
  @Override
  public Map<String, List<String>> getContextDataStru() {
    // Returns one key mapped to a list. Plain strings in the list are leaf names; maps hold a
    // child name and that child's own list.
    Map p = new HashMap();
    List l = new ArrayList();
    p.put("RequestChannelParameter", l);
    l.add(RequestChannelParameter.key_requestId);
    l.add(RequestChannelParameter.key_sessionId);
    getField(RequestChannelParameter.key_clientInfo, ClientInfo.class, l);
    getGetMethod(RequestChannelParameter.key_userInfo, UserInfo.class, l);
    getField(RequestChannelParameter.key_phoneInfo, PhoneInfo.class, l);
    return p;
  }

  /**
   * 返回该默认值的内容名称
   */
  @Override
  public String getContentName() {return "RequestChannelParameter";}


  /**
   * Simple types become leaf names; any other type becomes a map of its declared fields, built
   * recursively.
   */
  private void getField(String name, Class c, List list) {
    if (POJOUtil.isSimpleType(c.getName())) {
      list.add(name);
    } else {
      Field[] fs = c.getDeclaredFields();
      if (null != fs) {
        Map map = new HashMap();
        List l = new ArrayList();
        map.put(name, l);
        list.add(map);
        for (Field f : fs) {
          if(!f.getName().equals("this$0"))    //跳过内部类对外部类的引用，避免递归
          getField(f.getName(), f.getType(), l);
        }
      }
    }
  }


  /**
   * Names are getter names with get or is removed, case kept: getRegionCode gives RegionCode.
   */
  private void getGetMethod(String name, Class c, List list) {
    if (POJOUtil.isSimpleType(c.getName())) {
      list.add(name);
    } else {
      Method[] fs =ClassUtil.getAllMethod(c);
      if (null != fs) {
        Map map = new HashMap();
        List l = new ArrayList();
        map.put(name, l);
        list.add(map);
        for (Method f : fs) {
          if(f.getName().startsWith("get")||f.getName().startsWith("is"))
          {
            String n="";
            if(f.getName().startsWith("get")) n=f.getName().substring(3);
            if(f.getName().startsWith("is")) n=f.getName().substring(2);
            if(null!=n&&!"".equals(n))
            {
              getGetMethod(n, f.getReturnType(), l);
            }
          }
        }
      }
    }
  }


  /**
   * 获得二级取值的属性，非通用用法
   * @param obj 参数的基类
   * @param path 级别
   * @return 二级获取的值
   */
  Object getParpartyValue(Object obj, String[] path) {
    // Starts at index 2 because indices 0 and 1 were used by getDefaultValue.
    for (int i = 2; i < path.length; i++) {
      obj = POJOUtil.getDefaultValue(obj, path[i]);
    }
    return obj;
  }

  /**
   * 设置使用的通道数据实例
   */
  public void setChannelData(RequestChannelParameter data) {
    this.data = data;
  }

  public void clearChannelData() {
    // The next getDefaultValue call then reads the thread's current data again.
    data=null;
  }

}
