/*
 * Runs a ClockEngine on a 480 by 800 bitmap under Robolectric. Checks drawn pixels, the background
 * color, when each chime player starts and stops, the night window and live settings changes.
 * Local time is set by swapping the default time zone. Frames are driven by idling the main looper
 * and chime timing by ShadowSystemClock. The random-background timer needs real sleeps.
 */
package ste.android.myClock.wallpaperv2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/** The wallpaper's frames, background colour, chimes and settings. */
@RunWith(RobolectricTestRunner.class)
public class ClockEngineTest {

	/**
	 * Expected pixel at 240,95 for clock 1 and for clock 3 with face 1 and face 2. The clock-3
	 * colors also appear in the face previews checked in SettingsTest.
	 */
	private static final int FACE1_LATIN = 0xfff0d9a8, FACE3_LATIN = 0xffd0e0f0, FACE3_ARABIC = 0xffa8c4e8;
	/**
	 * Kept so tearDown can restore the zone that setLocalTime replaces.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private MyWallpaperService service;
	private SharedPreferences prefs;
	private Bitmap frame;

	@Before
	public void setUp() {
		// Must come before any engine is built, so its players are created rather than null.
		StartApp.knowSounds();
		service = Robolectric.setupService(MyWallpaperService.class);
		prefs = PreferenceManager.getDefaultSharedPreferences(service);
		frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The timer is a static of the service, so each test starts with it stopped.
		MyWallpaperService.bgTimer.stop();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Makes the local time read h:m:s.ms now, through the default zone's offset. */
	private static void setLocalTime(int h, int m, int s, int ms) {
		final long day = 24 * 3600 * 1000L;
		// The offset is the target time of day minus now, modulo a day, folded into half a day
		// either way. Example: wanting 10:15 when UTC reads 14:00 gives 20h15, folded to -3h45.
		long offset = Math.floorMod(((h * 60L + m) * 60 + s) * 1000 + ms - System.currentTimeMillis(), day);
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
	}

	private static void idle(long millis) {
		// Advances the paused main looper's clock and runs the tasks that fall due, such as
		// scheduled frames.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private ClockEngine engine() {
		return StartApp.engineOn(service, frame);
	}

	/** Draws a frame at hh:59:47.550, which starts the hourly chime. */
	private static void startHourlyChime(ClockEngine engine, int hour) {
		setLocalTime(hour, 59, 47, 550);
		engine.drawFrame();
		// 47.550 is past the hourly chime's start, while 47.100 is not, as the hourly test shows.
		assertTrue(engine.chime4Player.isPlaying());
	}

	private static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				n += bitmap.getPixel(x, y) == color ? 1 : 0;
		return n;
	}

	@Test
	public void framesDrawTheClockWhileVisible() {
		assertTrue(service.onCreateEngine() instanceof ClockEngine);
		final ClockEngine engine = engine();
		engine.onVisibilityChanged(true);
		idle(10);
		// The corner shows the background, magenta when no color is stored.
		assertEquals(Color.MAGENTA, frame.getPixel(2, 2));
		assertEquals(FACE1_LATIN, frame.getPixel(240, 95));
		assertEquals(0xff8b5a2b, frame.getPixel(60, 700)); // base
		assertEquals(0xffc9a227, frame.getPixel(240, 700)); // pendulum
		assertEquals(Color.BLACK, frame.getPixel(240, 240)); // centre dot
		assertTrue(count(frame, 0xffd00000) > 100); // second hand
		assertTrue(count(frame, 0xff1a237e) > 100); // minute hand
		assertTrue(count(frame, Color.BLACK) > 600); // hour hand and dot

		frame.eraseColor(0);
		// A visible engine keeps scheduling frames, so the erased bitmap is redrawn within 20 ms.
		// Once hidden, or once the surface is destroyed, it is not.
		idle(20);
		assertEquals(Color.MAGENTA, frame.getPixel(2, 2));

		engine.onVisibilityChanged(false);
		frame.eraseColor(0);
		idle(100);
		assertEquals(0, frame.getPixel(2, 2));

		engine.onVisibilityChanged(true);
		engine.onSurfaceDestroyed(null);
		frame.eraseColor(0);
		idle(100);
		assertEquals(0, frame.getPixel(2, 2));
	}

	@Test
	public void backgroundIsTheStoredColourOrATimedRandomOne() throws Exception {
		prefs.edit().putInt("bgColor", 0xff336699).commit();
		final ClockEngine engine = engine();
		engine.drawFrame();
		assertEquals(0xff336699, frame.getPixel(2, 2));

		// With no interval stored yet, a frame keeps the running period.
		prefs.edit().putBoolean("randomBg", true).commit();
		engine.drawFrame();
		// Real sleep, because the background timer counts wall-clock seconds that looper idling
		// does not advance.
		Thread.sleep(1100);
		engine.drawFrame();
		// Turning random backgrounds on starts the stopped timer, and 1.1 s later it reads one
		// whole second.
		assertEquals(1, MyWallpaperService.bgTimer.getElapsedSeconds());
		assertNotEquals(0xff336699, frame.getPixel(2, 2));

		prefs.edit().putString("randomBgTimes", "1").commit();
		engine.drawFrame();
		final int first = frame.getPixel(2, 2);
		assertEquals(MyWallpaperService.randomBgColor, first);
		idle(100);
		// The color holds across looper-only time; only after a real 1.1 s wait does a frame pick
		// a new random color.
		assertEquals(first, frame.getPixel(2, 2));
		Thread.sleep(1100);
		idle(20);
		assertNotEquals(first, frame.getPixel(2, 2));
		assertEquals(MyWallpaperService.randomBgColor, frame.getPixel(2, 2));
	}

	@Test
	public void quarterChimesStartInTheFirstFiveSeconds() {
		final ClockEngine engine = engine();
		setLocalTime(10, 15, 6, 0);
		// At 10:15:06 the quarter is more than five seconds old, so no chime; 10:15:01 starts it.
		engine.drawFrame();
		assertFalse(engine.chime1Player.isPlaying());
		setLocalTime(10, 15, 1, 0);
		engine.drawFrame();
		assertTrue(engine.chime1Player.isPlaying());
		setLocalTime(10, 30, 1, 0);
		engine.drawFrame();
		assertTrue(engine.chime2Player.isPlaying());
		assertFalse(engine.chime3Player.isPlaying());
		setLocalTime(10, 45, 1, 0);
		engine.drawFrame();
		assertTrue(engine.chime3Player.isPlaying());
	}

	@Test
	public void hourlyChimeStartsAt5947AndIsCutByHour() {
		final ClockEngine engine = engine();
		setLocalTime(10, 59, 47, 100);
		engine.drawFrame();
		// At 47.100 there is no hourly player yet.
		assertNull(engine.chime4Player);
		startHourlyChime(engine, 10);

		setLocalTime(11, 0, 20, 0);
		// Local time moves past the hour and SystemClock moves 32.5 s on. The chime still plays;
		// 200 ms more ends it and clears the player.
		ShadowSystemClock.advanceBy(Duration.ofMillis(32500));
		engine.drawFrame();
		assertTrue(engine.chime4Player.isPlaying());
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		engine.drawFrame();
		assertNull(engine.chime4Player);
	}

	@Test
	public void hidingChangingOrDestroyingStopsTheChimes() {
		final ClockEngine engine = engine();
		startHourlyChime(engine, 3);
		engine.onVisibilityChanged(false);
		// Hiding, a surface change and surface destruction each stop the hourly chime and clear
		// its player; the chime is restarted before each.
		assertNull(engine.chime4Player);
		startHourlyChime(engine, 3);
		engine.onSurfaceChanged(null, 0, 480, 800);
		assertNull(engine.chime4Player);
		startHourlyChime(engine, 3);
		engine.onSurfaceDestroyed(null);
		assertNull(engine.chime4Player);
		engine.onDestroy();
		// onDestroy releases the three quarter players, leaving each in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(engine.chime1Player).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(engine.chime2Player).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(engine.chime3Player).getState());
	}

	@Test
	public void nightRunsFrom21To9() {
		final ClockEngine engine = engine();
		setLocalTime(8, 59, 59, 0);
		// Night covers 21:00 to 8:59:59, checked on both sides of each edge.
		assertTrue(engine.isNightTime());
		setLocalTime(9, 0, 0, 0);
		assertFalse(engine.isNightTime());
		setLocalTime(20, 59, 59, 0);
		assertFalse(engine.isNightTime());
		setLocalTime(21, 0, 0, 0);
		assertTrue(engine.isNightTime());
	}

	@Test
	public void nightModeStartsNoChimeButLetsARunningOneReachItsCutOff() {
		prefs.edit().putBoolean("nightMode", true).commit();
		final ClockEngine engine = engine();
		setLocalTime(22, 15, 1, 0);
		engine.drawFrame();
		assertFalse(engine.chime1Player.isPlaying());

		startHourlyChime(engine, 20);
		setLocalTime(21, 0, 10, 0);
		ShadowSystemClock.advanceBy(Duration.ofMillis(10000));
		engine.drawFrame();
		// An hourly chime started at 20:59:47 keeps playing into the night 10 s on and is gone 29
		// s on.
		assertTrue(engine.chime4Player.isPlaying());
		ShadowSystemClock.advanceBy(Duration.ofMillis(19000));
		engine.drawFrame();
		assertNull(engine.chime4Player);
	}

	@Test
	public void runningEngineFollowsChangedSettings() {
		final ClockEngine engine = engine();
		prefs.edit().putString("clockId", "3").commit();
		engine.drawFrame();
		assertEquals(FACE3_LATIN, frame.getPixel(240, 95));
		prefs.edit().putString("faceId", "2").commit();
		engine.drawFrame();
		assertEquals(FACE3_ARABIC, frame.getPixel(240, 95));

		prefs.edit().putBoolean("soundOn", false).commit();
		setLocalTime(10, 15, 1, 0);
		engine.drawFrame();
		// Sound off keeps the quarter chime silent. Night mode at 22:15 does too, and turning it
		// off lets the next frame start it.
		assertFalse(engine.chime1Player.isPlaying());
		prefs.edit().putBoolean("soundOn", true).putBoolean("nightMode", true).commit();
		setLocalTime(22, 15, 1, 0);
		engine.drawFrame();
		assertFalse(engine.chime1Player.isPlaying());
		prefs.edit().putBoolean("nightMode", false).commit();
		engine.drawFrame();
		assertTrue(engine.chime1Player.isPlaying());
	}
}
