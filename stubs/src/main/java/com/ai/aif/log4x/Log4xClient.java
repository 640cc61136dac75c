// Stand-in for com.ai.aif.log4x.Log4xClient (outside tracing client, not served by any registry): keeps the started trace
// per thread and writes each finished trace to the log.
package com.ai.aif.log4x;

import com.ai.aif.log4x.message.format.Trace;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Log4xClient {
	private static final Log LOG = LogFactory.getLog(Log4xClient.class);

	private static final Log4xClient INSTANCE = new Log4xClient();

	private final ThreadLocal<Trace> current = new ThreadLocal<Trace>();

	public static Log4xClient getInstance() {
		return INSTANCE;
	}

	/** A new trace, to be filled and started. */
	public Trace getTrace() {
		return new Trace();
	}

	public void startTrace(Trace trace) {
		current.set(trace);
	}

	/** Logs the thread's started trace with the outcome and forgets it; nothing when none was started. */
	public void finishTrace(boolean success) {
		Trace trace = current.get();
		current.remove();
		if (trace != null) {
			LOG.info("trace finished success=" + success + " " + trace);
		}
	}
}
