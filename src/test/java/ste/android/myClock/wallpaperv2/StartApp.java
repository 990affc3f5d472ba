package ste.android.myClock.wallpaperv2;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * README's start: runs the wallpaper under Robolectric as the wallpaper picker would, saves the
 * last frame as target/frame.png, then opens the settings screen. Its helpers are the host's part
 * that Android would give: a surface and the sounds' media info.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** MediaPlayer.create gives null under Robolectric until the shadow knows the source. */
	static void knowSounds() {
		// Every source gets a 36000 ms duration and no preparation delay, so create returns a
		// player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(36000, 0));
	}

	/** An engine built as onCreateEngine() builds it, drawing onto a surface backed by frame. */
	static ClockEngine engineOn(MyWallpaperService service, Bitmap frame) {
		// Only lockCanvas answers, with a canvas over frame. Every other method returns null, so
		// any method with a primitive return type would throw if the engine called it.
		final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
		// The subclass hands the engine the proxy holder in place of a real surface.
		return new ClockEngine(service) {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
	}

	@Test
	public void start() throws Exception {
		knowSounds();
		final MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
		System.out.println("engine: " + service.onCreateEngine().getClass().getName());
		final Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		engineOn(service, frame).onVisibilityChanged(true);
		// 200 ms of looper time draws several frames, and frame keeps the last one.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		// The relative path resolves against the working directory of the test run.
		final File png = new File("target/frame.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last frame saved to " + png.getAbsolutePath());
		Robolectric.buildActivity(MyPreferencesActivity.class).setup();
		System.out.println("settings screen opened");
	}
}
