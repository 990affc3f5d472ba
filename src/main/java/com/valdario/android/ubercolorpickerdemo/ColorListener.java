/*
 * Callback that receives one picked color as a packed int.
 */
package com.valdario.android.ubercolorpickerdemo;

public interface ColorListener
{
    public void onColorChanged(int color);
}
