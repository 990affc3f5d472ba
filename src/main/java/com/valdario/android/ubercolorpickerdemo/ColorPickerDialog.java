/*
 * Dialog that hosts a ColorPickerView, sized to the screen and starting from the given color. The
 * view reports to a ColorForwarder, which calls the listener supplied at construction and then
 * closes this dialog. The static helpers test whether the colour channels are equal, that is,
 * whether a color is gray.
 */
package com.valdario.android.ubercolorpickerdemo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

public class ColorPickerDialog extends Dialog
{
    /**
     * Package-private so ColorForwarder can read it.
     */
    ColorListener listener;
    private int color;
    private boolean useTitle;
    
    public ColorPickerDialog(Context context, ColorListener listener, int color, boolean useTitle)
    {
        super(context);
        this.listener = listener;
        this.color = color;
        this.useTitle = useTitle;
    }
    
    /**
     * True when the red and green bytes both equal the blue byte; alpha is ignored. For example,
     * 0xFF808080 gives true and 0xFF808081 gives false.
     */
    public static boolean isGrayColor(int argb)
    {
        return (
            (argb>>16 & 0xff) == (argb & 0xff) &&
            (argb>>8 & 0xff) == (argb & 0xff)
        );
    }
    
    /**
     * Same test on separate components; rgb needs at least three entries.
     */
    public static boolean isGrayComponents(int[] rgb)
    {
        return (
            rgb[1] == rgb[0] &&
            rgb[2] == rgb[0]
        );
    }
    
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        ColorForwarder cf = new ColorForwarder(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // requestFeature must be called before content is set, so the no-title case is settled
        // ahead of setContentView. A toast then carries the prompt in place of a title.
        if (!useTitle) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Toast.makeText(getContext(), "Pick a color (try the trackball)", Toast.LENGTH_SHORT).show();
        }
        else
            setTitle("Pick a color (try the trackball)");
        // Any exception while building the view closes the dialog.
        try {
            setContentView(new ColorPickerView(getContext(), cf, w, h, color));
        }
        catch (Exception e) {
            dismiss();
        }
    }
}
