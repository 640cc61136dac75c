// Stand-in for com.ai.appframe2.complex.util.ConcurrentCapacity (outside framework, not served by any registry): a semaphore of the given
// capacity whose acquire waits at most the given number of seconds.
package com.ai.appframe2.complex.util;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ConcurrentCapacity {

	private final Semaphore semaphore;

	private final int timeoutSeconds;

	public ConcurrentCapacity(int capacity, int timeoutSeconds) {
		this.semaphore = new Semaphore(capacity, true);
		this.timeoutSeconds = timeoutSeconds;
	}

	/** True when a permit was got within the timeout; the caller then calls release(). */
	public boolean acquire() throws InterruptedException {
		return semaphore.tryAcquire(timeoutSeconds, TimeUnit.SECONDS);
	}

	public void release() {
		semaphore.release();
	}
}
