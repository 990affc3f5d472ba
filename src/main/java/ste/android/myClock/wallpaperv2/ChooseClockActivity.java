/*
 * Lets the user pick one of four clocks, stored as the string "1" to "4" under clockId in the
 * default shared preferences. onCreate checks the radio that matches the stored value, then
 * registers a ClockSelectionListener, which writes changes through this activity's editor. OK only
 * closes the screen.
 */
package ste.android.myClock.wallpaperv2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ChooseClockActivity extends Activity implements View.OnClickListener {

	/**
	 * Package-private so ClockSelectionListener can write through it.
	 */
	SharedPreferences.Editor editor;
	private SharedPreferences prefs;

	@Override
	public void onClick(View v) {
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_clock_layout);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		findViewById(R.id.buttonOK).setOnClickListener(this);

		final RadioButton radioClock1 = (RadioButton) findViewById(R.id.radio_clock1);
		final RadioButton radioClock2 = (RadioButton) findViewById(R.id.radio_clock2);
		final RadioButton radioClock3 = (RadioButton) findViewById(R.id.radio_clock3);
		final RadioButton radioClock4 = (RadioButton) findViewById(R.id.radio_clock4);

		// A missing key defaults to "1". A non-numeric stored value makes parseInt throw
		// NumberFormatException.
		final int clockId = Integer.parseInt(prefs.getString("clockId", "1"));
		// A value outside 1 to 4 leaves every radio unchecked. Checking happens before the change
		// listener is attached, so restoring the saved choice writes nothing back.
		switch (clockId) {
		case 1:
			radioClock1.setChecked(true);
			break;
		case 2:
			radioClock2.setChecked(true);
			break;
		case 3:
			radioClock3.setChecked(true);
			break;
		case 4:
			radioClock4.setChecked(true);
			break;
		default:
			break;
		}

		((RadioGroup) findViewById(R.id.radioGroupClock)).setOnCheckedChangeListener(new ClockSelectionListener(this));
	}
}
