/*
 * Static registry that ties file declarations to resources. setConfig loads the resource
 * definitions and must run before any lookup, and addFileList adds file declarations grouped by
 * code. getResource resolves a code through its declarations, or, for an unknown code, by matching
 * its extension to a resource type. All state lives in static fields shared by every caller.
 */
package com.jalnovia.tools.resource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

@SuppressWarnings("unchecked")
public class ResourceUtil {
	static Map<String, List<FileDecliare>> fileDecliareMap = new HashMap<String, List<FileDecliare>>();
	static ResourceConfig resourceConfig;
	static List<String> files = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	public static void setConfig(String xmlConfigPath) throws Exception {
		if (null == xmlConfigPath)
			xmlConfigPath = "com/jalnovia/tools/resource/resource.xml";
		resourceConfig = new ResourceConfig(xmlConfigPath);
	}

	public static List<FileDecliare> getFileDecliares(String fileCode) {
		return fileDecliareMap.get(fileCode);
	}

	public static ResourceConfig getResourceConfig() {
		return resourceConfig;
	}

	public static void addFileList(String xmlFilePath) throws Exception {
		// Each path is read only once; a repeated call with the same path is ignored.
		if (!files.contains(xmlFilePath)) {
			SAXReader reader = new SAXReader();
			// external entities are not resolved
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = reader.read(ResourceUtil.class
					.getClassLoader().getResourceAsStream(xmlFilePath));

			List<Element> list = document.getRootElement().elements("file");

			// Declarations with the same id collect into one list, in the order they appear across
			// files.
			for (Element e : list) {
				if (null == fileDecliareMap.get(e.attributeValue("id")))
					fileDecliareMap.put(e.attributeValue("id"),
							new ArrayList<FileDecliare>());
				fileDecliareMap.get(e.attributeValue("id")).add(
						new FileDecliare(e));
			}
			files.add(xmlFilePath);
		}
	}

	public static List getAllResource(String filecode, String cond,
			Locale locale) throws Exception {

		List<FileDecliare> list = fileDecliareMap.get(filecode);
		List ret = new ArrayList();
		// An undeclared code gives one result, resolved by its extension as in getResource.
		if (null == list) {
			ret.add(getResource(filecode, null, cond, locale));
			return ret;
		}
		for (FileDecliare f : list) {
			ret.add(getResource(filecode,f, cond, locale));
		}
		return ret;
	}

	public static Object getResource(String filecode, String cond, Locale locale)
			throws Exception {
		List<FileDecliare> fd = fileDecliareMap.get(filecode);
		if (null != fd) {
			IDataFormate ret = null;
			// Walks the declarations from last to first. If the last one has no formate, its own
			// result is returned. Otherwise its parser becomes the result, and each earlier
			// declaration whose parser has the same class name gets that instance swapped in and
			// is loaded into it; the others are skipped. For example, [A(P), B(none), C(P)] loads
			// C, skips B, loads A into C's parser, and returns that parser.
			for (int i = fd.size() - 1; i >= 0; i--) {
				if (i == fd.size() - 1) {
					if (null == fd.get(i).getFormate()) {
						return getResource(filecode,fd.get(i), cond, locale);
					}
					ret = fd.get(i).getFormate();
					getResource(filecode,fd.get(i), cond, locale);
				} else {
					if (null != fd.get(i).getFormate()
							&& fd
									.get(i)
									.getFormate()
									.getClass()
									.getName()
									.equals(ret.getClass().getName())) {
						// The swap is permanent, so later calls load A straight into the shared
						// parser.
						fd.get(i).setFormate(ret);
						getResource(filecode,fd.get(i), cond, locale);
					}
				}
			}
			return ret;
		}
		else{
			return getResource(filecode,null, cond, locale);
		}
	}

	static Object getResource(String filecode,FileDecliare fd, String cond, Locale locale) throws Exception {
		if (null != fd) {
			String rid = fd.getResourceId();
			if (null != rid && !"".equals(rid)) {
				Resource r = resourceConfig.getResourceById(rid);
				if (null != r) {
					return r.getData(fd, cond, locale);
				}
			}
		}
		else{
			// With no declaration, the code is treated as a file name and resolved by its
			// extension.
			Resource r=resourceConfig.getResourceByFileName(filecode);
			if(null!=r){
				return r.getData(filecode, cond, locale);
			}
		}
		return null;
	}
	public static InputStream loadInputStreamFromClassPath(String filePath) throws Exception {
		return Thread.currentThread().getContextClassLoader().getResourceAsStream(filePath);
	}
	public static Properties loadPropertiesFromClassPath(String filePath) throws Exception {

		Properties pc = new Properties();
		InputStream is = loadInputStreamFromClassPath(filePath);
		if (is != null) {
			pc.load(is);
		} else {
			// A missing resource gives null rather than an empty Properties. This lookup uses the
			// context class loader, unlike the XML readers above.
			return null;
		}
		return pc;

	}
	public static void main(String arg[]) {
		try {
			ResourceUtil
					.setConfig("com/jalnovia/tools/resource/resource.xml");
			ResourceUtil
					.addFileList("com/jalnovia/tools/resource/resourcefiles.xml");
			Element e = (Element) ResourceUtil.getResource("test", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
