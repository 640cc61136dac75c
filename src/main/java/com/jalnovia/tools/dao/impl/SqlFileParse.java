/*
 * Builds a map from SQL id to a pair of data source id and SQL text. init opens sql_<dbtype>.xml
 * from the classpath, using the dbtype of DAOSVImpl.getParse(), and hands its root element to
 * parseResource. parseResource follows sqlfile references and reads sqlgroup blocks; a later entry
 * overwrites an earlier one with the same id. getStringById reads the map and clear empties it.
 */
package com.jalnovia.tools.dao.impl;

import com.jalnovia.tools.resource.IDataFormate;
import com.jalnovia.tools.resource.ResourceUtil;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * SQL 配置文件的 读取
 * 
 * 以SQL的ID 映射 实际的SQL。
 *
 *模式 sql_[数据库类型].xml 例如：sql_oracle.xml
 *也可通过properties 文件进行格式化。
 *
 */
public class SqlFileParse implements IDataFormate{
	
	//查询的sql 具体的语句 所在的文件名
	private static String sqlFileNamePattern="sql_type.xml";
	private static Log log = LogFactory.getLog(DAOSVImpl.class);
	
	/**
	 * Values are {dbid, sql}; dbid is null for properties entries without a leading data source.
	 */
	HashMap<String,String[]> map = new HashMap<String,String[]>();
	
	
	public void parseResource(Object res) throws Exception{

		Element root=(Element)res;
		List<Element> sqlfiles = root.elements("sqlfile");
		if(null!=sqlfiles && sqlfiles.size()>0){
			for (Element f : sqlfiles) {
				if(null!=f.getText() && !"".equals(f.getText())){
					// A missing resource is logged and, being neither Element nor Properties,
					// skipped; an Element is parsed recursively.
					Object o=  ResourceUtil.getResource(f.getText().trim(), null, null);
					if(null==o){
						log.error("not load sql xml file :"+f.getText());
					}
					if(o instanceof Element){
						parseResource(o);
					}

                    if(o instanceof Properties){
                        Properties ps =(Properties)o;
                        Enumeration e= ps.keys();
                        while(e.hasMoreElements()){
                            String sqlid=(String)e.nextElement();
                            String sql = ps.getProperty(sqlid);
                            String db =null;
                            // Splits only at an @ after the first character, and only at the first
                            // one, e.g. db1@select a from t gives db1 and select a from t.
                            if(sql.indexOf("@")>0){
                                String vs[]=sql.split("@", 2);
                                sql=vs[1];
                                db=vs[0];
                            }
                            map.put(sqlid, new String[]{db,sql});
                        }
                    }
				}
				
				
				
			}
		}
		List<Element> sqlgs = root.elements("sqlgroup");
		if(null!=sqlgs && sqlgs.size()>0){
			for (Element g : sqlgs) {
				String groupdb= g.attributeValue("dbid");
				List<Element> sqls = g.elements("sql");
				if(null!=sqls && sqls.size()>0){
					for (Element s : sqls) {
						String id =s.attributeValue("id");
						String dbid=s.attributeValue("dbid");
						// A sql element's own dbid wins; the group's dbid fills in only when the
						// element's is empty.
						if((null==dbid || "".equals(dbid))  && null!=groupdb && !"".equals(groupdb) ){
							dbid=groupdb;
						}
						String sql=s.getText();
						// Entries missing an id, data source or text are dropped.
						if(null!=id && !"".equals(id) && null!=dbid && !"".equals(dbid) && null!=sql && !"".equals(sql) ){
							map.put(id, new String[]{dbid,sql});
						}
					}
				}
			}
			
		}
		
	}

	/**
	 * 获取SQL 
	 * @param sqlid
	 * @return
	 */
	public String[] getStringById(String sqlid) {
		
		return map.get(sqlid);
	}
	
	@Override
	public void init(Element element) {
		try {
			// With dbtype oracle the file is sql_oracle.xml.
			String namepattern = sqlFileNamePattern.replace("type", DAOSVImpl.getParse().dbtype);
			InputStream in =this.getClass().getClassLoader().getResourceAsStream(namepattern);
			if(null!= in){
				SAXReader reader = new SAXReader();
				// 禁止解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document document = reader.read(in);
				parseResource(document.getRootElement());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void setDataFromDB(Object rs) throws Exception {
		
	}
	@Override
	public void setDataFromFile(Object file) throws Exception {
		// The object must be a dom4j Element; its entries are added to those already held.
		parseResource(file);
	}
	
	@Override
	public void clear() {
		map.clear();
	}
	
	

}
