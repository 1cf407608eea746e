package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On each system TIME_TICK lets the centre page switch night mode on or off.
 */
final class TimeTickReceiver2 extends BroadcastReceiver {

	final HomeFragment2 fragment;

	TimeTickReceiver2(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Unlike the other tick receivers, this one checks no action, so every broadcast delivered
		// here re-evaluates night mode.
		fragment.updateNightMode();
	}
}
