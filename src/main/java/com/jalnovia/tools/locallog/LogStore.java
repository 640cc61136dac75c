package com.jalnovia.tools.locallog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dated log files. Entries go to runningPath/fileName_date.suffix, date = the start of the
 * current period of splitTime minutes (local time) in the SimpleDateFormat pattern. When a period
 * ends, the earlier files move to hisPath, where files older than remainTime days are deleted.
 */
public class LogStore {
	static transient Log log = LogFactory.getLog(LogStore.class);
	final String suffix;
	String runningPath, hisPath, fileName, pattern;
	int remainTime, splitTime;
	long periodEnd = 0;
	File current;

	public LogStore(String suffix) {
		this.suffix = suffix.startsWith(".") ? suffix : "." + suffix;
	}

	public void initConfiguration(String runningPath, String hisPath, String fileName, String pattern, int remainTime, int splitTime) {
		this.runningPath = runningPath;
		this.hisPath = hisPath;
		this.fileName = fileName;
		this.pattern = pattern;
		this.remainTime = remainTime;
		this.splitTime = splitTime;
	}

	/**
	 * Appends the text as it is (the caller ends it with its line break).
	 */
	public synchronized void addLog(String text) {
		long now = System.currentTimeMillis();
		if (now >= periodEnd)
			roll(now);
		try {
			FileUtils.writeStringToFile(current, text, "UTF-8", true);
		} catch (IOException e) {
			log.error("write log " + current + " failed", e);
		}
	}

	void roll(long now) {
		long span = Math.max(1, splitTime) * 60000L;
		long start = now - (now + TimeZone.getDefault().getOffset(now)) % span;
		periodEnd = start + span;
		current = new File(runningPath, fileName + "_" + new SimpleDateFormat(pattern).format(new Date(start)) + suffix);
		try {
			for (File f : new File(runningPath).listFiles())
				if (isLog(f) && !f.equals(current))
					FileUtils.moveFileToDirectory(f, new File(hisPath), true);
			for (File f : new File(hisPath).listFiles())
				if (isLog(f) && f.lastModified() < now - remainTime * 86400000L)
					f.delete();
		} catch (Exception e) {
			log.error("roll log " + fileName + " failed", e);
		}
	}

	boolean isLog(File f) {
		return f.isFile() && f.getName().startsWith(fileName + "_") && f.getName().endsWith(suffix);
	}
}
