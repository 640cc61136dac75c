/*
 * Declares persistence for service packages and their relation rows. Saving a package returns a
 * long, and packages can be listed or fetched by that kind of id.
 */
package com.jalnovia.pageframe.dao.interfaces;

import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageRelValue;
import com.jalnovia.pageframe.ivalues.IBOOsdiServicePackageValue;

public interface IOsdiServicePackageDAO {
	public long saveOsdiServicePackage(IBOOsdiServicePackageValue spv)throws Exception;
	public void saveOsdiServiePackageRel(IBOOsdiServicePackageRelValue[] relations)throws Exception;
	public IBOOsdiServicePackageValue[] queryOsdiServicePackage() throws Exception;
	public IBOOsdiServicePackageValue queryOsdiServicePackageById(long id) throws Exception;
}
