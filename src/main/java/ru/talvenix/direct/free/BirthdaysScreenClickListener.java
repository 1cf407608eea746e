package ru.talvenix.direct.free;

import android.view.View;

/**
 * The transparent background closes the screen; the name and date tabs reorder the list, which
 * only happens when real birthdays were loaded.
 */
final class BirthdaysScreenClickListener implements View.OnClickListener {

	final BirthdaysScreen screen;

	BirthdaysScreenClickListener(BirthdaysScreen birthdaysScreen) {
		screen = birthdaysScreen;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthdaysTransparent:
			screen.finish();
			break;
		case R.id.birthdaysName:
			if (screen.hasBirthdays) {
				// refreshList restores the name order; the date tab then sorts that fresh list.
				screen.refreshList();
				// Without the notify, rows keep showing the old order.
				screen.birthdaysAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.birthdaysDate:
			if (screen.hasBirthdays) {
				screen.refreshList();
				screen.sortByDate();
				screen.birthdaysAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
