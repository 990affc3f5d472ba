package ste.android.myClock.wallpaperv2;

import android.service.wallpaper.WallpaperService;

/**
 * engineCount, bgTimer and randomBgColor are static, so every engine shares them. Each call builds a
 * fresh engine.
 */
public class MyWallpaperService extends WallpaperService {

	static int engineCount = 0;
	static ElapsedTimer bgTimer = new ElapsedTimer();
	static int randomBgColor;

	@Override
	public Engine onCreateEngine() {
		return new ClockEngine(this);
	}
}
