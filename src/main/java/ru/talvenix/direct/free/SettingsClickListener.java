/*
 * Dispatches taps on the settings screen: two tiles open sub-settings for a result under request
 * code 96, one opens the wallpaper screen, and one returns RESULT_OK with result 1 to the caller
 * before closing. The rotate buttons write the system auto-rotation and user_rotation settings
 * directly, and the remaining buttons open a mail composer or close the screen.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

final class SettingsClickListener implements View.OnClickListener
{
	final MainSettings settings;
	
	
	SettingsClickListener(MainSettings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.settingsTile1:
			{
				Intent intent = new Intent(settings.getBaseContext(), SettingsGeneral.class);
				intent.putExtra("color", settings.color);
				settings.startActivityForResult(intent, 96);
				break;
			}
			case R.id.settingsTile2:
			{
				Intent intent = new Intent(settings.getBaseContext(), SettingsPanels.class);
				intent.putExtra("color", settings.color);
				settings.startActivityForResult(intent, 96);
				break;
			}
			case R.id.settingsTile3:
			{
				Intent intent = new Intent(settings.getBaseContext(), WallpaperScreen.class);
				intent.putExtra("color", settings.color);
				// The wallpaper screen is started without awaiting a result, with menu set to
				// true.
				intent.putExtra("menu", true);
				settings.startActivity(intent);
				break;
			}
			case R.id.settingsTile4:
			{
				Intent intent = new Intent();
				intent.putExtra("result", 1);
				settings.setResult(Activity.RESULT_OK, intent);
				settings.finish();
				break;
			}
			
			case R.id.settingsRotate1:
			{
				int rotationSettings = 0;
				// A missing setting leaves 0, so the toggle below then turns auto-rotation on.
				try {rotationSettings = Settings.System.getInt(settings.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);}
				catch(Settings.SettingNotFoundException ee) {}
				
				if(rotationSettings == 1)
				{
					// The icon is switched to match the new state before the setting is written.
					final ImageView turnView = (ImageView) settings.findViewById(R.id.settingsRotateIcon1);
					turnView.setImageResource(R.drawable.rotation_off);
					Settings.System.putInt(settings.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
				}
				else
				{
					final ImageView turnView = (ImageView) settings.findViewById(R.id.settingsRotateIcon1);
					turnView.setImageResource(R.drawable.rotation_on);
					Settings.System.putInt(settings.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
				}
				break;
			}
			case R.id.settingsRotate2:
			{
				int rotationSettings = 0;
				try {rotationSettings = Settings.System.getInt(settings.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);}
				catch(Settings.SettingNotFoundException ee) {}
				
				// Auto-rotation is forced off first so the fixed orientation in user_rotation
				// applies.
				if(rotationSettings == 1)
				{
					Settings.System.putInt(settings.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
				}
				
				int userRotation = 0;
				try {userRotation = Settings.System.getInt(settings.getContentResolver(), "user_rotation");}
				catch(Settings.SettingNotFoundException ee) {}
				
				// user_rotation flips between 0 and 1; any nonzero value, such as 3, goes back to
				// 0.
				if(userRotation != 0)
				{
   					Settings.System.putInt(settings.getContentResolver(), "user_rotation", 0);
   				}
   				else
   				{
   					Settings.System.putInt(settings.getContentResolver(), "user_rotation", 1);
   				}
   				settings.finish();
				break;
			}			
			case R.id.settingsAbout:
			{
				// ACTION_SENDTO with a mailto uri lets only mail apps answer.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
				settings.startActivity(intent);
				break;
			}
			case R.id.settingsTransparent:
			{
				settings.finish();
				break;
			}
		}
	}
}
