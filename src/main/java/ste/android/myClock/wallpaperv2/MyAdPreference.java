/*
 * Replaces the standard preference row with the ad_preference layout. onCreateView inflates it
 * without attaching it to the parent and returns it for the list to place.
 */
package ste.android.myClock.wallpaperv2;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyAdPreference extends Preference {

	public MyAdPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return li.inflate(R.layout.ad_preference, null);
	}
}
