/*
 * Draws a 13-by-6 grid of color choices above a two-cell bar filled with the current color, and
 * sizes itself to fit exactly. The constructor highlights the choice nearest the given color. The
 * current color stays the given one until the first select. Touches and trackball moves go through
 * select, which clamps the cell, makes its choice current and redraws. A touch on the bar or a
 * trackball press hands the current color to the listener.
 */
package com.valdario.android.ubercolorpickerdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A grid of choices, hues across (the last column grays) and shades down from light to dark, above
 * a bar in the current color. Touching a choice or moving the trackball makes it current;
 * touching the bar or pressing the trackball reports it to the listener.
 */
public class ColorPickerView extends View
{
    /**
     * Twelve hue columns 30 degrees apart, plus a last gray column.
     */
    private static final int COLUMNS = 13;
    /**
     * Row r uses SATURATION[r] and VALUE[r]: tints rise to full saturation, then full hues darken.
     * VALUE.length serves as the row count everywhere.
     */
    private static final float[] SATURATION = {.25f, .5f, 1, 1, 1, 1};
    private static final float[] VALUE = {1, 1, 1, .75f, .5f, .25f};
    private final ColorListener listener;
    private final Paint paint = new Paint();
    private final int cell;
    private int color;
    private int column;
    private int row;
    
    public ColorPickerView(Context context, ColorListener listener, int width, int height, int color)
    {
        super(context);
        this.listener = listener;
        this.color = color;
        // The grid takes four fifths of the screen's shorter side.
        cell = Math.min(width, height) * 4 / 5 / COLUMNS;
        // The trackball starts from the choice nearest to the given color.
        int nearest = Integer.MAX_VALUE;
        // Squared RGB distance with alpha ignored; the strict less-than keeps the first of equal
        // matches. Color.RED matches column 0, row 2 at distance 0.
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r < VALUE.length; r++) {
                int choice = choice(c, r);
                int dr = Color.red(choice) - Color.red(color);
                int dg = Color.green(choice) - Color.green(color);
                int db = Color.blue(choice) - Color.blue(color);
                int distance = dr * dr + dg * dg + db * db;
                if (distance < nearest) {
                    nearest = distance;
                    column = c;
                    row = r;
                }
            }
        }
        setFocusable(true);
    }
    
    private static int choice(int column, int row)
    {
        // Gray brightness falls evenly down the rows: row 0 is white and row 5 is black (1 - 5/5 =
        // 0).
        if (column == COLUMNS - 1)
            return Color.HSVToColor(new float[] {0, 0, 1 - row / (VALUE.length - 1f)});
        // Example: column 4, row 2 gives hue 120, saturation 1, value 1, which is pure green;
        // column 0, row 5 is red at a quarter value.
        return Color.HSVToColor(new float[] {column * 360f / (COLUMNS - 1), SATURATION[row], VALUE[row]});
    }
    
    /** White on dark colors, black on light ones. */
    private static int contrast(int color)
    {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2] < .5 ? Color.WHITE : Color.BLACK;
    }
    
    private void select(int column, int row)
    {
        // Clamping holds a trackball step at the edge, so column 12 moving right stays 12. A touch
        // past the grid's right edge lands in the last column.
        this.column = Math.max(0, Math.min(COLUMNS - 1, column));
        this.row = Math.max(0, Math.min(VALUE.length - 1, row));
        color = choice(this.column, this.row);
        invalidate();
    }
    
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the parent's specs: 13 cells wide and 8 tall, six grid rows plus the two-row
        // bar.
        setMeasuredDimension(COLUMNS * cell, (VALUE.length + 2) * cell);
    }
    
    @Override protected void onDraw(Canvas canvas)
    {
        paint.setStyle(Paint.Style.FILL);
        for (int c = 0; c < COLUMNS; c++) {
            for (int r = 0; r < VALUE.length; r++) {
                paint.setColor(choice(c, r));
                canvas.drawRect(c * cell, r * cell, (c + 1) * cell, (r + 1) * cell, paint);
            }
        }
        final int top = VALUE.length * cell;
        paint.setColor(color);
        canvas.drawRect(0, top, COLUMNS * cell, top + 2 * cell, paint);
        paint.setColor(contrast(color));
        paint.setTextSize(cell);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("OK", COLUMNS * cell / 2f, top + cell * 1.4f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The outline contrasts with the highlighted choice, which can differ from the bar color
        // before the first select.
        paint.setColor(contrast(choice(column, row)));
        canvas.drawRect(column * cell + 1, row * cell + 1, (column + 1) * cell - 1, (row + 1) * cell - 1, paint);
    }
    
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true for ignored actions keeps the rest of the gesture coming here; only the
        // press acts.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return true;
        // Anything at or below the grid's bottom edge counts as the bar.
        if (event.getY() >= VALUE.length * cell)
            listener.onColorChanged(color);
        else
            select((int)event.getX() / cell, (int)event.getY() / cell);
        return true;
    }
    
    @Override public boolean onTrackballEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            listener.onColorChanged(color);
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
            select(column + (int)Math.signum(event.getX()), row + (int)Math.signum(event.getY()));
        return true;
    }
}
