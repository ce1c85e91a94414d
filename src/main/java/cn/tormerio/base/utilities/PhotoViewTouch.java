/*
 * setImageMatrix captures a matrix set while a new bitmap awaits layout. onLayout, after the
 * superclass has rebuilt its base matrix, turns that capture into mSuppMatrix so the display
 * matrix equals what the caller set.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * 看图控件：imagezoom 2.3.0 在新图片的下一次布局时按显示方式重算矩阵，
 * 这里保留调用方在这之前设的矩阵（PhotoLoadTask 按屏宽缩放）
 */
public class PhotoViewTouch extends ImageViewTouch {
	private Matrix placed;
	private boolean laying;

	public PhotoViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		// laying keeps the superclass's own matrix updates during layout from being captured.
		if (!laying && mBitmapChanged && matrix != null) {
			placed = new Matrix(matrix);
		}
		super.setImageMatrix(matrix);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		laying = true;
		super.onLayout(changed, left, top, right, bottom);
		laying = false;
		if (placed != null && !mBitmapChanged) {
			// 显示矩阵 = 附加矩阵 × 基础矩阵，取附加矩阵 = 所设矩阵 × 基础矩阵的逆
			mBaseMatrix.invert(mSuppMatrix);
			mSuppMatrix.postConcat(placed);
			placed = null;
			setImageMatrix(getImageViewMatrix());
		}
	}
}
