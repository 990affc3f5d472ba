package ste.android.myClock.wallpaperv2;

import android.service.wallpaper.WallpaperService;

/**
 * engineCount and timer are static, so every engine shares them. Each call builds a fresh engine.
 */
public class MyWallpaperService extends WallpaperService {

	static int engineCount = 0;
	static ElapsedTimer timer = new ElapsedTimer();

	@Override
	public Engine onCreateEngine() {
		return new ClockEngine(this);
	}
}
