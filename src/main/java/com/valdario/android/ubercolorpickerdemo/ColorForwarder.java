/*
 * Hands a picked color to the dialog's own listener, then dismisses the dialog, so the callback
 * runs before the dialog closes.
 */
package com.valdario.android.ubercolorpickerdemo;

class ColorForwarder implements ColorListener
{
    final ColorPickerDialog dialog;
    ColorForwarder(ColorPickerDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override public void onColorChanged(int color)
    {
        dialog.listener.onColorChanged(color);
        dialog.dismiss();
    }
}
