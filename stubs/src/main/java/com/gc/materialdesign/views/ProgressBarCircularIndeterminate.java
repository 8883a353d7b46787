// Stand-in for the MaterialDesign library's ProgressBarCircularIndeterminate, which no
// registry serves: a still three-quarter circle arc.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a still blue three-quarter arc, square in the view and inset by its stroke width, where
 * the library view spins its arc.
 */
public class ProgressBarCircularIndeterminate extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff1e88e5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (side <= 0) {
            return;
        }
        oval.set(inset, inset, inset + side, inset + side);
        canvas.drawArc(oval, -90, 270, false, paint);
    }
}
