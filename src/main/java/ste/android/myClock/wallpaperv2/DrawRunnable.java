/*
 * Runnable posted by ClockEngine's handler that draws one frame per run.
 */
package ste.android.myClock.wallpaperv2;

class DrawRunnable implements Runnable {
	final ClockEngine engine;
	DrawRunnable(final ClockEngine parent) {
		engine = parent;
	}
    @Override
    public void run() {
        engine.drawFrame();
    }
}
