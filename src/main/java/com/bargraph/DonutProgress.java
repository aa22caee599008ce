/*
 * Draws a percentage as two arcs that together make one full circle, with the number centred
 * inside. setProgress clamps the value and asks for a redraw. onDraw recomputes the ring bounds
 * from the view's current size on every pass, so the ring follows any size change. Because width
 * and height are used separately, a view that is not square draws an oval.
 */
package com.bargraph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a percentage: the read part of the ring in a strong colour, the rest in a
 * light one, and the percentage as text in the middle.
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp in pixels. onDraw insets the ring by half of this width so the stroke
        // stays inside the view.
        finishedPaint.setStrokeWidth(6 * density);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(6 * density);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(33, 33, 33));
        // scaledDensity is used instead of density, so the text also follows the user's font size
        // setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The percentage shown, kept within 0..100. */
    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0. invalidate() then
        // schedules onDraw with the new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on the oval's edge. Without this half-width inset, the outer half of
        // the stroke would be clipped by the view bounds.
        float inset = finishedPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // With progress 25, sweep is 90. The grey arc starts at 0 (-90 + 90) and covers the
        // remaining 270 degrees. The blue arc starts at 12 o'clock (-90) and runs 90 degrees
        // clockwise.
        float sweep = progress * 360f / 100;
        canvas.drawArc(ring, -90 + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(ring, -90, sweep, false, finishedPaint);
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // and centres the glyphs vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
