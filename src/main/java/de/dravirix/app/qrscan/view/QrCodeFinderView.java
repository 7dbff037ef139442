/*
 * Custom view that strokes a white square outline centred in its bounds on each draw; it keeps no
 * state besides the paint.
 */
package de.dravirix.app.qrscan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the finder frame: a square in the middle of the view within which the code is held.
 */
public class QrCodeFinderView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4dp scaled by screen density, so 12 pixels on a density-3 screen.
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The side is 60% of the shorter edge; a 1080x1920 view gives a side of 648, left 216 and
        // top 636.
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
