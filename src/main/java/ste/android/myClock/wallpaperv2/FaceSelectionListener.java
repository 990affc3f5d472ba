/*
 * Saves the checked face radio of a ChooseFaceActivity as "1" or "2" under faceId, then swaps that
 * activity's preview to match. The drawable depends on the activity's clockId, read when the
 * activity was created. For example, with clockId 2, picking face 1 shows clock_face_wood2_latin.
 */
package ste.android.myClock.wallpaperv2;

import android.widget.RadioGroup;

class FaceSelectionListener implements RadioGroup.OnCheckedChangeListener {

	final ChooseFaceActivity activity;

	FaceSelectionListener(ChooseFaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_face1:
			activity.editor.putString("faceId", "1");
			activity.editor.commit();
			// The commit runs before the preview update, so the choice is saved even when clockId
			// is outside 1 to 4 and no drawable is set.
			if (activity.clockId == 1) {
				activity.preview.setBackgroundResource(R.drawable.clock_face_wood1_latin);
			} else if (activity.clockId == 2) {
				activity.preview.setBackgroundResource(R.drawable.clock_face_wood2_latin);
			} else if (activity.clockId == 3) {
				activity.preview.setBackgroundResource(R.drawable.clock_face_wood3_latin);
			} else if (activity.clockId == 4) {
				activity.preview.setBackgroundResource(R.drawable.clock_face_wood4_latin);
			}
			break;
		case R.id.radio_face2:
			activity.editor.putString("faceId", "2");
			activity.editor.commit();
			if (activity.clockId == 1) {
				activity.preview.setBackgroundResource(R.drawable.clock_face_wood1_arabic);
			} else if (activity.clockId == 2) {
				activity.preview.setBackgroundResource(R.drawable.clock_face_wood2_arabic);
			} else if (activity.clockId == 3) {
				activity.preview.setBackgroundResource(R.drawable.clock_face_wood3_arabic);
			} else if (activity.clockId == 4) {
				activity.preview.setBackgroundResource(R.drawable.clock_face_wood4_arabic);
			}
			break;
		}
	}

}
