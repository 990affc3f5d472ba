/*
 * Draws an animated pendulum clock as a live wallpaper and plays quarter-hour and hourly chimes.
 * The constructor reads preferences, decodes the base, face and hand bitmaps and prepares the
 * paints. Each drawFrame call recomputes hand and pendulum angles from the current time, picks the
 * background colour, draws base, pendulum, face, hands and hub in that order, and reposts itself
 * through the handler every 20 ms while visible. Preference changes arrive through the listener
 * methods and update flags or reload bitmaps. The hourly chime player is created lazily and
 * released on surface, visibility or cut-off events, while the three quarter players live until
 * onDestroy.
 */
package ste.android.myClock.wallpaperv2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Calendar;
import java.util.Random;

class ClockEngine extends WallpaperService.Engine 
	implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
		com.valdario.android.ubercolorpickerdemo.ColorListener {
	/**
	 * Set on every updateAngles call from the parity of the current second: odd seconds give
	 * reverseDirection, even seconds give forwardDirection.
	 */
	int pendulumDirection;
	private Bitmap faceImage;
	private Bitmap baseImage;
	private Bitmap pendulumImage;
	private Bitmap pendulum;
	private Bitmap minuteHandImage;
	private Bitmap minuteHand;
	private Bitmap secondHandImage;
	private Bitmap secondHand;
	private Bitmap hourHandImage;
	private Bitmap hourHand;
	private final Handler handler = new Handler();
	private final Runnable drawRunnable = new DrawRunnable(this);
	/**
	 * Gates the 20 ms repost in drawFrame, so clearing it stops the animation loop after the
	 * current frame.
	 */
	private boolean visible = true;
	private boolean nightMode;
	private boolean nightTime;
	private boolean inTouchMode = false;
	private boolean soundOn;
	private boolean randomBg;
	private int backgroundColor;
	private String clockId;
	private String faceId;
	/**
	 * Pendulum tilt in radians, from -0.1 to 0.1, converted to degrees only when drawing.
	 */
	private double pendulumAngle = 0.1;
	/**
	 * Hand angles in radians that already include a 90 degree offset; drawFrame adds a further 90
	 * degrees before rotating.
	 */
	private double secondAngle = 0;
	private double minuteAngle = 0;
	private double hourAngle = 0;
	private Paint bitmapPaint;
	private Paint basePaint;
	private Paint strokePaint;
	private Paint handPaint;
	final MyWallpaperService wallpaperService;
	SharedPreferences prefs;
	/**
	 * Fixed markers compared against pendulumDirection.
	 */
	final int reverseDirection;
	final int forwardDirection;
	/**
	 * Players 1 to 3 are created once here; chime4Player stays null except while an hourly chime
	 * is playing.
	 */
	MediaPlayer chime1Player;
	MediaPlayer chime2Player;
	MediaPlayer chime3Player;
	MediaPlayer chime4Player;
	/**
	 * Source rectangles covering the whole base and face bitmaps, computed once in the
	 * constructor.
	 */
	private Rect faceSrcRect;
	private Rect baseSrcRect;
	/**
	 * Value of Calendar.HOUR (0 to 11) captured when the hourly chime starts; it selects the
	 * cut-off position in playChimes.
	 */
	private int chimeHour;
	/**
	 * Last seen value of the randomBgTimes preference, used to detect that the interval setting
	 * changed.
	 */
	private int randomBgTimes;

	public ClockEngine(final MyWallpaperService myWallpaperService) {
		myWallpaperService.super();
		wallpaperService = myWallpaperService;
		chime1Player = MediaPlayer.create(wallpaperService.getBaseContext(), R.raw.chime1);
		chime2Player = MediaPlayer.create(wallpaperService.getBaseContext(), R.raw.chime2);
		chime3Player = MediaPlayer.create(wallpaperService.getBaseContext(), R.raw.chime3);
		chime4Player = null;
		reverseDirection = -1;
		forwardDirection = 1;
		randomBgTimes = 0;
		// Preferences must be read before chooseBackgroundColor, which parses randomBgTimes and
		// reads the shared timer.
		prefs = PreferenceManager.getDefaultSharedPreferences(myWallpaperService);
		soundOn = prefs.getBoolean("soundOn", true);
		randomBg = prefs.getBoolean("randomBg", false);
		backgroundColor = chooseBackgroundColor();
		clockId = prefs.getString("clockId", "1");
		faceId = prefs.getString("faceId", "1");
		nightMode = prefs.getBoolean("nightMode", false);
		nightTime = isNightTime();
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Must run before the source rectangles and second hand below, because they read faceImage
		// and baseImage sizes.
		loadBitmaps();
		bitmapPaint = new Paint();
		bitmapPaint.setDither(true);
		bitmapPaint.setAntiAlias(true);
		baseSrcRect = new Rect(0, 0, 0, 0);
		baseSrcRect.top = 0;
		baseSrcRect.right = baseImage.getWidth();
		baseSrcRect.bottom = baseImage.getHeight();
		baseSrcRect.left = 0;
		faceSrcRect = new Rect(0, 0, 0, 0);
		faceSrcRect.top = 0;
		faceSrcRect.right = faceImage.getWidth();
		faceSrcRect.bottom = faceImage.getHeight();
		faceSrcRect.left = 0;
		secondHandImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_second_fancy);
		// The second hand is sized from the face: for a 400 by 400 face it becomes 5 by 150
		// pixels.
		secondHand = Bitmap.createScaledBitmap(secondHandImage, (int) (faceImage.getWidth() * 0.0125), (int) (faceImage.getHeight() * 0.375), false);
		pendulumImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_pendulum);
		pendulum = Bitmap.createScaledBitmap(pendulumImage, faceImage.getWidth() / 4, faceImage.getHeight(), false);
		basePaint = new Paint();
		basePaint.setAntiAlias(true);
		basePaint.setARGB(255, 0, 255, 125);
		strokePaint = new Paint();
		strokePaint.setARGB(255, 255, 0, 0);
		strokePaint.setStrokeWidth(3);
		strokePaint.setAntiAlias(true);
		handPaint = new Paint();
		handPaint.setAntiAlias(true);
	}

	/**
	 * The pendulum angle is stepped every 100 ms of the current second. In an odd second it sweeps
	 * from -0.096 to 0.1, and in an even second it sweeps back from 0.096 to -0.1, so one full
	 * swing takes two seconds.
	 */
	private void updateAngles(final Canvas canvas) {
		final Calendar cal = Calendar.getInstance();
		final double secondFraction = cal.get(Calendar.MILLISECOND) / 1000.0;
		if (cal.get(Calendar.SECOND) % 2 == 1) {
			pendulumDirection = reverseDirection;
		} else {
			pendulumDirection = forwardDirection;
		}
		if (pendulumDirection == reverseDirection) {
			if (secondFraction < 0.1) {
				pendulumAngle = -0.096;
			} else if (secondFraction < 0.2) {
				pendulumAngle = -0.084;
			} else if (secondFraction < 0.3) {
				pendulumAngle = -0.064;
			} else if (secondFraction < 0.4) {
				pendulumAngle = -0.036;
			} else if (secondFraction < 0.5) {
				pendulumAngle = 0.0;
			} else if (secondFraction < 0.6) {
				pendulumAngle = 0.036;
			} else if (secondFraction < 0.7) {
				pendulumAngle = 0.064;
			} else if (secondFraction < 0.8) {
				pendulumAngle = 0.084;
			} else if (secondFraction < 0.9) {
				pendulumAngle = 0.096;
			} else if (secondFraction < 1.0) {
				pendulumAngle = 0.1;
			}
		} else if (pendulumDirection == forwardDirection) {
			if (secondFraction < 0.1) {
				pendulumAngle = 0.096;
			} else if (secondFraction < 0.2) {
				pendulumAngle = 0.084;
			} else if (secondFraction < 0.3) {
				pendulumAngle = 0.064;
			} else if (secondFraction < 0.4) {
				pendulumAngle = 0.036;
			} else if (secondFraction < 0.5) {
				pendulumAngle = 0.0;
			} else if (secondFraction < 0.6) {
				pendulumAngle = -0.036;
			} else if (secondFraction < 0.7) {
				pendulumAngle = -0.064;
			} else if (secondFraction < 0.8) {
				pendulumAngle = -0.084;
			} else if (secondFraction < 0.9) {
				pendulumAngle = -0.096;
			} else if (secondFraction < 1.0) {
				pendulumAngle = -0.1;
			}
		}
		// The night flag is refreshed on every frame so the chime decision below sees the current
		// hour.
		nightTime = isNightTime();
		if (soundOn) {
			// While an hourly chime is playing, playChimes still runs at night so its cut-off
			// check can stop and release the player.
			if (nightMode && chime4Player == null) {
				// in night mode no new chimes are started during the night
				if (nightMode && !nightTime) {
					playChimes();
				}
			} else {
				playChimes();
			}
		}
		// Each second adds twice secondMax, about 0.105 rad, to the second hand. At 15 s,
		// secondAngle = 15 * 0.1047 + 1.5708 ≈ 3.14 rad. The minute hand adds the same per minute
		// plus a sixtieth of it per second.
		final double secondMax = 0.05235987755982988;
		this.secondAngle = cal.get(Calendar.SECOND) * secondMax * 2.0 + Math.toRadians(90.0);
		this.minuteAngle = (cal.get(Calendar.MINUTE) * secondMax + cal.get(Calendar.SECOND) * secondMax / 60.0) * 2.0 + Math.toRadians(90.0);
		// Each hour adds about 0.5236 rad, plus a share for minutes; at 3:00 hourAngle ≈ 1.5708 +
		// 1.5708 = 3.1416 rad.
		this.hourAngle = (0.2617993877991494 * cal.get(Calendar.HOUR) + 0.2617993877991494 * cal.get(Calendar.MINUTE) / 60.0) * 2.0 + Math.toRadians(90.0);
	}

	/**
	 * Runs on every frame, so a quarter chime starts within the first five seconds of minutes 15,
	 * 30 or 45. The isPlaying check keeps it from restarting during that window.
	 */
	private void playChimes() {
		final Calendar cal = Calendar.getInstance();
		if (cal.get(Calendar.MINUTE) == 15 && cal.get(Calendar.SECOND) < 5
				&& !chime1Player.isPlaying()) {
			//quarter past the hour
			chime1Player.start();
		}
		if (cal.get(Calendar.MINUTE) == 30 && cal.get(Calendar.SECOND) < 5
				&& !chime2Player.isPlaying()) {
			//half the hour
			chime2Player.start();
		}
		if (cal.get(Calendar.MINUTE) == 45 && cal.get(Calendar.SECOND) < 5
				&& !chime3Player.isPlaying()) {
			//quarter to the hour
			chime3Player.start();
		}
		// The hourly chime starts in the last half of second 47 of minute 59, and chimeHour
		// records which hour (0 to 11) is current.
		if (cal.get(Calendar.MINUTE) == 59 && cal.get(Calendar.SECOND) == 47
				&& cal.get(Calendar.MILLISECOND) > 500) {
			//hourly chime, cut off below once the hour has been struck
			if (chime4Player == null) {
				chime4Player = MediaPlayer.create(wallpaperService.getBaseContext(), R.raw.chime4);
			}
			chime4Player.start();
			chimeHour = cal.get(Calendar.HOUR);
		} 
		// The hourly clip is stopped at a playback position that grows with chimeHour. For
		// example, at 2:59:47 chimeHour is 2, so it stops once the position reaches 17700 ms. It
		// is then released and nulled so the night-mode check in updateAngles sees that no chime
		// is playing.
		if (chime4Player != null) {
			boolean stopItRightNow = false;
			stopItRightNow = (chimeHour == 0 && chime4Player.getCurrentPosition() >= 14000)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 1 && chime4Player.getCurrentPosition() >= 15900)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 2 && chime4Player.getCurrentPosition() >= 17700)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 3 && chime4Player.getCurrentPosition() >= 19600)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 4 && chime4Player.getCurrentPosition() >= 21600)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 5 && chime4Player.getCurrentPosition() >= 23400)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 6 && chime4Player.getCurrentPosition() >= 25200)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 7 && chime4Player.getCurrentPosition() >= 27000)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 8 && chime4Player.getCurrentPosition() >= 28900)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 9 && chime4Player.getCurrentPosition() >= 30700)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 10 && chime4Player.getCurrentPosition() >= 32600)?true:stopItRightNow;
			stopItRightNow = (chimeHour == 11 && chime4Player.getCurrentPosition() >= 34400)?true:stopItRightNow;

			if (stopItRightNow) {
				chime4Player.stop();
				chime4Player.release();
				chime4Player = null;
			}
		}
	}

	/**
	 * Returns the colour for this frame. With randomBg on, the static bgTimer shared through
	 * MyWallpaperService decides when to roll a new random colour. With it off, the timer is
	 * stopped and the stored bgColor is used. A non-numeric randomBgTimes makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	private int chooseBackgroundColor() {
		final boolean refresh = randomBgTimes != Integer.parseInt(
				prefs.getString("randomBgTimes", "15") );
		randomBgTimes = Integer.parseInt(prefs.getString("randomBgTimes", "15"));
		randomBg = prefs.getBoolean("randomBg", false);
		if (randomBg) {
			if (MyWallpaperService.bgTimer.isRunning()) {
				// With the default interval of 15, a new colour is rolled once 15 or more seconds
				// have elapsed, and the timer restarts.
				if (randomBgTimes <= MyWallpaperService.bgTimer.getElapsedSeconds()) {
					MyWallpaperService.bgTimer.reset();
					MyWallpaperService.bgTimer.start();
					MyWallpaperService.randomBgColor = randomColor();
				}
				// A changed interval setting restarts the timer without changing the colour.
				if (refresh) {
					MyWallpaperService.bgTimer.reset();
					MyWallpaperService.bgTimer.start();
				}
				return MyWallpaperService.randomBgColor;
			} else {
				MyWallpaperService.bgTimer.reset();
				MyWallpaperService.bgTimer.start();
				MyWallpaperService.randomBgColor = randomColor();
				return MyWallpaperService.randomBgColor;
			}
		} else {
			MyWallpaperService.bgTimer.stop();
			MyWallpaperService.bgTimer.reset();
			backgroundColor = prefs.getInt("bgColor", Color.MAGENTA);
			return backgroundColor;
		}
	}

	private int randomColor() {
		final Random rgen = new Random();
		// nextInt(255) gives 0 to 254, so each channel falls in 1 to 255.
		return Color.rgb(rgen.nextInt(255) + 1, rgen.nextInt(255) + 1, rgen.nextInt(255) + 1);
	}

	final void drawFrame() {
		final SurfaceHolder holder = getSurfaceHolder();
		Canvas c = null;
		try {
			// lockCanvas can return null when the surface is not ready; the frame is then skipped
			// but still rescheduled below.
			c = holder.lockCanvas();
			if (c != null) {
				updateAngles(c);
				backgroundColor = chooseBackgroundColor();
				c.drawColor(backgroundColor);
				c.setDensity(DisplayMetrics.DENSITY_HIGH);
				// The face fills a square as wide as the canvas at its top, and the clock centre
				// (bitmapX, bitmapY) is the centre of that square.
				Rect rect = new Rect(0, 0, 0, 0);
				rect.left = 0;
				rect.right = c.getWidth();
				rect.top = 0;
				rect.bottom = c.getWidth();

				final int bitmapX = c.getWidth() / 2;
				final int bitmapY = c.getWidth() / 2;
				Rect baseRect = new Rect(0, 0, 0, 0);
				// The base spans 1/1.3 of the width, centred. With a 1080-wide canvas, left = 540
				// - 415.4 = 124 and right = 956. It runs from the clock centre down to 95% of the
				// height.
				baseRect.left = (int) (c.getWidth() / 2 - (c.getWidth() / 1.3 / 2));
				baseRect.right = c.getWidth() - baseRect.left;
				baseRect.bottom = (int) (c.getHeight() * .95);
				baseRect.top = bitmapY;
				c.drawBitmap(baseImage, baseSrcRect, baseRect, basePaint);

				// Animate the pendulum
				Matrix matrix = new Matrix();
				// The pendulum is hung by its top centre and rotated about that point. It is drawn
				// before the face so the face covers its upper part.
				matrix.setTranslate(bitmapX - (pendulum.getWidth() / 2), 
						(float) (c.getHeight() * .95) - pendulum.getHeight() - 30);
				matrix.preRotate((float) Math.toDegrees(pendulumAngle), 
						pendulum.getWidth() / 2, 0f);
				c.drawBitmap(pendulum, matrix, basePaint);

				// Draw Clock face wood background
				c.drawBitmap(faceImage, faceSrcRect, rect, basePaint);

				// Animate Hour hand
				matrix = new Matrix();
				// Each hand's top centre is placed on the clock centre and rotated about it by
				// angle + 90 degrees. At 0 s the second hand turns 180 degrees, so its bitmap,
				// which extends downward from the pivot, points up.
				matrix.setTranslate(bitmapX - hourHand.getWidth() / 2, bitmapY);
				matrix.preRotate((float) Math.toDegrees(hourAngle) + 90f, 
						hourHand.getWidth() / 2, 0f);
				c.drawBitmap(hourHand, matrix, handPaint);

				// Animate minute hand
				matrix = new Matrix();
				matrix.setTranslate(bitmapX - minuteHand.getWidth() / 2, bitmapY);
				matrix.preRotate((float) Math.toDegrees(minuteAngle) + 90f, 
						minuteHand.getWidth() / 2, 0f);
				c.drawBitmap(minuteHand, matrix, handPaint);

				// Animate second hand
				matrix = new Matrix();
				// The second hand pivots at a quarter of its height, so a short tail extends past
				// the centre.
				matrix.setTranslate(bitmapX - secondHand.getWidth() / 2, 
						(float) (bitmapY - secondHand.getHeight() * 0.25));
				matrix.preRotate((float) Math.toDegrees(secondAngle) + 90f, 
						secondHand.getWidth() / 2, (float) (secondHand.getHeight() * 0.25));
				c.drawBitmap(secondHand, matrix, handPaint);
				// A new Paint draws in black.
				c.drawCircle(bitmapX, bitmapY, (float) (c.getWidth() * 0.02), new Paint());
			}
		} finally {
			if (c != null) holder.unlockCanvasAndPost(c);
		}
		// Removing pending callbacks first ensures only one draw is queued even if drawFrame was
		// also posted from onVisibilityChanged.
		handler.removeCallbacks(drawRunnable);
		if (visible) {
			handler.postDelayed(drawRunnable, 20);
		}
	}

	// Color picker callback: reload the background color from the preferences
	@Override
	public void onColorChanged(final int color) {
		backgroundColor = prefs.getInt("bgColor", 0);
	}

	/**
	 * Night is from 21:00 up to, but not including, 09:00.
	 */
	public boolean isNightTime() {
		//21:00="9:00pm"; 09:00="9:00am"
		Calendar cal = Calendar.getInstance();
		if (cal.get(Calendar.HOUR_OF_DAY) < 9 || cal.get(Calendar.HOUR_OF_DAY) >= 21) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Selects base and face by clockId ("1" to "3"; any other value uses set 4) and faceId ("1"
	 * gives latin face and fancy hands, otherwise arabic and modern). Hands are scaled from the
	 * face: minute 5% by 25%, hour 5% by 20%. The source rectangles, second hand and pendulum are
	 * set only in the constructor and are not recomputed here.
	 */
	public void loadBitmaps() {
		clockId = prefs.getString("clockId", "1");
		faceId = prefs.getString("faceId", "1");
		if (clockId.equalsIgnoreCase("1")) {
			baseImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_base1);
			if (faceId.equalsIgnoreCase("1")) {
				faceImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_wood1_latin);
			} else {
				faceImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_wood1_arabic);
			}
		} else if (clockId.equalsIgnoreCase("2")) {
			baseImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_base2);
			if (faceId.equalsIgnoreCase("1")) {
				faceImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_wood2_latin);
			} else {
				faceImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_wood2_arabic);
			}
		} else if (clockId.equalsIgnoreCase("3")) {
			baseImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_base3);
			if (faceId.equalsIgnoreCase("1")) {
				faceImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_wood3_latin);
			} else {
				faceImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_wood3_arabic);
			}
		} else {
			baseImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_base4);
			if (faceId.equalsIgnoreCase("1")) {
				faceImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_wood4_latin);
			} else {
				faceImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_wood4_arabic);
			}
		}
		if (faceId.equalsIgnoreCase("1")) {
			minuteHandImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_minute_fancy);
			minuteHand = Bitmap.createScaledBitmap(minuteHandImage,
					(int) (faceImage.getWidth() * 0.05), (int) (faceImage.getHeight() * 0.25), false);
			hourHandImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_hour_fancy);
			hourHand = Bitmap.createScaledBitmap(hourHandImage,
					(int) (faceImage.getWidth() * 0.05), (int) (faceImage.getHeight() * 0.2), false);
		} else {
			minuteHandImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_minute_modern);
			minuteHand = Bitmap.createScaledBitmap(minuteHandImage, 
					(int) (faceImage.getWidth() * 0.05), (int) (faceImage.getHeight() * 0.25), false);
			hourHandImage = BitmapFactory.decodeResource(wallpaperService.getResources(), R.drawable.clock_face_hour_modern);
			hourHand = Bitmap.createScaledBitmap(hourHandImage, 
					(int) (faceImage.getWidth() * 0.05), (int) (faceImage.getHeight() * 0.2), false);
		}
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// Returning true lets the preference framework store the new value.
		loadBitmaps();
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
		// Only nightMode and soundOn are cached in fields; every key change also reloads the
		// bitmaps.
		if (key.equals("nightMode")) {
			nightMode = prefs.getBoolean("nightMode", false);
		} else if (key.equals("soundOn")) {
			soundOn = prefs.getBoolean("soundOn", false);
		}
		loadBitmaps();
	}

	@Override
	public void onSurfaceChanged(final SurfaceHolder holder, 
									final int format, final int width, final int height) {
		super.onSurfaceChanged(holder, format, width, height);
		// Changing the surface cuts off any hourly chime in progress.
		if (chime4Player != null) {
			chime4Player.stop();
			chime4Player.release();
			chime4Player = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		// chime4Player is not released here; it is released by the surface, visibility and cut-off
		// paths.
		chime1Player.release();
		chime2Player.release();
		chime3Player.release();
	}

	@Override
	public void onSurfaceDestroyed(final SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		if (chime4Player != null) {
			chime4Player.stop();
			chime4Player.release();
			chime4Player = null;
		}
		// Clearing visible and removing callbacks stops the draw loop once the surface is gone.
		visible = false;
		handler.removeCallbacks(drawRunnable);
	}

	@Override
	public void onTouchEvent(final MotionEvent event) {
		// Only acts when inTouchMode is set: it turns sound off, posts an empty canvas and passes
		// the event to the base engine.
		if (inTouchMode) {
			if (soundOn) {
				soundOn = false;
			} else {
				soundOn = false;
			}
			event.getX();
			event.getY();
			Canvas c = null;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				c = holder.lockCanvas();
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
			super.onTouchEvent(event);
		}
	}

	@Override
	public void onVisibilityChanged(final boolean visibility) {
		// Any hourly chime is stopped on every visibility change. Becoming visible starts the draw
		// loop at once; becoming hidden cancels the queued frame.
		if (chime4Player != null) {
			chime4Player.stop();
			chime4Player.release();
			chime4Player = null;
		}
		this.visible = visibility;
		if (visibility) {
			handler.post(drawRunnable);
		} else {
			handler.removeCallbacks(drawRunnable);
		}
	}
}
