/*
 * Shows a grid of apps taken from the shared AppList singleton, styled with the color that
 * db.getColor(2) returns, and handles its tiles. onCreate fills the apps list through reloadApps
 * before it builds the AppAdapter on that same list object, so a later reload that clears and
 * refills the list appears after invalidateViews without a new adapter. launchApp either opens
 * AppsMw or starts the app stored in db slot 109, first asking for one through DialogApps if that
 * slot is empty. onActivityResult handles the returned results, and the activity finishes itself
 * whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Apps extends Activity {

	/**
	 * Created at field initialisation with the activity as its context, before onCreate runs.
	 */
	HomeDbHelper db = new HomeDbHelper(this);

	AppAdapter appsAdapter;
	GridView appsGrid;
	/**
	 * Holds the AppEntry objects of the shared list and is the list the adapter shows.
	 */
	ArrayList apps;
	Context context;
	int mainColor;

	/**
	 * Set only in onCreate, when tile 3 exists and the multiwindow feature is supported; launchApp
	 * reads it to choose its branch.
	 */
	boolean isMultiwindow = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apps);
		
		context = this;
		
		// Later passed on as the "color" extra to AppsMw and DialogApps.
		mainColor = db.getColor(2);
		
		LinearLayout stripe1 = (LinearLayout) findViewById(R.id.appsStripe1);
		stripe1.setBackgroundColor(Palette.getBorderColor(mainColor));
		LinearLayout stripe2 = (LinearLayout) findViewById(R.id.appsStripe2);
		stripe2.setBackgroundColor(Palette.getBorderColor(mainColor));
		
		// Must run before the adapter is built, because apps is still null until reloadApps
		// creates it.
		reloadApps();
		
		appsAdapter = new AppAdapter(getLayoutInflater(), apps);
		appsGrid = (GridView) findViewById(R.id.appsGrid);
		appsGrid.setAdapter(appsAdapter);
		
		int orientation = getResources().getConfiguration().orientation;
		// Portrait gets 4 columns; any other orientation gets 5.
		if (orientation==Configuration.ORIENTATION_PORTRAIT) {
			appsGrid.setNumColumns(4);
		} else {
			appsGrid.setNumColumns(5);
		}
		
		AppItemClickListener appsItemClickListener = new AppItemClickListener(this);
		appsGrid.setOnItemClickListener(appsItemClickListener);
		
		AppDetailsLongClickListener appsItemLongClickListener = new AppDetailsLongClickListener(this);
		appsGrid.setOnItemLongClickListener(appsItemLongClickListener);
		
		AppsClickListener appsClickListener = new AppsClickListener(this);
		findViewById(R.id.appsTransparent).setOnClickListener(appsClickListener);
		findViewById(R.id.appsTile1).setOnClickListener(appsClickListener);
		findViewById(R.id.appsTile2).setOnClickListener(appsClickListener);
		findViewById(R.id.appsTile4).setOnClickListener(appsClickListener);
		
		// Layouts without appsIcon3 get no tile-3 handlers at all.
		if (findViewById(R.id.appsIcon3)!=null) {
			if (com.samsung.multiwindow.MultiWindowFeature.isSupported(context)) {
				ImageView appsMw = (ImageView) findViewById(R.id.appsIcon3);
				appsMw.setImageResource(R.drawable.programs_multiwindow);
				TextView appsMwText = (TextView) findViewById(R.id.appsText3);
				appsMwText.setText(R.string.programs_multiwindow);
				
				isMultiwindow = true;
			} else {
				// The long-press handler is attached only when the multiwindow feature is
				// unsupported.
				AppsLongClickListener appsLongClickListener = new AppsLongClickListener(this);
				findViewById(R.id.appsTile3).setOnLongClickListener(appsLongClickListener);
			}
			
			findViewById(R.id.appsTile3).setOnClickListener(appsClickListener);
		}
	}
	
	private void reloadApps() {
		// Hidden apps are re-marked only when the shared list reports no change.
		if (AppList.getInstance(getBaseContext()).isChanged()==false) {
			AppList.getInstance(getBaseContext()).markHidden();
		}
		
		ArrayList allApps = AppList.getInstance(getBaseContext()).getApps();
		
		// The list is created once and then reused, so the adapter keeps its reference; clear
		// drops the previous entries.
		if (apps==null) apps = new ArrayList(allApps.size());
		apps.clear();
		
		// The test keeps entries whose index is 0 or 1 and drops 2 or 3, which are the values
		// whose bit 2 AppsSettings treats as hidden.
		for (int i=0; i<allApps.size(); i++) {
			AppEntry allApp = (AppEntry) allApps.get(i);
			
			// Apps with index < 2 are shown on this screen
			if (allApp.index<2) {
				// Adds the shared entry itself, not a copy.
				apps.add(allApp);
			}
		}
	}
	
	/**
	 * Returns true only when getPackageInfo finds the package; NameNotFoundException leaves the
	 * result false.
	 */
	private boolean isUtilityInstalled() {
		boolean isUtility = false;
		PackageManager pm = getPackageManager();
        try {
        	pm.getPackageInfo("ru.talvenix.utility.multiwindow", PackageManager.GET_META_DATA);
        	isUtility = true;
        } catch (PackageManager.NameNotFoundException e) {
		}
       
        return isUtility;
	}
	
	final void launchApp() {
		if (isMultiwindow) {
			if (isUtilityInstalled()) {
				Intent i = new Intent(getBaseContext(), AppsMw.class);
				i.putExtra("color", mainColor);
				startActivity(i);
			} else {
				AlertDialog utilityDialog = new AlertDialog.Builder(this).create();
				
				utilityDialog.setTitle(getResources().getString(R.string.programs_multiwindow));
				utilityDialog.setMessage(getResources().getString(R.string.mw_utility));
				utilityDialog.setCancelable(true);
				utilityDialog.setIcon(getResources().getDrawable(R.drawable.programs_multiwindow));

				utilityDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString
				(R.string.b_install), new InstallClickListener(this));
				utilityDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString
				(R.string.b_cancel), new AppsCancelListener(this));

				utilityDialog.show();
			}
		} else {
			// An empty className means no default app has been chosen yet for slot 109.
			ShortcutInfo appInfo = db.getApp(109);
			
			if (appInfo.className.isEmpty()) {
				Intent i = new Intent(context, DialogApps.class);
				i.putExtra("color", mainColor);
				// The choice comes back to onActivityResult under request code 33.
				startActivityForResult(i, 33);
			} else {
				Intent appIntent = new Intent(Intent.ACTION_MAIN);
		        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		        ComponentName cn = new ComponentName(appInfo.packageName, appInfo.className);
		        appIntent.setComponent(cn);
		        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        
		        try {
		        	startActivity(appIntent);
		        	// Update recent apps
	        		RecentsHistory.getInstance().add(appInfo.title, appInfo.packageName, appInfo.className);
		        } catch (Exception e) {
		        	// Any exception during the launch ends here, with a short toast and nothing
		        	// recorded.
		        	Toast theToast = Toast.makeText(context, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT);
		        	theToast.show();
		        }
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for both request codes.
		if (resultCode==Activity.RESULT_OK) {
			if (requestCode==32) {
				// Refills the same list and redraws the grid, so the existing adapter shows the
				// new entries.
				reloadApps();
				appsGrid.invalidateViews();
				
			} else if (requestCode==33) {
	        	
	        	// Stores the picked app in slot 109 with picture 0, using the title, name and
	        	// package extras; nothing is launched now, but the next launchApp call starts this
	        	// app.
	        	ShortcutInfo newDefaultApp = new ShortcutInfo();
	        	newDefaultApp.slot = 109;
	        	newDefaultApp.picture = 0;
	        	newDefaultApp.title = data.getStringExtra("title");
	        	newDefaultApp.className = data.getStringExtra("name");
	        	newDefaultApp.packageName = data.getStringExtra("package");
	        	
	        	db.updateApp(newDefaultApp);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Finishing on stop means leaving this screen always destroys it.
		finish();
	}
}
