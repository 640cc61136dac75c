/*
 * Collects strings under increasing sequence numbers and passes each filled buffer to a
 * FlushWorkTask on a daemon Timer thread. A periodic task and a one-shot task, scheduled when
 * insert reaches memMaxCount, both call flush. flush swaps the buffer under the lock, so work runs
 * outside it and each entry is handed over once.
 */
package com.jalnovia.tools.locallog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Buffers entries in memory and hands them, in insertion order, to its FlushWorkTask on a
 * background thread every memSeconds, or as soon as memMaxCount entries are waiting.
 */
public class AsynContainer {
	static transient Log log = LogFactory.getLog(AsynContainer.class);
	final int memMaxCount;
	final FlushWorkTask task;
	final Timer timer = new Timer("AsynContainer", true);
	Map<Long, String> buffer = new LinkedHashMap<Long, String>();
	long seq = 0;
	String name;

	public AsynContainer(int memSeconds, int memMaxCount, FlushWorkTask task) {
		this.memMaxCount = memMaxCount;
		this.task = task;
		// A memSeconds below 1 is raised to 1, e.g. 0 gives a period of 1000 ms.
		long period = Math.max(1, memSeconds) * 1000L;
		timer.schedule(newFlush(), period, period);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void insert(String data) {
		synchronized (this) {
			buffer.put(seq++, data);
			if (buffer.size() < memMaxCount)
				return;
		}
		// Scheduled outside the lock; a one-shot flush that finds the buffer already emptied by
		// the periodic one just returns.
		timer.schedule(newFlush(), 0);
	}

	TimerTask newFlush() {
		return new TimerTask() {
			public void run() {
				flush();
			}
		};
	}

	void flush() {
		Map<Long, String> m;
		synchronized (this) {
			if (buffer.isEmpty())
				return;
			m = buffer;
			buffer = new LinkedHashMap<Long, String>();
		}
		try {
			task.work(m);
		} catch (Exception e) {
			log.error("log container " + name + " lost " + m.size() + " entries", e);
		}
	}
}
