/*
 * Opens MyPreferencesActivity and the screens it starts under Robolectric. Checks what clicks do
 * to the window, the stored preferences and the next started activity. Each test reads and writes
 * the same default preferences the activities use. The color item is exercised through
 * ColorPickerTest.touch on the picker dialog it opens.
 */
package ste.android.myClock.wallpaperv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdario.android.ubercolorpickerdemo.ColorPickerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen, the screens it opens and its ad row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The same store the activities read, so values put here before open() are seen by the screen.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private static MyPreferencesActivity open() {
		return Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
	}

	private static void click(MyPreferencesActivity settings, String key) {
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
	}

	private static String nextScreen(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start
		// in order. If nothing was started, the getComponent call fails.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static int background(Activity activity) {
		// 0 means fully transparent; the opaque state reads black.
		return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
	}

	@Test
	public void firstRunOpensAboutOnce() {
		assertEquals(AboutActivity.class.getName(), nextScreen(open()));
		// The second opening starts no activity, so About shows only on the first run.
		assertNull(shadowOf(open()).getNextStartedActivity());
	}

	@Test
	public void transparencyBoxSwitchesTheBackgroundAndSummary() {
		final MyPreferencesActivity settings = open();
		assertEquals(Color.BLACK, background(settings));
		click(settings, "transparentPreferenceBackground");
		// Transparent reads 0, and the summary then offers to make it opaque; a second click
		// returns to black.
		assertEquals(0, background(settings));
		assertEquals(settings.getString(R.string.transparent_background_summary_make_opaque_string),
				settings.findPreference("transparentPreferenceBackground").getSummary());
		click(settings, "transparentPreferenceBackground");
		assertEquals(Color.BLACK, background(settings));
		assertEquals(settings.getString(R.string.transparent_background_summary_make_transparent_string),
				settings.findPreference("transparentPreferenceBackground").getSummary());
	}

	@Test
	public void randomBackgroundDisablesTheColourItem() {
		final MyPreferencesActivity settings = open();
		click(settings, "randomBg");
		// Turning random backgrounds on disables the fixed color item, and a stored true disables
		// it as soon as the screen opens.
		assertFalse(settings.findPreference("bgColor").isEnabled());
		click(settings, "randomBg");
		assertTrue(settings.findPreference("bgColor").isEnabled());
		prefs.edit().putBoolean("randomBg", true).commit();
		assertFalse(open().findPreference("bgColor").isEnabled());
	}

	@Test
	public void colourItemStoresThePickedColour() {
		click(open(), "bgColor");
		// Column 4, row 2 is green; the bar at row 7 reports it and the item stores it under
		// bgColor.
		ColorPickerTest.touch(4, 2);
		ColorPickerTest.touch(0, 7);
		assertEquals(Color.GREEN, prefs.getInt("bgColor", 0));
	}

	@Test
	public void itemsOpenTheirScreensAndTheMarketSearch() {
		final MyPreferencesActivity settings = open();
		// Drains the first-run About start, so the following checks see only the items' starts.
		nextScreen(settings);
		click(settings, "clockId");
		assertEquals(ChooseClockActivity.class.getName(), nextScreen(settings));
		click(settings, "faceId");
		assertEquals(ChooseFaceActivity.class.getName(), nextScreen(settings));
		click(settings, "about");
		assertEquals(AboutActivity.class.getName(), nextScreen(settings));
		click(settings, "myApps");
		final Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// myApps sends a view intent with a store search URI.
		assertEquals("market://search?q=pub:Jordan Sample", market.getDataString());
		// With no app for store links the click opens nothing and the screen stays.
		shadowOf(settings.getApplication()).checkActivities(true);
		click(settings, "myApps");
		assertFalse(settings.isFinishing());
	}

	@Test
	public void adRowShowsTheAdLayout() {
		final MyPreferencesActivity settings = open();
		final View row = settings.findPreference("ad").getView(null, new FrameLayout(settings));
		assertEquals(0, ((ViewGroup) row).getChildCount());
	}

	@Test
	public void chooseClockStoresTheCheckedClock() {
		prefs.edit().putString("clockId", "3").commit();
		final ChooseClockActivity screen = Robolectric.buildActivity(ChooseClockActivity.class).setup().get();
		assertTrue(((RadioButton) screen.findViewById(R.id.radio_clock3)).isChecked());
		screen.findViewById(R.id.radio_clock2).performClick();
		// A radio click stores its value at once, before OK, which only closes the screen.
		assertEquals("2", prefs.getString("clockId", null));
		screen.findViewById(R.id.buttonOK).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void chooseFaceStoresTheFaceAndPreviewsIt() {
		prefs.edit().putString("clockId", "3").putString("faceId", "2").commit();
		final ChooseFaceActivity screen = Robolectric.buildActivity(ChooseFaceActivity.class).setup().get();
		final ImageView preview = screen.findViewById(R.id.imageView_face_preview);
		assertTrue(((RadioButton) screen.findViewById(R.id.radio_face2)).isChecked());
		// With clock 3, face 2 previews 0xffa8c4e8 at the centre and face 1 previews 0xffd0e0f0,
		// the same colors ClockEngineTest reads from clock-3 frames.
		assertEquals(0xffa8c4e8, ((BitmapDrawable) preview.getBackground()).getBitmap().getPixel(240, 240));
		screen.findViewById(R.id.radio_face1).performClick();
		assertEquals("1", prefs.getString("faceId", null));
		assertEquals(0xffd0e0f0, ((BitmapDrawable) preview.getBackground()).getBitmap().getPixel(240, 240));
		screen.findViewById(R.id.buttonOK).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aboutShowsTheTextWithLinks() {
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		final TextView text = about.findViewById(R.id.textView1);
		assertTrue(text.getText().toString().startsWith("Pendulum Clock live wallpaper"));
		assertEquals("https://www.android.com", text.getUrls()[0].getURL());
		about.findViewById(R.id.buttonAboutOk).performClick();
		assertTrue(about.isFinishing());
	}
}
