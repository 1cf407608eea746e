/*
 * Settings screen that tints three stripes with the Palette border color for the "color" extra. It
 * shows the rotation-on icon when system accelerometer rotation is 1, and routes clicks on all
 * eight controls to one SettingsClickListener. When request 96 returns RESULT_OK, it sets a result
 * of 2, which HomeMain treats as a reload. It finishes on onStop, so it never stays in the back
 * stack.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MainSettings extends Activity {
	
	int color;
	
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		if (result == RESULT_OK) {
			if (request == 96) {
				Intent ret = new Intent();
				ret.putExtra("result", 2);
				setResult(RESULT_OK, ret);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_settings);
		color = this.getIntent().getIntExtra("color", 0);
		((LinearLayout) findViewById(R.id.settingsStripe1)).setBackgroundColor(Palette.getBorderColor(color));
		((LinearLayout) findViewById(R.id.settingsStripe2)).setBackgroundColor(Palette.getBorderColor(color));
		((LinearLayout) findViewById(R.id.settingsStripe3)).setBackgroundColor(Palette.getBorderColor(color));
		// If the system setting is missing, the value stays 0 and the icon from the layout is
		// kept.
		int accele = 0;
	    try {
			accele = Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (SettingNotFoundException e) {
		}
	    if (accele == 1) {
	    	((ImageView) findViewById(R.id.settingsRotateIcon1)).setImageResource(R.drawable.rotation_on);
	    }
		SettingsClickListener listener = new SettingsClickListener(this);
		findViewById(R.id.settingsTransparent).setOnClickListener(listener);
		findViewById(R.id.settingsRotate1).setOnClickListener(listener);
		findViewById(R.id.settingsRotate2).setOnClickListener(listener);
		findViewById(R.id.settingsTile1).setOnClickListener(listener);
		findViewById(R.id.settingsTile2).setOnClickListener(listener);
		findViewById(R.id.settingsTile3).setOnClickListener(listener);
		findViewById(R.id.settingsTile4).setOnClickListener(listener);
		findViewById(R.id.settingsAbout).setOnClickListener(listener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
}
