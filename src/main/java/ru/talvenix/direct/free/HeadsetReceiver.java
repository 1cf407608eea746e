package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the headset jack: the "state" extra is 1 while a headset is plugged in.
 */
final class HeadsetReceiver extends BroadcastReceiver {

	final HomeFragment2 fragment;

	HeadsetReceiver(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only exactly 1 counts; a missing extra reads as 0, so unplugged.
		fragment.headsetOn = intent.getIntExtra("state", 0) == 1;
		fragment.updateSwitcherIcon();
	}
}
