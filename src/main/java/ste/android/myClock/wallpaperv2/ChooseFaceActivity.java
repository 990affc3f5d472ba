/*
 * Lets the user choose one of two face styles, stored as "1" or "2" under faceId. A preview
 * drawable is chosen from both the face and the stored clockId. onCreate restores the checked
 * radio and the preview, then registers a FaceSelectionListener. That listener reads this
 * activity's editor, preview and clockId fields to save new choices and refresh the preview.
 */
package ste.android.myClock.wallpaperv2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ChooseFaceActivity extends Activity implements View.OnClickListener {

	SharedPreferences.Editor editor;
	ImageView preview;
	private SharedPreferences prefs;

	/**
	 * Read once in onCreate and then used by FaceSelectionListener, so the preview follows the
	 * clock stored when this screen opened.
	 */
	int faceId;
	int clockId;

	@Override
	public void onClick(View v) {
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_face_layout);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		preview = (ImageView) findViewById(R.id.imageView_face_preview);

		findViewById(R.id.buttonOK).setOnClickListener(this);

		final RadioButton radioFace1 = (RadioButton) findViewById(R.id.radio_face1);
		final RadioButton radioFace2 = (RadioButton) findViewById(R.id.radio_face2);

		faceId = Integer.parseInt(prefs.getString("faceId", "1"));
		clockId = Integer.parseInt(prefs.getString("clockId", "1"));
		// Face 1 uses latin drawables and face 2 arabic ones, with clockId picking the wood
		// number. For example, faceId 2 with clockId 3 shows clock_face_wood3_arabic. Ids outside
		// these ranges leave the preview unset. Radios are checked before the listener is
		// registered, so restoring the choice writes nothing.
		switch (faceId) {
		case 1:
			radioFace1.setChecked(true);
			if (clockId == 1) {
				preview.setBackgroundResource(R.drawable.clock_face_wood1_latin);
			} else if (clockId == 2) {
				preview.setBackgroundResource(R.drawable.clock_face_wood2_latin);
			} else if (clockId == 3) {
				preview.setBackgroundResource(R.drawable.clock_face_wood3_latin);
			} else if (clockId == 4) {
				preview.setBackgroundResource(R.drawable.clock_face_wood4_latin);
			}
			break;
		case 2:
			radioFace2.setChecked(true);
			if (clockId == 1) {
				preview.setBackgroundResource(R.drawable.clock_face_wood1_arabic);
			} else if (clockId == 2) {
				preview.setBackgroundResource(R.drawable.clock_face_wood2_arabic);
			} else if (clockId == 3) {
				preview.setBackgroundResource(R.drawable.clock_face_wood3_arabic);
			} else if (clockId == 4) {
				preview.setBackgroundResource(R.drawable.clock_face_wood4_arabic);
			}
			break;
		default:
			break;
		}

		((RadioGroup) findViewById(R.id.radioGroupFace)).setOnCheckedChangeListener(new FaceSelectionListener(this));
	}
}
