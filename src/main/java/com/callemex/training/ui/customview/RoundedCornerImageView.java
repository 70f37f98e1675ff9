/*
 * Clips the ImageView's normal drawing to a rounded rectangle. The view is first drawn into an
 * offscreen bitmap, a black rounded rectangle is painted into a second bitmap, and the first
 * bitmap is then drawn over it with SRC_IN so only pixels inside the rectangle remain. The radius
 * is given in dp and stored in pixels.
 */
package com.callemex.training.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * @desc:圆角Imageview
 *
 */
public class RoundedCornerImageView extends ImageView {
	private float radius;
	/**
	 * Field initialisers run after the super constructor, so getContext already returns the
	 * constructor's context here.
	 */
	private final float density = getContext().getResources()
			.getDisplayMetrics().density;

	public RoundedCornerImageView(Context context) {
		super(context);
		initRoundness();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRoundness();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initRoundness();
	}

	@Override
	public void draw(Canvas canvas) {
		// Both bitmaps are allocated on every draw, and Bitmap.createBitmap throws when the width
		// or height is zero, as it is before layout.
		int w = getWidth();
		int h = getHeight();

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 构建新的画布,用来显示圆角矩形图片
		Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 构建新的画布,用来显示需要的图片

		Canvas bitmapCanvas = new Canvas(bitmap);
		Canvas targetCanvas = new Canvas(target);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(0xff000000);// 设置为黑色，在重叠效果中，只保留所有与下层图片重叠位置的上层图片形成的图形
		super.draw(targetCanvas);// 原始图片
		// Alpha 0 keeps everything outside the rounded rectangle transparent, so SRC_IN drops
		// those pixels of the image.
		bitmapCanvas.drawARGB(0, 0, 0, 0);
		bitmapCanvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, p);// 画一个黑色带圆角的矩形，然后画上目标图片，形成圆弧边的图形
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 取两层图像交集部份
		bitmapCanvas.drawBitmap(target, 0, 0, p);
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
	}

	/**
	 * 获取设置的圆角弧度
	 * 
	 * @return
	 */
	public float getRoundness() {
		// Converts the stored pixel radius back to dp; with density 2, a stored 200 px returns
		// 100.
		return radius / density;
	}

	/**
	 * 设置圆角弧度
	 * 
	 * @param radius
	 */
	public void setRoundness(float radius) {
		// Example: at density 2, setRoundness(100) stores a radius of 200 px.
		this.radius = density * radius;
	}

	/**
	 * 初始化圆角的弧度值
	 */
	private void initRoundness() {
		// Every constructor sets a default radius of 100 dp.
		setRoundness(100);
	}
}
