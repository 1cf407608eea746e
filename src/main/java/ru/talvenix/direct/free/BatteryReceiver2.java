package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the charger: the "plugged" extra is 0 while the device runs on its battery.
 */
final class BatteryReceiver2 extends BroadcastReceiver {

	final HomeFragment2 fragment;

	BatteryReceiver2(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing extra also reads 0, so unplugged; any nonzero source counts as charging.
		fragment.plugOn = intent.getIntExtra("plugged", 0) != 0;
		fragment.updateSwitcherIcon();
	}
}
