/*
 * Click handler for today's birthdays screen. Only the transparent backdrop is matched, so taps on
 * other views it is attached to do nothing.
 */
package ru.talvenix.direct.free;

import android.view.View;

/**
 * Tapping the transparent backdrop closes today's birthdays.
 */
final class BirthdaysTodayClickListener implements View.OnClickListener {

	final BirthdaysToday screen;

	BirthdaysTodayClickListener(BirthdaysToday birthdaysToday) {
		screen = birthdaysToday;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthdaysTodayTransparent:
			screen.finish();
			break;
		}
	}
}
