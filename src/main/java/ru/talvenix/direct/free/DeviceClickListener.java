/*
 * Dispatches taps on the device screen by view id. Each of the four switch rows has an image that
 * toggles its switch and a text that opens that switch's settings. Four tiles launch slots 12 to
 * 15, and four setting buttons open their configured pages. The settings button opens the system
 * settings, and the background closes the screen. DeviceLongClickListener handles long presses on
 * the same ids.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

final class DeviceClickListener implements View.OnClickListener {
	
	final DeviceScreen screen;
	
	DeviceClickListener(DeviceScreen deviceScreen) {
		screen = deviceScreen;
	}

	@Override
	public final void onClick(View v) {
        switch(v.getId()) {

        case R.id.deviceTransparent:
        	screen.finish();
        	break;
                        
        case R.id.deviceSwitch1:
        	// The row's own ImageView is passed in, so toggleSwitchItem can act on the image that
        	// was tapped.
        	screen.toggleSwitchItem(screen.switchItem1, (ImageView) screen.findViewById(R.id.deviceSwitch1));
        	break;

        case R.id.deviceSwitchText1:
        	screen.openSwitchSettings(screen.switchItem1);
        	break;                       

        case R.id.deviceSwitch2:
        	screen.toggleSwitchItem(screen.switchItem2, (ImageView) screen.findViewById(R.id.deviceSwitch2));
        	break;

        case R.id.deviceSwitchText2:
        	screen.openSwitchSettings(screen.switchItem2);
        	break;
        	
        case R.id.deviceSwitch3:
        	screen.toggleSwitchItem(screen.switchItem3, (ImageView) screen.findViewById(R.id.deviceSwitch3));
        	break;

        case R.id.deviceSwitchText3:
        	screen.openSwitchSettings(screen.switchItem3);
        	break;   
        	
        case R.id.deviceSwitch4:
        	screen.toggleSwitchItem(screen.switchItem4, (ImageView) screen.findViewById(R.id.deviceSwitch4));
        	break;

        case R.id.deviceSwitchText4:
        	screen.openSwitchSettings(screen.switchItem4);
        	break;
        	
        case R.id.deviceTile1:
            // Tile numbers 12 to 15 match the numbers DeviceLongClickListener passes to chooseTile
            // for the same views.
            screen.launchTile(12);
            break;

        case R.id.deviceTile2:
            screen.launchTile(13);
            break;
            
        case R.id.deviceTile3:
            screen.launchTile(14);
            break;
            
        case R.id.deviceTile4:
            screen.launchTile(15);
            break;
        	
        case R.id.deviceSettings:
        	Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        	// NEW_TASK with RESET_TASK_IF_NEEDED starts Settings in its own task, the same flags
        	// AppList uses for app launches.
        	settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        	screen.startActivity(settingsIntent);
        	// Sets RESULT_OK with no data, but the screen is not finished here.
        	screen.setResult(Activity.RESULT_OK, null);
        	break;
        	
        case R.id.deviceSet1:
        	// Each setting button passes its own settingItem; a long press on it picks slot 0 to 3
        	// in DeviceLongClickListener.
        	screen.openSettingPage(screen.settingItem1);
        	break;
        case R.id.deviceSet2:
        	screen.openSettingPage(screen.settingItem2);
        	break;
        case R.id.deviceSet3:
        	screen.openSettingPage(screen.settingItem3);
        	break;
        case R.id.deviceSet4:
        	screen.openSettingPage(screen.settingItem4);
        	break;
        }    
	}
}
