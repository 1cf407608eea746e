/*
 * Lists the launcher activities that are known to support multiwindow, or that declare support in
 * their meta-data, in a grid colored by the "color" extra. It asks PackageManager for
 * MAIN/LAUNCHER activities and sorts them by display label. It then keeps an activity if its
 * package is in a fixed list, or if its application meta-data sets either of two boolean keys.
 * Each kept activity becomes a new AppEntry with its label, icon, launch intent and names, and the
 * list feeds an AppAdapter whose click and long-click listeners are separate classes. The activity
 * finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsMw extends Activity {

	AppAdapter appsAdapter;
	GridView appsGrid;
	ArrayList apps;
	int mainColor = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_mw);
		
		Intent initialIntent = getIntent();
		// Falls back to 0 when the starter passed no color.
		int color = initialIntent.getIntExtra("color", 0);
		
		LinearLayout appsMwStripe = (LinearLayout) findViewById(R.id.appsMwStripe);
		appsMwStripe.setBackgroundColor(Palette.getBorderColor(color));
		
		PackageManager pm = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Flags 0 returns every matching activity, so one package can appear more than once if it
        // has several launcher entries.
        List<ResolveInfo> availableActivities = pm.queryIntentActivities(mainIntent, 0);
        // Sorts in place by the loaded label, in ascending order.
        Collections.sort( availableActivities, new ResolveInfo.DisplayNameComparator(pm) );
        
        if (availableActivities != null) {
        	int resultsCount = availableActivities.size();
        	
            // apps is null in a fresh activity, so it is created with capacity for every result
            // and then emptied.
            if (apps==null) apps = new ArrayList(resultsCount);
            apps.clear();

            for (int i = 0; i < resultsCount; i++) {
            	AppEntry app = new AppEntry();
            	
            	ResolveInfo ri = availableActivities.get(i);
            	String pkg = ri.activityInfo.applicationInfo.packageName;
            	// Reset for each activity, so one match does not carry over to the next.
            	boolean hasMultiwindow = false;
            	
            	// Known multiwindow apps
            	if (pkg.equals("com.samsung.everglades.video")) hasMultiwindow = true;
            	else if (pkg.equals("com.sec.android.gallery3d")) hasMultiwindow = true;
            	else if (pkg.equals("com.android.browser")) hasMultiwindow = true;
            	else if (pkg.equals("com.google.android.apps.maps")) hasMultiwindow = true;
            	else if (pkg.equals("com.sec.android.app.music")) hasMultiwindow = true;
            	else if (pkg.equals("com.android.mms")) hasMultiwindow = true;
            	else if (pkg.equals("com.android.chrome")) hasMultiwindow = true;
            	else if (pkg.equals("com.android.email")) hasMultiwindow = true;
            	else if (pkg.equals("com.google.android.gm")) hasMultiwindow = true;
            	else if (pkg.equals("com.google.android.talk")) hasMultiwindow = true;
            	else if (pkg.equals("com.google.android.apps.books")) hasMultiwindow = true;
            	else if (pkg.equals("com.google.android.music")) hasMultiwindow = true;
            	else if (pkg.equals("com.google.android.videos")) hasMultiwindow = true;
            	else if (pkg.equals("com.android.vending")) hasMultiwindow = true;
            	else if (pkg.equals("com.google.android.youtube")) hasMultiwindow = true;
            	else if (pkg.equals("com.sec.android.app.snotebook")) hasMultiwindow = true;
            	else if (pkg.equals("com.sec.chaton")) hasMultiwindow = true;
            	
            	// The meta-data lookup runs only for packages that are not in the fixed list.
            	if (hasMultiwindow==false) {
	            	// Well, some of the other apps can support multiwindow, too
	            	try {
						// A package with no meta-data yields a null bundle; the caught
						// NullPointerException then leaves the flag false, and a package that is
						// not found is skipped the same way.
						Bundle md = getPackageManager().getApplicationInfo(ri.activityInfo.applicationInfo.packageName, PackageManager.GET_META_DATA).metaData;
						
						// getBoolean returns false for an absent key, so either key set to true is
						// enough.
						if (md.getBoolean("com.sec.android.support.multiwindow") == true
							 || md.getBoolean("com.samsung.android.sdk.multiwindow.enable") == true) {
							hasMultiwindow = true;
						}
					} catch (PackageManager.NameNotFoundException e) {
					} catch (NullPointerException e) {
					}
            	}
            	
            	// This app supports multiwindow
            	if (hasMultiwindow==true) {
	                app.label = ri.loadLabel(pm);
	    			// Builds the launch intent from the package and activity names, with the same
	    			// task flags that Apps uses for its default app.
	    			app.setLauncherIntent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	                app.icon = ri.activityInfo.loadIcon(pm);
	                app.packageName = ri.activityInfo.applicationInfo.packageName;
	                // uri holds the activity class name; AppsSettings compares this field with
	                // class names stored in the database.
	                app.uri = ri.activityInfo.name;
	                
	                // Activities without support are left out, so the grid can be empty.
	                apps.add(app);
            	}
            }
        }
		
        appsAdapter = new AppAdapter(getLayoutInflater(), apps);
		appsGrid = (GridView) findViewById(R.id.appsMwGrid);
		appsGrid.setAdapter(appsAdapter);
		
		int orientation = getResources().getConfiguration().orientation;
		if (orientation==Configuration.ORIENTATION_PORTRAIT) {
			// Portrait gets 3 columns; any other orientation gets 5.
			appsGrid.setNumColumns(3);
		} else {
			appsGrid.setNumColumns(5);
		}
		
		AppsMwItemClickListener appsItemClickListener = new AppsMwItemClickListener(this);
		appsGrid.setOnItemClickListener(appsItemClickListener);
		
		AppsMwItemLongClickListener appsItemLongClickListener = new AppsMwItemLongClickListener(this);
		appsGrid.setOnItemLongClickListener(appsItemLongClickListener);
		
		AppsMwClickListener appsClickListener = new AppsMwClickListener(this);
		findViewById(R.id.appsMwTransparent).setOnClickListener(appsClickListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		finish();
	}
}
