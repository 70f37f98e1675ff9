/*
 * Draws a circular progress indicator: a grey ring, a red arc running clockwise from the top of
 * the ring, a percentage in the middle and, in one mode, a caption above it and a target line
 * below it. setProgress turns a progress value into an arc angle measured against max. When the
 * mode changes, it stores targets and starts ProgressAnimation, whose frames ramp sweepAngle and
 * currentProgress from zero to those targets and trigger redraws. A call in the same mode sets
 * both values at once. onDraw only reads sweepAngle, currentProgress and mode, so all visible
 * state passes through those fields.
 */
package com.callemex.training.bm_ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.callemex.training.bm_ui.util.DensityUtils;

import java.text.DecimalFormat;

public class CircleBar extends View {

    /**
     * Recomputed in every onDraw from the current view size, so the arc always lines up with the
     * background circle.
     */
    private RectF arcBounds = new RectF();      //扇形的外接矩形
    private float boundSize;                    //外接矩形的大小
    /**
     * Denominator for the progress-to-angle conversion; a progress equal to max gives a full
     * 360-degree arc.
     */
    private int max = 100;                      //max, progress of 100%
    private int targetProgress;                 //进度值
    /**
     * The value actually drawn as text; it trails targetProgress while the animation runs and
     * equals it at the end.
     */
    private int currentProgress;
    /**
     * Stays 0 until the first setProgress; 1 shows only the percentage, 2 adds the caption lines,
     * and any other value leaves all three strings empty.
     */
    private int mode;                           //模式，状态
    private float strokeWidth;                  //圆环弧线的宽度
    private float padding;                      //圆环边框间隔
    private int inset;                          //圆环到视图边缘的距离
    private int lineSpacing;
    /**
     * Degrees currently drawn by onDraw, starting at -90 (twelve o'clock) and running clockwise.
     */
    private float sweepAngle;
    private float targetSweep;                  //需要达到目标的扇形角度
    private Paint progressPaint;                //进度圆弧画笔
    private Paint bgPaint;                      //背景圆环画笔
    private Paint percentPaint;                 //画笔第一排内容
    private Paint subTextPaint;                 //画笔第二排内容
    ProgressAnimation animation;                //动画

    private int percentTextSize;                //第一行进度值字体大小
    private int largeSize;                      //超大字号
    private int subTextSize;                    //第二行进度值字体大小

    public CircleBar(Context context) {
        super(context);
        init();
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Converts fixed dp and sp sizes to pixels for this screen and builds the four paints; both
     * ring paints share strokeWidth, so the red arc exactly covers the grey ring.
     */
    private void init() {
        strokeWidth = DensityUtils.dpToPx(getContext(), 7f);
        percentTextSize = DensityUtils.spToPx(getContext(), 15f);
        largeSize = DensityUtils.spToPx(getContext(), 50f);
        subTextSize = DensityUtils.spToPx(getContext(), 25f);
        lineSpacing = DensityUtils.dpToPx(getContext(), 60f);
        inset = DensityUtils.dpToPx(getContext(), 20f);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);// 设置画笔为抗锯齿
        progressPaint.setColor(Color.RED);// 设置画笔颜色
        progressPaint.setStyle(Paint.Style.STROKE);// 设置画笔风格为空心
        progressPaint.setStrokeWidth(strokeWidth);// 设置画笔笔刷粗细

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(0xFFDBDBDB);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        percentPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(Color.parseColor("#ff0000"));
        percentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        percentPaint.setTextAlign(Paint.Align.LEFT);
        percentPaint.setTextSize(percentTextSize);

        subTextPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
        subTextPaint.setAntiAlias(true);
        subTextPaint.setColor(Color.parseColor("#a1a3a6"));
        subTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        subTextPaint.setTextAlign(Paint.Align.LEFT);
        subTextPaint.setTextSize(subTextSize);

        targetProgress = 0;
        targetSweep = 0f;

        animation = new ProgressAnimation();
        // One second for a full ramp from zero to the target.
        animation.setDuration(1000);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight() / 2;
        int width = getWidth() / 2;
        // Half the shorter side, so the ring fits a non-square view; e.g. 400x300 px gives width
        // 200, height 150 and smaller 150, and with an inset of 40 px the circle has radius 110
        // and arcBounds spans 90..310 by 40..260, the circle's own bounding square.
        int smaller = height < width ? height : width;
        canvas.drawCircle(width, height, smaller-inset, bgPaint);//画一个圆背景
        arcBounds.top = height - smaller + inset;//绘制矩形的距离
        arcBounds.bottom = height + smaller - inset;
        arcBounds.left = width - smaller + inset;
        arcBounds.right = smaller + width - inset;
        // Drawn over the background circle with the same stroke width, so only the covered part of
        // the ring turns red.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);//画圆弧
        Rect bounds = new Rect();
        String text = "";
        String topText = "";
        String bottomText = "";
        if(mode == 1){
            text = String.valueOf(currentProgress);

        }else if(mode == 2){
            topText = "卡路里";
            bottomText = "目标:100";
            text = String.valueOf(currentProgress);

        }else if(mode == 3){

        }
        percentPaint.getTextBounds(text, 0, text.length(), bounds);
        // The baseline is moved down by half the measured glyph height so the number sits near the
        // vertical centre; horizontal centring uses the width of the number alone.
        canvas.drawText(text + "%", arcBounds.centerX() - percentPaint.measureText(text) / 2, arcBounds.centerY() + bounds.height() / 2, percentPaint);
        //set top text
        subTextPaint.getTextBounds(topText, 0, topText.length(), bounds);
        // Placed lineSpacing above the centre line; an empty string draws nothing visible.
        canvas.drawText(topText, arcBounds.centerX() - subTextPaint.measureText(topText) / 2, arcBounds.centerY() + bounds.height() / 2 - lineSpacing, subTextPaint);
        //set bottom text
        subTextPaint.getTextBounds(bottomText, 0, bottomText.length(), bounds);
        // Mirrors the top line, lineSpacing below the centre.
        canvas.drawText(bottomText, arcBounds.centerX() - subTextPaint.measureText(bottomText) / 2, arcBounds.centerY() + bounds.height() / 2 + lineSpacing, subTextPaint);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Forces a square view using the smaller of the two sizes the parent allows.
        int square = height < width ? height : width;
        setMeasuredDimension(square, square);    // Default dimensions
        boundSize = square - strokeWidth - padding;
        arcBounds.set(strokeWidth + padding, strokeWidth + padding, boundSize, boundSize);
    }

    public void playAnimation() {
        startAnimation(animation);
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Only a change of mode animates, and the targets are stored here for ProgressAnimation to
     * read on its frames. In the same mode the new value shows at once; e.g. progress 25 with max
     * 100 gives 25 / 100 * 360 = 90 degrees, a quarter ring from twelve to three o'clock.
     */
    public void setProgress(int progress, int mode) {
        DecimalFormat fnum = new DecimalFormat("##.00%");//字符样式
        //判断模式是否相同，不同则开启动画，相同则重新设置进度值
        if(this.mode != mode){
            playAnimation();
            targetSweep = Float.valueOf(progress) / Float.valueOf(max) * 360;
            this.targetProgress = progress;
            this.mode = mode;
        }else{
            this.currentProgress = progress;
            sweepAngle = Float.valueOf(progress) / Float.valueOf(max) * 360;
        }
        // Requests a redraw so onDraw picks up the updated fields.
        postInvalidate();
    }

    public class ProgressAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Before the end, both values are the targets multiplied by the interpolated time;
            // e.g. at 0.5 with targets of 90 degrees and 25, sweepAngle is 45 and currentProgress
            // is (int) 12.5 = 12.
            if (interpolatedTime < 1.0f) {
                sweepAngle = targetSweep * interpolatedTime;
                currentProgress = (int) (targetProgress * interpolatedTime);
            } else {
                // The last frame assigns the targets directly, so truncation cannot leave the text
                // one short.
                sweepAngle = targetSweep;
                currentProgress = targetProgress;
            }
            postInvalidate();
        }
    }

}
