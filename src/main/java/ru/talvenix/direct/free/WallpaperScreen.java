/*
 * Shows a view whose long press is handled by WallpaperLongClickListener, and drives two
 * DialogList menus. The main menu (mode 3, request 48) leads to the app picker (mode 2, request
 * 49), the live wallpaper chooser, or the current live wallpaper's settings. An app chosen in the
 * picker is launched in its own task. launchingExternal lets onStop tell a stop caused by one of
 * these launches, which keeps the activity, from any other stop, which finishes it.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class WallpaperScreen extends Activity {

	
	boolean showMenu = false;
	int color;
	
	/**
	 * Non-zero while this activity has started another one; the next onStop clears it instead of
	 * finishing.
	 */
	int launchingExternal = 0;
	
	
	/**
	 * The flag is set before launching, so the stop that follows does not finish this activity and
	 * lose the result.
	 */
	private void showPickerDialog() {
		launchingExternal = 1;
		Intent wallpDialogIntent = new Intent(getBaseContext(), DialogList.class);
		wallpDialogIntent.putExtra("color", color);
		wallpDialogIntent.putExtra("mode", 2);
		startActivityForResult(wallpDialogIntent, 49);
	}
	
	
	ArrayList entries = new ArrayList();


	public final void showMainMenu() {
		launchingExternal = 1;
		Intent menuDialogIntent = new Intent(getBaseContext(), DialogList.class);
		menuDialogIntent.putExtra("color", color);
		menuDialogIntent.putExtra("mode", 3);
		startActivityForResult(menuDialogIntent, 48);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 48) {
				// The -1 default matches no case, so a result without a position does nothing.
				int selectedOption = data.getIntExtra("pos", -1);
				switch (selectedOption) {
					case 0:
						showPickerDialog();
						break;
					case 1:
						launchingExternal = 1;
						Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
						startActivity(intent);
						break;
					case 2:
						WallpaperManager manager = WallpaperManager.getInstance(getBaseContext());
						WallpaperInfo info = manager.getWallpaperInfo();
						// A null info means no live wallpaper is active, so there are no settings
						// to open.
						if (info != null) {
					        // The change-live-wallpaper action needs API 16 or later; on older
					        // versions this option does nothing.
					        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					        	launchingExternal = 1;
					        	Intent intent1 = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
								intent1.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
										info.getComponent());
								startActivity(intent1);
							}
						} else {
							Toast.makeText(this, getResources().getString(R.string.wallpaper_no_settings), Toast.LENGTH_SHORT).show();
						}
						break;
				}			
			} else if (requestCode == 49) {
				// The picker returns the chosen activity's class and package names.
				String className = data.getStringExtra("name");
				String packageName = data.getStringExtra("package");
				Intent newIntent = new Intent(Intent.ACTION_MAIN);
				newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				newIntent.setComponent(new ComponentName(packageName, className));
				// Launcher-style flags: start in a separate task, keep this launch out of recents,
				// and let the system reset that task when it is brought forward.
				newIntent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
						Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				startActivity(newIntent);
				launchingExternal = 1;
				
			}
		}
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper);
		Intent intent = getIntent();
		color = intent.getIntExtra("color", 0);
		showMenu = intent.getBooleanExtra("menu", false);
		
		// The "menu" extra opens the app picker at once, not the main menu.
		if (showMenu)
			showPickerDialog();
		
        WallpaperLongClickListener wlcl = new WallpaperLongClickListener(this);
        findViewById(R.id.wallpaperTransparent).setOnLongClickListener(wlcl);
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Only the first stop after a launch is spared; any other stop finishes the activity.
		if (launchingExternal != 0)
			launchingExternal = 0;
		else
			finish();
		
	}
}
