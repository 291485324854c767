/*
 * Image view that resizes itself on pinch. A ScaleGestureDetector sees every touch, and its
 * listener multiplies the view's layout width and height by the gesture factor. Touches the
 * detector reports as handled stop there, and the rest go to normal ImageView handling.
 */
package com.xh.common.widget.imagedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xh.xhcore.common.util.XHLog;

/**
 * <br>
 * <b>功能：</b>图片放大缩小处理类<br>
 * <b>用法：</b>需要放大缩小的地方使用ZoomImageView代替ImageView<br>
 */
public class ZoomImageView extends ImageView {

	private static final String TAG = "ZoomImageView";

	ScaleGestureDetector mScaleDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Let the ScaleGestureDetector inspect all events.
		boolean flag = mScaleDetector.onTouchEvent(ev);
		if(flag) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private class ScaleListener 
	extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		public static final int WIDTHMIN = 100;
		public static final int WIDTHMAX = 2000;

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			XHLog.d(TAG, "003 scale begin");
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			XHLog.d(TAG, "003 scale ...factor=" + detector.getScaleFactor());
			// Resizing works through layout params, so the parent must supply
			// FrameLayout.LayoutParams, and width and height are scaled as pixel sizes.
			FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) ZoomImageView.this.getLayoutParams();
			float factor = detector.getScaleFactor();
			int wOld = ll.width;
			int hOld = ll.height ;
			int wNew = (int) (wOld * factor) ;
			int hNew = (int) (hOld * factor) ;
			// Growing applies only while the new width stays under WIDTHMAX, and shrinking only
			// while it stays over WIDTHMIN. Width 400 with factor 1.1 gives 440, but width 1900
			// with factor 1.1 gives 2090 and is rejected. A factor that leaves the truncated width
			// unchanged is skipped.
			if(wNew != wOld) {
				if(factor > 1 && wNew < WIDTHMAX) {
					ll.width = wNew;
					ll.height = hNew;
					ZoomImageView.this.setLayoutParams(ll);
				} else if(factor < 1 && wNew > WIDTHMIN) {
					ll.width = wNew;
					ll.height = hNew;
					ZoomImageView.this.setLayoutParams(ll);
				}
			} else {
				XHLog.d(TAG, "003 scale 过滤");
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			XHLog.d(TAG, "003 scale end");
			super.onScaleEnd(detector);
		}

	}

}
