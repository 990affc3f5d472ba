package ste.android.myClock.wallpaperv2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks ElapsedTimer: zero before start, whole real seconds while running (1.1 s reads 1), frozen
 * by stop, zero after reset.
 */
public class ElapsedTimerTest {

	@Test
	public void countsWholeSecondsFromStartAndResetsToZero() throws Exception {
		final ElapsedTimer timer = new ElapsedTimer();
		assertEquals(0, timer.getElapsedSeconds());
		timer.start();
		Thread.sleep(1100);
		assertEquals(1, timer.getElapsedSeconds());
		timer.stop();
		assertEquals(1, timer.getElapsedSeconds());
		timer.reset();
		assertEquals(0, timer.getElapsedSeconds());
	}
}
