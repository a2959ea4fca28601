/*
 * Draws a small filled circle in the top-right corner of a radio button, on top of the button's
 * normal drawing, and shows or hides it through showBadge. All three constructors run init, which
 * starts with the badge hidden and red. It also sets a radius of 5 dp, converted to pixels by
 * DensityUtil, and builds the anti-aliased paint that onDraw reuses.
 */
package com.lorrivio.fitter.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lorrivio.fitter.util.DensityUtil;

public class BadgeRadioButton extends RadioButton {

    private Paint mBadgePaint;
    /**
     * Radius in pixels, and also the inset from the right and top edges, so the circle just
     * touches both edges.
     */
    private int mBadgeSize;
    /**
     * Copied into mBadgePaint once in init; the paint keeps that colour afterwards.
     */
    private int mBadgeColor;
    private boolean mShowBadge;

    public BadgeRadioButton(Context context) {
        super(context);
        init(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mShowBadge = false;
        mBadgeColor = Color.RED;
        mBadgeSize = DensityUtil.dip2px(context, 5.0f);
        mBadgePaint = new Paint();
        mBadgePaint.setColor(mBadgeColor);
        //抗锯齿
        mBadgePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBadge) {
            // Drawn after super.onDraw so the badge lies over the button's text and drawable.
            // Example: a width of 100 px and a size of 10 px give a circle centred at (90, 10)
            // with radius 10.
            canvas.drawCircle(getWidth() - mBadgeSize, mBadgeSize, mBadgeSize, mBadgePaint);
        }
    }

    public void showBadge(boolean showBadge) {
        if (showBadge != mShowBadge) {
            mShowBadge = showBadge;
            invalidate(); // redraw only when the badge visibility changes
        }
    }
}
