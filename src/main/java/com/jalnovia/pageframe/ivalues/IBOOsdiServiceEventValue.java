/*
 * Declares a value type with six properties, each with a getter, a setter and an S_ constant
 * holding its upper-case underscore name.
 */
package com.jalnovia.pageframe.ivalues;

import com.ai.appframe2.common.DataStructInterface;

public interface IBOOsdiServiceEventValue extends DataStructInterface 
{

    // BO Value Object name
    public static final String S_EventType = "EVENT_TYPE";
    public static final String S_EventDesc = "EVENT_DESC";
    public static final String S_State = "STATE";
    public static final String S_EventId = "EVENT_ID";
    public static final String S_EventClazz = "EVENT_CLAZZ";
    public static final String S_SrvId = "SRV_ID";


    public String getEventType();
    public String getEventDesc();
    public int getState();
    /**
     * EventId is a long and State an int, while SrvId and EventClazz are strings.
     */
    public long getEventId();
    public String getEventClazz();
    public String getSrvId();

    public void setEventType (String value);
    public void setEventDesc (String value);
    public void setState (int value);
    public void setEventId (long value);
    public void setEventClazz (String value);
    public void setSrvId (String value);

}
