/*
 * Closes the about screen by finishing the AboutActivity it was given, whichever view was clicked.
 */
package ste.android.myClock.wallpaperv2;

import android.view.View;

class DismissListener implements View.OnClickListener {

	final AboutActivity activity;

	DismissListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
