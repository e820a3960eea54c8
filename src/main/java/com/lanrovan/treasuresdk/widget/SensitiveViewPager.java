/*
 * A ViewPager that starts its own drag from dispatchTouchEvent once the finger moves right by more
 * than the touch slop, unless it first moved down past the slop. While dragging, MOVE, UP and
 * CANCEL events are also fed to onTouchEvent. Every event still goes through normal dispatch. Any
 * Throwable makes the method return false.
 */
package com.lanrovan.treasuresdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SensitiveViewPager extends ViewPager {
	private boolean dragging;
	private int touchSlop;
	private float touchDownX;
	private float touchDownY;

	public SensitiveViewPager(Context context) {
		this(context, null);
	}

	public SensitiveViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// event : 滑动事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: // 取消或抬起手指时
				// Ends the drag and passes the final event on so the pager can settle.
				if (dragging) {
					dragging = false;
					onTouchEvent(event);
				}
				break;

			case MotionEvent.ACTION_MOVE: { // 当手指滑动时
				if (dragging) {
					onTouchEvent(event);
				} else {
					float yDiff = event.getY() - touchDownY;
					// A downward move beyond the slop skips the drag check for this event.
					if (yDiff > touchSlop)
						break;  // 跳出switch语句

					float xDiff = event.getX() - touchDownX;
					if (xDiff > touchSlop) {
						// Resets the start x to the current position, so the drag starts from this
						// point.
						touchDownX = event.getX();
						dragging = true;
						onTouchEvent(event);
					}
				}
				break;
			}
			default:
				break;
			}

			return super.dispatchTouchEvent(event);
		} catch (Throwable e) { //捕捉所有异常

		}
		return false;
	}
}
