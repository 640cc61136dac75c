/*
 * Wraps a json-lib JSONObject as a reply message. The field names for code, message and data come
 * from RetInfoConfig getters rather than fixed strings.
 */
package com.jalnovia.pageframe.data;

import net.sf.json.JSONObject;

/**
 *  返回的jsonObject 消息封装
 *
 *  如果返回的格式需要更改，只需在这修改即可
 *
 */
public class CommonMsg {

  JSONObject json;
  public static final String SYSTEM_SUCCESS_CODE_VALUE="200";

  /**
   * Defaults to success: code 200 plus a success message.
   */
  public CommonMsg(){
    json=new JSONObject();
    put(RetInfoConfig.getRetCodeKey(),SYSTEM_SUCCESS_CODE_VALUE);
    put(RetInfoConfig.getRetMessageKey(),"操作成功");
  }


  public CommonMsg(String code, String msg){
    json=new JSONObject();
    put(RetInfoConfig.getRetCodeKey(),code);
    put(RetInfoConfig.getRetMessageKey(),msg);
  }

  public CommonMsg(String code, String msg,Object data){
    json=new JSONObject();
    put(RetInfoConfig.getRetCodeKey(),code);
    put(RetInfoConfig.getRetMessageKey(),msg);
    put(RetInfoConfig.getRetDataKey(),data);
  }




public void setRetCode(String retCode){
    put(RetInfoConfig.getRetCodeKey(),retCode);
}

public void setRetMessage(String retMessage){
    put(RetInfoConfig.getRetMessageKey(),retMessage);
}

public String getRetCode(){
    // If the lookup yields null, String.valueOf returns the text "null", unlike getString, which
    // returns an empty string.
    return String.valueOf(get(RetInfoConfig.getRetCodeKey()));
}

public String getRetMessage(){
    return String.valueOf(get(RetInfoConfig.getRetMessageKey()));
}


  public void put(String key, Object value  ){
      json.put(key,value);
  }


    public Object get(String key){
        return json.get(key);
    }

    /**
     * Returns the wrapped JSONObject itself, so later changes to it show in this message.
     */
    public JSONObject accumulate(String key, Object value) {
       json.accumulate(key,value);
       return json;
    }


    public String getString(String key){
      Object value=json.get(key);
      if(value!=null){
        return value.toString();
      }else {
        return "";
      }
    }

  public void setData(Object o){
      put(RetInfoConfig.getRetDataKey(),o);
  }
  public Object getData(){
     return get(RetInfoConfig.getRetDataKey());
  }
  @Override
  public String toString(){
      return json.toString();
  }
}
