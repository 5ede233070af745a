/*
 * Draws a circular progress ring in three passes: a solid track circle, a sweep-gradient arc
 * covering percent of the circle from startAngle, and a filled half-disc cap at the arc's end. The
 * cap's colour is interpolated between the start and end colours. XML attributes are read once in
 * init. onMeasure then rebuilds the gradient and both rectangles from the measured size, and
 * onDraw reuses them. Setters rebuild only what their value affects before invalidating, and
 * setPercentAnim animates setPercent through an ObjectAnimator on the "percent" property.
 */
package per.lzh.circleprogressbar;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    /**
     * One Paint serves all three passes, so onDraw resets shader, style and colour before each
     * shape.
     */
    private Paint mPaint;
    /**
     * Null until onMeasure or a trace-colour setter builds it.
     */
    private SweepGradient mSweepGradient;

    private int trackColor = Color.WHITE;
    private int traceStartColor = Color.BLACK;
    private int traceEndColor = Color.BLACK;
    private int strokeWidth = 20;
    /**
     * Fraction of the full ring, kept in 0..1 by ensureValueUsable; 0.25 draws a 90 degree arc.
     */
    private float percent = 0.0f;
    /**
     * Degrees clockwise from the top of the circle; onDraw subtracts 90 because canvas arcs start
     * at three o'clock.
     */
    private int startAngle = 0;
    private boolean mirror = false;
    /**
     * Square bounds of the progress arc, inset by half the stroke so the stroke stays inside the
     * view.
     */
    private RectF mOutRect = new RectF();
    /**
     * Square of side strokeWidth at the top of the ring, rotated into place to draw the end cap.
     */
    private RectF mHalfCircleRect = new RectF();
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public CircleProgressBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            trackColor = ta.getColor(R.styleable.CircleProgressBar_cp_trackColor, trackColor);
            traceStartColor = ta.getColor(R.styleable.CircleProgressBar_cp_traceStartColor, traceStartColor);
            traceEndColor = ta.getColor(R.styleable.CircleProgressBar_cp_traceEndColor, traceEndColor);
            strokeWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_cp_strokeWidth, strokeWidth);
            percent = ta.getFloat(R.styleable.CircleProgressBar_cp_percent, percent);
            startAngle = ta.getInt(R.styleable.CircleProgressBar_cp_startAngle, startAngle);
            mirror = ta.getBoolean(R.styleable.CircleProgressBar_cp_mirror, mirror);
            // The TypedArray must be recycled after reading.
            ta.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // A percent read from XML may lie outside 0..1.
        ensureValueUsable();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured size is known only after super.onMeasure, so the size-dependent geometry is
        // rebuilt here.
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float cx = getMeasuredWidth() / 2f;
        final float cy = getMeasuredHeight() / 2f;
        // The stroke is centred on the path, so half of it is subtracted; a 200x200 view with
        // stroke 20 gives radius 90 and an outer edge of 100.
        final float radius = Math.min(cx, cy) - strokeWidth / 2f;

        canvas.save();
        if (mirror) {
            // Translating by the width and then scaling x by -1 maps x to width - x, so the ring
            // grows counter-clockwise.
            canvas.translate(getMeasuredWidth(), 0);
            canvas.scale(-1f, 1f);
        }
        // Clears the gradient left from the previous frame so the track draws in its solid colour.
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.STROKE);
        //画滑道
        mPaint.setColor(trackColor);
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(cx, cy, radius, mPaint);

        //填充进度圆弧
        canvas.rotate(startAngle - 90, cx, cy);
        mPaint.setShader(mSweepGradient);
        // After the rotation by startAngle - 90, sweep 0 sits at startAngle. Rotating the canvas
        // also turns the gradient, so its start colour lines up with the arc start.
        canvas.drawArc(mOutRect, 0, percent * 360f, false, mPaint);

        //填充半圆
        canvas.rotate(percent * 360f + 90, cx, cy);
        // The canvas has now turned startAngle + percent * 360 in total, which carries the
        // rectangle from the top of the ring to the arc's end. Turning 270 degrees about its own
        // centre points the 0-180 sweep, normally the lower half, clockwise ahead of the arc.
        canvas.rotate(270, mHalfCircleRect.centerX(), mHalfCircleRect.centerY());
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.FILL);

        /* mArgbEvaluator计算出半圆的颜色 */
        mPaint.setColor((int) mArgbEvaluator.evaluate(percent, traceStartColor, traceEndColor));

        canvas.drawArc(mHalfCircleRect, 0, 180, false, mPaint);
        canvas.restore();
    }

    private void reset() {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        resetSweepGradient(measuredWidth, measuredHeight);
        resetOutRect(measuredWidth, measuredHeight);
        resetHalfCircleRect(measuredWidth, measuredHeight);
    }

    private void resetSweepGradient(int width, int height) {
        mSweepGradient = new SweepGradient(
                width / 2f, height / 2f,
                new int[]{traceStartColor, traceEndColor},
                null);
    }

    private void resetOutRect(int width, int height) {
        int smallestSide = Math.min(width, height);
        float length = smallestSide - strokeWidth;
        float left = (width - length) / 2f;
        float top = (height - length) / 2f;
        // For 300x200 with stroke 20: length 180, rect (60,10,240,190); the stroke then reaches y
        // 0 and 200.
        mOutRect.set(left, top, left + length, top + length);
    }

    private void resetHalfCircleRect(int width, int height) {
        // The rectangle is strokeWidth on each side, so the half-disc's diameter equals the stroke
        // width.
        float radius = strokeWidth;
        float left = (width - strokeWidth) / 2f - 5f;
        // Aligns with the top of the ring's square, so the rectangle covers the stroke band there.
        float top = (height - Math.min(width, height)) / 2f;
        float right = radius + left;
        float bottom = radius + top;
        mHalfCircleRect.set(left, top, right, bottom);
    }

    private void ensureValueUsable() {
        if (percent > 1) {
            percent = 1f;
        } else if (percent < 0) {
            percent = 0f;
        }
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    /**
     * ObjectAnimator reaches this setter through the name "percent", so every animation frame is
     * clamped too.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        ensureValueUsable();
        invalidate();
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Both rectangles depend on the stroke width; the gradient does not.
        resetOutRect(measuredWidth, measuredHeight);
        resetHalfCircleRect(measuredWidth, measuredHeight);
        invalidate();
    }

    public int getTraceEndColor() {
        return traceEndColor;
    }

    public void setTraceEndColor(int traceEndColor) {
        this.traceEndColor = traceEndColor;
        // The gradient holds its colours from construction, so it must be rebuilt.
        resetSweepGradient(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public int getTraceStartColor() {
        return traceStartColor;
    }

    public void setTraceStartColor(int traceStartColor) {
        this.traceStartColor = traceStartColor;
        resetSweepGradient(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public int getTrackColor() {
        return trackColor;
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        invalidate();
    }

    /**
     * Kept so a new animation can cancel one still running.
     */
    ObjectAnimator objectAnimator;

    public void setPercentAnim(float target) {
        setPercentAnim(target, 500);
    }

    public void setPercentAnim(float target, long duration) {
        // Clamps the current value, which becomes the animation's start; the target is clamped
        // frame by frame in setPercent.
        ensureValueUsable();
        if (objectAnimator != null) objectAnimator.cancel();
        objectAnimator = ObjectAnimator.ofFloat(this, "percent", percent, target);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

}
