package ru.talvenix.direct.free;

/**
 * Gets the pen state from the Samsung pen receiver (true while the pen is inserted); a pen taken
 * out turns the stylus state on.
 */
final class PenInsertCallback implements com.samsung.pen.PenInsertListener {

	final HomeFragment2 fragment;

	PenInsertCallback(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPenInsert(boolean inserted) {
		// Inverted: the stylus state is on while the pen is out.
		fragment.stylusOn = !inserted;
		fragment.updateSwitcherIcon();
	}
}
