// Stand-in for GuideView's MaskView (com.blog.www.guideview): not served by Maven Central (and private there).
package com.blog.www.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * A translucent layer over the screen; its children (the guide's component views) fill it.
 */
public class MaskView extends ViewGroup
{
    private int fullingAlpha = 255;
    private int fullingColor;
    /**
     * The paddings and overlayTarget are stored but never read, so onDraw fills the whole mask in
     * one colour and leaves no cut-out around a target, as GuideView's mask does.
     */
    private int padding;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean overlayTarget;

    public MaskView(Context context)
    {
        super(context);
        setWillNotDraw(false);
    }

    public void setFullingAlpha(int alpha)
    {
        fullingAlpha = alpha;
    }

    public void setFullingColor(int color)
    {
        fullingColor = color;
    }

    public void setPadding(int padding)
    {
        this.padding = padding;
    }

    public void setPaddingLeft(int padding)
    {
        paddingLeft = padding;
    }

    public void setPaddingTop(int padding)
    {
        paddingTop = padding;
    }

    public void setPaddingRight(int padding)
    {
        paddingRight = padding;
    }

    public void setPaddingBottom(int padding)
    {
        paddingBottom = padding;
    }

    public void setOverlayTarget(boolean overlayTarget)
    {
        this.overlayTarget = overlayTarget;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor((fullingColor & 0x00ffffff) | (fullingAlpha << 24));
    }
}
