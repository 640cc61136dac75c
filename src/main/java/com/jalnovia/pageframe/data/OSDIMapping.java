/*
 * Maps an interface name to an implementation name. Names beginning with "I" are rewritten here:
 * "Value" becomes "Bean" and the leading letter is dropped, so "IUserValue" gives "UserBean".
 * Other names go to the superclass mapping, and the input itself is returned when that mapping has
 * none.
 */
package com.jalnovia.pageframe.data;

import com.jalnovia.tools.osdi.srvcfg.InterfaceImplMapping;

public class OSDIMapping extends InterfaceImplMapping {
    
    @Override
    public String getImpl(String inter) {
        
        if(inter.startsWith("I")){
        	String impl=inter.replace("ivalues", "bo");
        	impl=inter.replace("Value", "Bean");
        	return impl.substring(1);
        }
        String impl= super.getImpl(inter);
		if(null==impl)
			return inter;
		else 
			return impl;
        
    }
 
}
