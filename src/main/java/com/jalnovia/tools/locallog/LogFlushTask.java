/*
 * Default flush task that writes each buffered value, in its toString form, to a LogStore built in
 * the constructor from the configured paths, file name, pattern, retention and split times.
 */
package com.jalnovia.tools.locallog;

import com.jalnovia.utils.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

public class LogFlushTask extends FlushWorkTask {
	LogStore log=null;
	public LogFlushTask(String suffix,String runningPath,String hisPath,String fileName,String pattern,int remainTime,int splitTime) {
		super();
		log=new LogStore(suffix);
		// Running and history directories are created up front so the store can write into them.
		if(!new File(runningPath).exists()){
			FileUtil.makeDirectoryPath(runningPath);
		}
		if(!new File(hisPath).exists()){
			FileUtil.makeDirectoryPath(hisPath);
		}
		log.initConfiguration(runningPath, hisPath, fileName, pattern, remainTime, splitTime);
	}

	public void init(Element cfg) {
	}

	public void work(Map map) throws Exception {
		// Only the values are written, in the map's iteration order; keys are ignored.
		Iterator its=map.values().iterator();
		while(its.hasNext()){
			log.addLog(its.next().toString());
		}
	}


}
