/*
 * Lets the user tick which apps to hide and saves the ticked set to the database. onCreate copies
 * every shared AppList entry and sets each copy's index to 1 (ticked) or 0 from bit 2 of the
 * shared index, so ticking never touches the shared list. autoSelect ticks apps whose class names
 * are stored in db slots, and clearSelection unticks everything; both update autoMode and the tile
 * 1 label. saveSelection writes the ticked uris into the 48 hidden slots, then returns RESULT_OK
 * and finishes.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AppsSettings extends Activity {

	HomeDbHelper db = new HomeDbHelper(this);

	AppsCheckedAdapter appsSettingsAdapter;
	ListView appsSettingsList;
	ArrayList apps;
	Context context;
	
	/**
	 * True while no app is ticked, and tile 1 then reads auto; false after autoSelect ticks
	 * something, and tile 1 then reads clear.
	 */
	boolean autoMode = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_settings);
		
		context = this;
		
		Intent initialIntent = getIntent();
		int mainColor = initialIntent.getIntExtra("color", 0);
		
		LinearLayout stripe1 = (LinearLayout) findViewById(R.id.appsSettingsStripe1);
		stripe1.setBackgroundColor(Palette.getBorderColor(mainColor));
		LinearLayout stripe2 = (LinearLayout) findViewById(R.id.appsSettingsStripe2);
		stripe2.setBackgroundColor(Palette.getBorderColor(mainColor));
		
		AppsSettingsClickListener appsSettingsClickListener = new AppsSettingsClickListener(this);
		findViewById(R.id.appsSettingsTransparent).setOnClickListener(appsSettingsClickListener);
		findViewById(R.id.appsSettingsTile1).setOnClickListener(appsSettingsClickListener);
		findViewById(R.id.appsSettingsTile2).setOnClickListener(appsSettingsClickListener);
		
		appsSettingsList = (ListView) findViewById(R.id.appsSettingsList);
		
		ArrayList allApps = AppList.getInstance(getBaseContext()).getApps();
		
		if (apps==null) apps = new ArrayList(allApps.size());
        apps.clear();
        
        boolean hidden = false;
        
        for (int i = 0; i < allApps.size(); i++) {
        	AppEntry allApp = (AppEntry) allApps.get(i);
        	
        	// Work on copies of the shared entries
        	AppEntry app = new AppEntry();
        	app.label = allApp.label;
        	app.icon = allApp.icon;
        	app.uri = allApp.uri;
        	app.packageName = allApp.packageName;
			
        	// For example, a shared index of 3 or 2 gives a ticked copy, and 1 or 0 gives an
        	// unticked one.
        	if ((allApp.index & 2)>0) {
        		app.index = 1;
        		hidden = true;
        	} else {
        		app.index = 0;
        	}

        	apps.add(app);
        }
        
        // With nothing hidden at start, tile 1 shows the auto label instead of its layout text.
        if (hidden==false) {
        	autoMode = true;
        	TextView tile1Text = (TextView) findViewById(R.id.appsSettingsTile1);
        	tile1Text.setText(R.string.b_auto);
        }
		
		appsSettingsAdapter = new AppsCheckedAdapter(getLayoutInflater(), apps);
		appsSettingsList.setAdapter(appsSettingsAdapter);
		
		AppsSettingsItemClickListener appsSettingsItemClickListener = new AppsSettingsItemClickListener(this);
		appsSettingsList.setOnItemClickListener(appsSettingsItemClickListener);
	}
	
	/**
	 * Reads class names from db slots 0 to 37, skipping empty slots, and ticks every listed app
	 * whose uri equals one of them. Ticks already set are kept, since this method only adds them.
	 */
	final void autoSelect() {
		ArrayList hiddenApps = new ArrayList(48);
		
		for (int i=0; i<38; i++) {
			ShortcutInfo hiddenApp = db.getApp(i);
			
			if (hiddenApp.className.isEmpty()) continue;
			if (hiddenApp.className.isEmpty()) continue;
			
			hiddenApps.add(hiddenApp.className);
		}
		
		boolean someHiddenFound = false;
		
		for (int i=0; i<hiddenApps.size(); i++) {
			String hiddenUri = (String) hiddenApps.get(i);
			
			for (int j=0; j<apps.size(); j++) {
	        	AppEntry app = (AppEntry) apps.get(j);
				
				if (app.uri.equals(hiddenUri)) {
					app.index = 1;
					someHiddenFound = true;
					// Only the first entry with a matching uri is ticked for each stored name.
					break;
				}
			}
		}
		
		// The adapter holds the same list, so a redraw is enough to show the new ticks.
		appsSettingsList.invalidateViews();
		
		if (someHiddenFound==true) {
			autoMode = false;
        	TextView tile1Text = (TextView) findViewById(R.id.appsSettingsTile1);
        	tile1Text.setText(R.string.b_clear);
		} else {
			// When no stored name matches, autoMode and the label stay as they were and only the
			// toast appears.
			Toast theToast = Toast.makeText(this, getResources().getString(R.string.auto_caution), Toast.LENGTH_SHORT);
			theToast.show();
		}
	}
	
	/**
	 * Unticks every entry and returns tile 1 to the auto label; nothing is written until
	 * saveSelection runs.
	 */
	final void clearSelection() {
		for (int i=0; i<apps.size(); i++) {
			AppEntry app = (AppEntry) apps.get(i);
			app.index = 0;
		}
		
		appsSettingsList.invalidateViews();
		
		autoMode = true;
		TextView tile1Text = (TextView) findViewById(R.id.appsSettingsTile1);
    	tile1Text.setText(R.string.b_auto);
	}
	
	/**
	 * Collects the uris of ticked entries in list order, so the first ticked app goes to slot 0.
	 */
	final void saveSelection() {
		ArrayList hiddenApps = new ArrayList(48);
		
		for (int i=0; i<apps.size(); i++) {
			AppEntry app = (AppEntry) apps.get(i);
			
			if (app.index>0) {
				hiddenApps.add(app.uri); 
			}
		}

		// At most 48 hidden apps are written, into slots 0 to n-1, and slots n to 47 are emptied;
		// a larger selection opens the full dialog and saves nothing.
		if (hiddenApps.size()<=48) {
			for (int i=0; i<48; i++) {
				// For example, 3 ticked apps fill slots 0 to 2 and write empty text to slots 3 to
				// 47.
				db.updateHiddenText(i, i<hiddenApps.size() ? (String) hiddenApps.get(i) : "");
			}
			
			// The caller receives RESULT_OK with no data Intent.
			setResult(Activity.RESULT_OK, null);
			finish();
		} else {
			AlertDialog.Builder adb = new AlertDialog.Builder(context);
			
			adb.setTitle(R.string.title_hidden);
			adb.setMessage(R.string.app_full);
			
			adb.setIcon(getResources().getDrawable(R.drawable.icon_menu));
			adb.setCancelable(true);
			adb.setNegativeButton(R.string.b_close, null);
			adb.show();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		finish();
	}
}
