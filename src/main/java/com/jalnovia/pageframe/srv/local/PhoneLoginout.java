/*
 * Clears cached phone records from the session and then saves the session back to Redis. Without a
 * BILL_ID URL parameter, the "retain" parameter picks one of three actions: keep only the current
 * phone ("Y"), drop only the current phone ("N"), or drop everything. Otherwise, with a BILL_ID,
 * only that number is removed, and the current phone is cleared too when it has that number. Every
 * path ends by storing the session data in Redis.
 */
package com.jalnovia.pageframe.srv.local;

import com.jalnovia.pageframe.data.PhoneInfo;
import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.pageframe.data.SessionData;
import com.jalnovia.pageframe.data.SuccessMsg;
import com.jalnovia.pageframe.util.RedisDataUtil;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;
import com.jalnovia.utils.GetterUtil;

import java.util.Map;

public class PhoneLoginout implements ITask {

    @Override
    @SuppressWarnings("unchecked")
    public void doTask(SerParameters parameters) throws Exception {
        RequestChannelParameter par = (RequestChannelParameter)parameters;
        SessionData sd = par.getSessionData();
        Map phoneInfoMap = sd.getPhoneInfoMap();
        Map phoneInfoOrder = sd.getPhoneInfoOrder();
        String billId = (String)par.getUrlparameter().get("BILL_ID");
        // A missing BILL_ID selects one of the bulk clearing modes, chosen by "retain".
        if(billId == null){// 未指定手机号，按retain参数清除缓存
            String retain = (String)par.getUrlparameter().get("retain");//用于保留当前用户的缓存，用以切换用户
            retain = GetterUtil.getString(retain);
            if(retain.equalsIgnoreCase("Y")){// 保留当前用户
                // 清除所有phoneInfo
                if (phoneInfoMap != null){
                    phoneInfoMap.clear();
                }
                // 清除所有记录phoneInfo顺序的缓存
                if (phoneInfoOrder != null){
                    phoneInfoOrder.clear();
                }
                // 把当前用户缓存加入phoneInfoMap
                if (phoneInfoMap != null && sd.getCurrentPhoneInfo() != null){
                    // Re-adds the current phone under its own BILL_ID, so the emptied map ends up
                    // holding just that entry; phoneInfoOrder stays empty.
                    phoneInfoMap.put(sd.getCurrentPhoneInfo().getBILL_ID(),sd.getCurrentPhoneInfo());
                }
                par.setReturn(new SuccessMsg("已清除除当前用户之外的所有用户缓存！"));
            }else if(retain.equalsIgnoreCase("N")){
                // 只清除当前用户
                sd.setCurrentPhoneInfo(null);
                RedisDataUtil.removeCurPhone(sd.getSessionId());
                // Clearing the current phone also drops its Redis key and the CUST_INFO attribute,
                // so no stale customer data survives in either place.
                sd.getUserInfo().getAttrs().remove("CUST_INFO");
                par.setReturn(new SuccessMsg("已清除当前用户缓存！"));
            }else{// 未指定保留还是清除，默认清除所有
                // 清除所有phoneInfo
                if (phoneInfoMap != null){
                    phoneInfoMap.clear();
                }
                // 清除所有记录phoneInfo顺序的缓存
                if (phoneInfoOrder != null){
                    phoneInfoOrder.clear();
                }
                // 清除当前phoneInfo缓存
                sd.setCurrentPhoneInfo(null);
                RedisDataUtil.removeCurPhone(sd.getSessionId());
                sd.getUserInfo().getAttrs().remove("CUST_INFO");
                par.setReturn(new SuccessMsg("已清除所有用户缓存！"));
            }
            
        }else{// 指定手机号，只清除该号码
            // 清除指定phoneInfo缓存
            if (phoneInfoMap != null && phoneInfoMap.containsKey(billId)){
                phoneInfoMap.remove(billId);
                // This message can be replaced below if the number is also the current phone; if
                // the number is neither in the map nor current, no return value is set.
                par.setReturn(new SuccessMsg("清除用户" + billId + "成功！"));
            }
            // 指定号码为当前用户时，清除当前用户
            if (phoneInfoMap != null){
            	// The current phone is read from Redis rather than from sd, and only when the map
            	// exists.
            	PhoneInfo curPhoneInfo = RedisDataUtil.getCurPhoneInfo(sd.getSessionId());
                if (curPhoneInfo != null && billId.equals(curPhoneInfo.getBILL_ID())){
                    sd.setCurrentPhoneInfo(null);
                    sd.getUserInfo().getAttrs().remove("CUST_INFO");
                    RedisDataUtil.removeCurPhone(sd.getSessionId());
                    par.setReturn(new SuccessMsg("当前用户已登出成功！"));
                }
            }
            // 从phoneInfo顺序缓存中删除指定缓存
            sd.removePhoneInfoOrder(billId);
        }
        sd.setPhoneInfoMap(phoneInfoMap);
        // Persists the changed session so later requests see the cleared cache.
        RedisDataUtil.setSessionData(sd.getSessionId(), sd, 3);
    }

}
