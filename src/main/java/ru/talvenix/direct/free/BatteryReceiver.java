/*
 * Receives battery broadcasts for DeviceScreen, writes the charge percent into its text view and
 * picks one of eight meter images by threshold.
 */
package ru.talvenix.direct.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {
	
	final DeviceScreen screen;
	
	BatteryReceiver(DeviceScreen deviceScreen) {
		screen = deviceScreen;
	}
	
	/**
	 * Holds the last level read; it is -1 until the first broadcast arrives.
	 */
	int level = -1;

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing extra gives -1, which prints as -1% and falls through to the empty meter
		// image.
		level = intent.getIntExtra("level", -1);
		String batteryString = screen.getResources().getString(R.string.battery1) + " " + level + "%";
		screen.batteryInfoText.setText(batteryString);
		
		// The thresholds run from the top down and each branch returns, so the first bound
		// exceeded wins: 91 gives image 7, 77 gives 6, 76 gives 5, and 10 or less gives 0.
		if (level > 90) {
			screen.batteryMeter.setImageResource(R.drawable.mini_battery_7);
			return;
		} 
		else
		if (level > 76) {
			screen.batteryMeter.setImageResource(R.drawable.mini_battery_6);
			return;
		} 
		else
		if (level > 63) {
			screen.batteryMeter.setImageResource(R.drawable.mini_battery_5);
			return;
		} 
		else
		if (level > 50) {
			screen.batteryMeter.setImageResource(R.drawable.mini_battery_4);
			return;
		} 
		else
		if (level > 37) {
			screen.batteryMeter.setImageResource(R.drawable.mini_battery_3);
			return;
		} 
		else
		if (level > 24) {
			screen.batteryMeter.setImageResource(R.drawable.mini_battery_2);
			return;
		}
		else
		if (level > 10) {
			screen.batteryMeter.setImageResource(R.drawable.mini_battery_1);
			return;
		}
		else {
			screen.batteryMeter.setImageResource(R.drawable.mini_battery_0);
			return;
		}		
	}

}
