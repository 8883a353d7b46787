// Stand-in for the MaterialDesign library's CheckBox, which no registry serves: a view that a
// click toggles; drawn as a filled square when checked, an outlined one when not.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub draws a plain square in one fixed colour, filled when checked; the library instead
 * draws an animated check mark tinted by its background attribute.
 */
public class CheckBox extends View {

    public interface OnCheckListener {
        void onCheck(CheckBox view, boolean check);
    }

    private static final int COLOR = 0xff1e88e5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckListener onCheckListener;

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOncheckListener(OnCheckListener listener) {
        onCheckListener = listener;
    }

    /** Does not call the listener. */
    public void setChecked(boolean check) {
        checked = check;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (onCheckListener != null) {
            onCheckListener.onCheck(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2 * getResources().getDisplayMetrics().density;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (side <= 0) {
            return;
        }
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        paint.setColor(COLOR);
        paint.setStrokeWidth(stroke);
        paint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
