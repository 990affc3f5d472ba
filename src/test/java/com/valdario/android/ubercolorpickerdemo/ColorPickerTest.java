/*
 * Drives ColorPickerDialog through its picker view with touch and trackball events under
 * Robolectric. Checks that a report reaches the listener and closes the dialog. Tests the gray
 * helpers and runs the demo activity end to end. The static touch helper is also used by the
 * settings tests.
 */
package com.valdario.android.ubercolorpickerdemo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ste.android.myClock.wallpaperv2.R;

/** The colour picker dialog and its demo screen. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

	private static final String PROMPT = "Pick a color (try the trackball)";
	/**
	 * An array so the listener lambda can write to it; it stays 0 until a color is reported.
	 */
	private final int[] picked = {0};

	/** Touches the choice at column and row of the latest dialog's picker; row 7 is the current-colour bar. */
	public static void touch(int column, int row) {
		// Idling first lets the shown dialog lay out, so the picker has its width.
		shadowOf(getMainLooper()).idle();
		final View picker = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// The picker is 13 cells wide, so width / 13 is the cell size. Row 7 is the lower half of
		// the two-row bar.
		final float cell = picker.getWidth() / 13f;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (column + .5f) * cell, (row + .5f) * cell, 0));
	}

	private Dialog open(boolean useTitle) {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts from red; useTitle true shows the prompt as the title, false shows it as a toast.
		final Dialog dialog = new ColorPickerDialog(activity, color -> picked[0] = color, Color.RED, useTitle);
		dialog.show();
		return dialog;
	}

	@Test
	public void touchPicksAChoiceAndTheBarReportsItAndCloses() {
		final Dialog dialog = open(true);
		assertEquals(PROMPT, shadowOf(dialog).getTitle());
		// Column 4, row 2 is hue 120 at full saturation and value, Color.GREEN; selecting it
		// reports nothing.
		touch(4, 2);
		assertTrue(dialog.isShowing());
		assertEquals(0, picked[0]);
		touch(6, 7);
		assertEquals(Color.GREEN, picked[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void trackballMovesFromTheGivenColourAndPressReports() {
		final Dialog dialog = open(false);
		assertEquals(PROMPT, ShadowToast.getTextOfLatestToast());
		shadowOf(getMainLooper()).idle();
		final View picker = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// From red's cell, column 0 row 2, a move of +1,+1 reaches column 1 row 3: hue 30,
		// saturation 1, value .75.
		picker.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
		picker.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(Color.HSVToColor(new float[] {30, 1, .75f}), picked[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void grayMeansEqualComponentsWhateverTheAlpha() {
		// Alpha 0x80 is ignored; only the three color components are compared.
		assertTrue(ColorPickerDialog.isGrayColor(0x80808080));
		assertFalse(ColorPickerDialog.isGrayColor(0xff818080));
		assertFalse(ColorPickerDialog.isGrayColor(0xff808180));
		assertTrue(ColorPickerDialog.isGrayComponents(new int[] {5, 5, 5}));
		assertFalse(ColorPickerDialog.isGrayComponents(new int[] {5, 6, 5}));
		assertFalse(ColorPickerDialog.isGrayComponents(new int[] {5, 5, 6}));
	}

	@Test
	public void demoShowsThePickedColourWithReadableText() {
		final Activity demo = Robolectric.buildActivity(UberColorPickerDemoActivity.class).setup().get();
		final TextView area = demo.findViewById(R.id.about);
		assertEquals(Color.RED, ((ColorDrawable) area.getBackground()).getColor());
		assertEquals(Color.BLACK, area.getCurrentTextColor());

		demo.findViewById(R.id.chime1).performClick();
		assertEquals(PROMPT, shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		touch(0, 5);
		touch(0, 7);
		// Column 0, row 5 is hue 0 at a quarter value, 0xff400000, shown with white text.
		assertEquals(0xff400000, ((ColorDrawable) area.getBackground()).getColor());
		assertEquals(Color.WHITE, area.getCurrentTextColor());

		demo.findViewById(R.id.chime2).performClick();
		assertEquals(PROMPT, ShadowToast.getTextOfLatestToast());
		touch(12, 0);
		touch(0, 7);
		// Column 12, row 0 is the gray column's top, pure white, shown with black text.
		assertEquals(Color.WHITE, ((ColorDrawable) area.getBackground()).getColor());
		assertEquals(Color.BLACK, area.getCurrentTextColor());
	}
}
