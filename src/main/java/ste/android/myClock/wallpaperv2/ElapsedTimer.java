/*
 * Measures whole seconds between start and stop using the system clock. While running, it counts
 * up to the present moment.
 */
package ste.android.myClock.wallpaperv2;

// Simple class to simulate a stopwatch
public class ElapsedTimer {
	private long startTime = 0;
	private long stopTime = 0;
	private boolean running = false;

	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		stopTime = System.currentTimeMillis();
		running = false;
	}

	/**
	 * Leaves the running flag unchanged.
	 */
	public void reset() {
		startTime = 0;
		stopTime = 0;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Integer division truncates, so 1999 ms reads as 1.
	 */
	public long getElapsedSeconds() {
		if (running)
			return (System.currentTimeMillis() - startTime) / 1000;
		return (stopTime - startTime) / 1000;
	}
}
