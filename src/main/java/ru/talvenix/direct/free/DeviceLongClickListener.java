/*
 * Maps long presses on the device screen to the chooser for the pressed slot. Each switch image
 * and its text share one slot, numbered 0 to 3. Tiles use 12 to 15, as in DeviceClickListener, and
 * setting buttons use slots 0 to 3.
 */
package ru.talvenix.direct.free;

import android.view.View;

final class DeviceLongClickListener implements View.OnLongClickListener {
	
	final DeviceScreen screen;
	
	DeviceLongClickListener(DeviceScreen deviceScreen) {
		screen = deviceScreen;
	}

	@Override
	public final boolean onLongClick(View v) {
        switch ( v.getId() ) {
        
        // Stacked cases let both the image and its text label open the same chooser.
        case R.id.deviceSwitch1:
        case R.id.deviceSwitchText1:
        	screen.chooseSwitchSlot(0);
        	break;

        case R.id.deviceSwitch2:
        case R.id.deviceSwitchText2:
        	screen.chooseSwitchSlot(1);
        	break;

        case R.id.deviceSwitch3:
        case R.id.deviceSwitchText3:
        	screen.chooseSwitchSlot(2);
        	break;

        case R.id.deviceSwitch4:
        case R.id.deviceSwitchText4:
        	screen.chooseSwitchSlot(3);
        	break;

        case R.id.deviceTile1:
            screen.chooseTile(12);
            break;
            
        case R.id.deviceTile2:
            screen.chooseTile(13);
            break;            
            
        case R.id.deviceTile3:
            screen.chooseTile(14);
            break;
            
        case R.id.deviceTile4:
            screen.chooseTile(15);
            break;
            
        case R.id.deviceSet1:
        	screen.chooseSettingSlot(0);
        	break;
        case R.id.deviceSet2:
        	screen.chooseSettingSlot(1);
        	break;
        case R.id.deviceSet3:
        	screen.chooseSettingSlot(2);
        	break;
        case R.id.deviceSet4:
        	screen.chooseSettingSlot(3);
        	break;        	
        }		
		// Returns true for every view, so a long press is never followed by a click.
		return true;
	}
}
