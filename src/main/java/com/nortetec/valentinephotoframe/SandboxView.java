/*
 * Keeps one Matrix that maps the bitmap onto the view. It is fitted and centred whenever the size
 * changes, then shifted or scaled by touch. onTouchEvent changes the matrix on each move and calls
 * invalidate, and onDraw draws the bitmap through the matrix.
 */
package com.nortetec.valentinephotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the chosen photo fitted into its area. One finger drags the photo, two fingers pinch it
 * larger or smaller around the point between them.
 */
public class SandboxView extends View {

	private final Bitmap bitmap;
	private final RectF bounds;
	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastSpan;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Replaces any drag or pinch made so far. A 100x100 bitmap in a 400x600 view is scaled by
		// min(4, 6) = 4 to 400x400 and placed at y 100.
		matrix.setRectToRect(bounds, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			if (event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			} else {
				// Ratio of the finger distance now to the last one, applied around the fingers'
				// midpoint. For example, 200 px closing to 100 px gives a scale of 0.5.
				float scale = span(event) / lastSpan;
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
			}
			invalidate();
		}
		// When one of two fingers is lifted, the one left down drags on from where it is.
		int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		// Updated after every event, DOWN and POINTER_DOWN included, so the next move is measured
		// from here. lastSpan is refreshed only while two or more fingers are down.
		lastX = event.getX(index);
		lastY = event.getY(index);
		if (event.getPointerCount() > 1) {
			lastSpan = span(event);
		}
		return true;
	}

	private static float span(MotionEvent event) {
		// At least one pixel, so that two fingers on one spot do not divide by zero.
		return Math.max(1, (float) Math.hypot(event.getX(0) - event.getX(1),
				event.getY(0) - event.getY(1)));
	}
}
