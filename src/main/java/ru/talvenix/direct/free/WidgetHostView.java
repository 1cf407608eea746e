/*
 * On touch-down it posts a LongPressChecker to run after 700 ms. It removes that checker when the
 * finger drifts 16 pixels or more vertically, lifts, or the gesture is cancelled. Once the checker
 * sets longPressFired, the next intercepted event returns true, so the rest of the gesture goes to
 * this view's onTouchEvent instead of the widget's content.
 */
package ru.talvenix.direct.free;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

/**
 *
 * AppWidgetHostView with its own long-press detection and error view.
 * Exceptions thrown while restoring the widget's state are swallowed.
 */
public final class WidgetHostView extends AppWidgetHostView {

	private LayoutInflater	inflater;

	private LongPressChecker		longPressChecker;

	private float					touchDownY;

	boolean							longPressFired;

	public WidgetHostView(Context context) {
		super(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected final View getErrorView() {
		// Inflated with this view as parent for its layout params, but not attached here.
		return inflater.inflate(R.layout.appwidget_error, this, false);
	}

	// Hands View's protected attach count on to LongPressChecker in this package.
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();

		// Also clears the fired flag and drops any pending check, so a cancelled press cannot fire
		// later.
		longPressFired = false;

		if (longPressChecker != null)
			removeCallbacks(longPressChecker);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (longPressFired) {
			longPressFired = false;
			return true;
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Kept to measure vertical drift in later MOVE events; horizontal movement is
				// never checked.
				touchDownY = ev.getY();
				longPressFired = false;

				if (longPressChecker == null)
					longPressChecker = new LongPressChecker(this);

				longPressChecker.saveAttachCount();

				postDelayed(longPressChecker, 700L);

				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Under 16 pixels of drift the check stays pending; more falls through to the
				// UP/CANCEL case and removes it. Example: down at y 100 and a move to 110 keeps
				// it, while a move to 120 cancels it.
				if (Math.abs(ev.getY() - touchDownY) < 16.0f) {
					break;
				}
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				longPressFired = false;

				if (longPressChecker != null) {
					removeCallbacks(longPressChecker);
				}
				break;
			}
		}

		// Returning false lets the widget's children keep receiving this gesture.
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		// Runs when this view handles events itself and applies the same drift and cancel rules;
		// returning true keeps the rest of the gesture coming here.
		switch (ev.getAction()) {

			case MotionEvent.ACTION_MOVE: {
				if (Math.abs(ev.getY() - touchDownY) < 16.0f) {
					break;
				}
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				longPressFired = false;

				if (longPressChecker != null) {
					removeCallbacks(longPressChecker);
				}
				break;
			}
		}

		return true;
	}

	@Override
	protected final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		try {
			super.dispatchRestoreInstanceState(container);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
