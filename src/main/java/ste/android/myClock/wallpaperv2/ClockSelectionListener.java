/*
 * Saves the checked clock radio of a ChooseClockActivity as the strings "1" to "4" under clockId,
 * through that activity's editor. Each change is committed at once. A checkedId other than the
 * four clock radios writes nothing.
 */
package ste.android.myClock.wallpaperv2;

import android.widget.RadioGroup;

class ClockSelectionListener implements RadioGroup.OnCheckedChangeListener {

	final ChooseClockActivity activity;

	ClockSelectionListener(ChooseClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_clock1:
			activity.editor.putString("clockId", "1");
			activity.editor.commit();
			break;
		case R.id.radio_clock2:
			activity.editor.putString("clockId", "2");
			activity.editor.commit();
			break;
		case R.id.radio_clock3:
			activity.editor.putString("clockId", "3");
			activity.editor.commit();
			break;
		case R.id.radio_clock4:
			activity.editor.putString("clockId", "4");
			activity.editor.commit();
			break;
		}
	}

}
