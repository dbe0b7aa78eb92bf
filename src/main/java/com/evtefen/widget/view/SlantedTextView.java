/*
 * Draws a text view as a diagonal badge: onDraw fills a red band across a square of the view's
 * smaller side, anchored at its right edge, then draws the text centred on the band and turned 45
 * degrees. super.onDraw is never called, so the normal text layout does not show; only this
 * drawing does.
 */
package com.evtefen.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn as a corner badge: a red slanted band across its top-right corner with the
 * text in white along it. Give it a square size in the layout.
 */
public class SlantedTextView extends AppCompatTextView {

    private static final int BAND_COLOR = 0xFFE53935;

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bandPath = new Path();

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(BAND_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float size = Math.min(width, height);
        // Example: a 90 by 90 view gives size 90 and band 30, so the corners are (0,0), (30,0),
        // (90,60) and (90,90).
        float band = size / 3f;

        // The band runs from the top edge to the right edge, band wide, at 45 degrees.
        bandPath.reset();
        bandPath.moveTo(width - size, 0);
        bandPath.lineTo(width - size + band, 0);
        bandPath.lineTo(width, size - band);
        bandPath.lineTo(width, size);
        bandPath.close();
        canvas.drawPath(bandPath, bandPaint);

        TextPaint paint = getPaint();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = getText().toString();
        // Centre of the band, then rotate the canvas so the text follows it.
        float cx = width - size / 2f + band / 4f;
        float cy = size / 2f - band / 4f;
        canvas.save();
        // Positive degrees turn clockwise about the centre, so the text runs down and to the right
        // along the band.
        canvas.rotate(45, cx, cy);
        // ascent is negative, so subtracting the mean of descent and ascent puts the text's
        // vertical middle on cy.
        float baseline = cy - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, paint);
        canvas.restore();
    }
}
