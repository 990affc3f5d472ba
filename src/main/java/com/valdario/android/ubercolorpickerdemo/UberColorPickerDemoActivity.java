/*
 * Demo screen that shows the current color as the background of the about label. Either of two
 * buttons opens a ColorPickerDialog starting from that color. The activity is the dialog's
 * listener, so a pick lands in onColorChanged, which stores it in selectedColor and repaints the
 * label. The next dialog then opens on that color. The label's text turns white on dark colors and
 * black on light ones.
 */
package com.valdario.android.ubercolorpickerdemo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ste.android.myClock.wallpaperv2.R;

public class UberColorPickerDemoActivity extends Activity implements View.OnClickListener, ColorListener {
    /**
     * Starting color until the first pick.
     */
    private int selectedColor = Color.RED;
    
    @Override public void onColorChanged(int color)
    {
        TextView tv = (TextView)findViewById(R.id.about);
        selectedColor = color;
        tv.setBackgroundColor(selectedColor);
        final float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        // An HSV value below 0.5 counts as dark. Red has value 1.0 and gets black text, while
        // 0xFF404040 has value about 0.25 and gets white.
        if (hsv[2] < .5)
            ((TextView)findViewById(R.id.about)).setTextColor(Color.WHITE);
        else
            ((TextView)findViewById(R.id.about)).setTextColor(Color.BLACK);
    }
    
    @Override public void onClick(View v)
    {
        // The two buttons differ only in useTitle: chime1 opens a titled dialog, and chime2 opens
        // an untitled one with a toast.
        if (v.getId() == R.id.chime1)
            new ColorPickerDialog(this, this, selectedColor, true).show();
        if (v.getId() == R.id.chime2)
            new ColorPickerDialog(this, this, selectedColor, false).show();
    }
    
    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker_demo);
        
        PackageManager pm = getPackageManager();
        String version;
        // If the package lookup fails, version stays empty and the label shows no text.
        try {
            version = pm.getPackageInfo("com.example.android.ubercolorpickerdemo", 0).versionName;
        }
        catch (final Exception e) {
            version = "";
        }
        ((TextView)findViewById(R.id.chime3)).setText(version);
        findViewById(R.id.about).setBackgroundColor(selectedColor);
        final float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        if (ColorPickerDialog.isGrayColor(selectedColor))
            hsv[1] = 0;
        // Same dark-or-light text rule as onColorChanged, applied to the starting color.
        if (hsv[2] < .5)
            ((TextView)findViewById(R.id.about)).setTextColor(Color.WHITE);
        else
            ((TextView)findViewById(R.id.about)).setTextColor(Color.BLACK);
        findViewById(R.id.chime1).setOnClickListener(this);
        findViewById(R.id.chime2).setOnClickListener(this);
    }
    
    @Override protected void onPause()
    {
        super.onPause();
    }
    
    @Override protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Returning true lets the options menu be shown.
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        }
        return super.onOptionsItemSelected(item);
    }
}
