/*
 * Settings screen for the wallpaper, built from the preferences XML and backed by the default
 * shared preferences. Clicks on the entries it looks up arrive in onPreferenceClick. That method
 * opens another screen (clock, face, about), a color picker or a store search, or applies a
 * setting at once, such as the window background or whether the color entry is enabled. A picked
 * color returns through onColorChanged and is saved under bgColor.
 */
package ste.android.myClock.wallpaperv2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.valdario.android.ubercolorpickerdemo.ColorListener;
import com.valdario.android.ubercolorpickerdemo.ColorPickerDialog;

public class MyPreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, ColorListener {

	/**
	 * Created once in onCreate and reused for every write in this activity.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	Preference bgColorPref;
	Preference clockIdPref;
	Preference faceIdPref;
	Preference myAppsPref;
	Preference aboutPref;
	Preference randomBgPref;
	ListPreference randomBgTimesPref;
	CheckBoxPreference transparentBackgroundPref;
	Boolean transparentBackground;

	// Implements ColorListener
	@Override
	public void onColorChanged(int color) {
		// Reached through the ColorPickerDialog opened for bgColor. commit stores the picked color
		// at once.
		editor.putInt("bgColor", color);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		// At start, the window background follows the saved transparency flag. onPreferenceClick
		// repeats the same choice when the box is clicked.
		transparentBackground = prefs.getBoolean("transparentPreferenceBackground", false);
		if (transparentBackground) {
			getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		} else {
			getWindow().setBackgroundDrawableResource(R.drawable.black_color);
		}

		// Each entry is found by its key and sends its clicks to onPreferenceClick.
		transparentBackgroundPref = (CheckBoxPreference) getPreferenceScreen().findPreference(
				"transparentPreferenceBackground");
		transparentBackgroundPref.setOnPreferenceClickListener(this);

		bgColorPref = getPreferenceScreen().findPreference("bgColor");
		bgColorPref.setOnPreferenceClickListener(this);
		clockIdPref = getPreferenceScreen().findPreference("clockId");
		clockIdPref.setOnPreferenceClickListener(this);
		faceIdPref = getPreferenceScreen().findPreference("faceId");
		faceIdPref.setOnPreferenceClickListener(this);
		randomBgTimesPref = (ListPreference) getPreferenceScreen().findPreference("randomBgTimes");
		// randomBgTimes has no branch in onPreferenceClick. Its click therefore returns false, and
		// the list preference keeps its normal behavior.
		randomBgTimesPref.setOnPreferenceClickListener(this);
		myAppsPref = getPreferenceScreen().findPreference("myApps");
		myAppsPref.setOnPreferenceClickListener(this);
		randomBgPref = getPreferenceScreen().findPreference("randomBg");
		randomBgPref.setOnPreferenceClickListener(this);
		aboutPref = getPreferenceScreen().findPreference("about");
		aboutPref.setOnPreferenceClickListener(this);

		// The color entry is disabled while randomBg is stored as on, and a missing value counts
		// as off.
		if (prefs.getBoolean("randomBg", false)) {
			bgColorPref.setEnabled(false);
		} else {
			bgColorPref.setEnabled(true);
		}

		// firstRun defaults to true, so only a launch with no stored flag opens the about screen.
		if (prefs.getBoolean("firstRun", true)) {
			startActivity(new Intent(this, AboutActivity.class)); // show the about screen
			editor.putBoolean("firstRun", false).commit(); // and dont show it anymore
		}
	}

	/**
	 * Returning true accepts a new value for clockId or randomBg so it can be stored, and any
	 * other key is rejected. The key must be non-null, or equals is called on null.
	 */
	@Override
	public boolean onPreferenceChange(Preference p, Object o) {
		final String key = p.getKey();
		if (key.equals("clockId")) {
			return true;
		} else if (key.equals("randomBg")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returning true marks a click as handled. Returning false for other keys lets the
	 * preference's default behavior run.
	 */
	@Override
	public boolean onPreferenceClick(Preference p) {
		if (p.getKey().equals("bgColor")) { // Open choose color dialog
			// Starts from the saved color, or from the literal default when none is stored.
			new ColorPickerDialog(this, this, prefs.getInt("bgColor", -65998), true).show();
			return true;
		} else if (p.getKey().equals("myApps")) { // Open Android Market page
			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://search?q=pub:Jordan Sample"));
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				// No app handles the store link, so the click opens nothing.
			}
			return true;
		} else if (p.getKey().equals("about")) { // Open About page
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		} else if (p.getKey().equals("clockId")) { // Open choose clock page
			startActivity(new Intent(this, ChooseClockActivity.class));
			return true;
		} else if (p.getKey().equals("faceId")) { // Open choose face page
			startActivity(new Intent(this, ChooseFaceActivity.class));
			return true;
		} else if (p.getKey().equals("transparentPreferenceBackground")) { // changed background transparency
			// Rereads the stored flag and sets both the window background and a summary naming the
			// opposite action. When transparent, the make-opaque text is shown.
			transparentBackground = prefs.getBoolean("transparentPreferenceBackground", false);
			if (transparentBackground) {
				getWindow().setBackgroundDrawableResource(R.drawable.transparent);
				transparentBackgroundPref.setSummary(R.string.transparent_background_summary_make_opaque_string);
			} else {
				getWindow().setBackgroundDrawableResource(R.drawable.black_color);
				transparentBackgroundPref.setSummary(R.string.transparent_background_summary_make_transparent_string);
			}
			return true;
		} else if (p.getKey().equals("randomBg")) {
			// Enables the color entry only while randomBg reads as off.
			if (prefs.getBoolean("randomBg", true)) {
				bgColorPref.setEnabled(false);
			} else {
				bgColorPref.setEnabled(true);
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("clockId")) {
		}
	}
}
