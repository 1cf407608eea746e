/*
 * Shows a grid of either stock apps (mode 0) or downloaded apps (mode 1) from the shared AppList,
 * colored by the "color" extra. Entries are the shared objects themselves, filtered by bit 1 of
 * their index, and they feed an AppAdapter with its own click and long-click listeners. The
 * activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AppsSide extends Activity {

	AppAdapter appsAdapter;
	GridView appsGrid;

	ArrayList apps;
	
	int appsMode = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_side);
		
		Intent initialIntent = getIntent();
		int mainColor = initialIntent.getIntExtra("color", 0);
		
		// Without a "mode" extra the screen shows stock apps.
		appsMode = initialIntent.getIntExtra("mode", 0);
		
		LinearLayout appsSideStripe = (LinearLayout) findViewById(R.id.appsSideStripe);
		appsSideStripe.setBackgroundColor(Palette.getBorderColor(mainColor));
		
		// Any nonzero mode gets the downloaded title, but only mode 1 filters; any other value
		// lists every app.
		if (appsMode==0) {
			TextView sideTitle = (TextView) findViewById(R.id.appsSideTitle);
			sideTitle.setText(R.string.title_stock);
		} else {
			TextView sideTitle = (TextView) findViewById(R.id.appsSideTitle);
			sideTitle.setText(R.string.title_downloaded);
		}
		
		ArrayList allApps = AppList.getInstance(getBaseContext()).getApps();
		
        if (apps==null) apps = new ArrayList(allApps.size());
        apps.clear();

        for (int i=0; i<allApps.size(); i++) {
            AppEntry allApp = (AppEntry) allApps.get(i);
            
            // Keeps only bit 1: for example, an index of 3 gives 1 and an index of 2 gives 0.
            int systemApp = allApp.index & 1;

            if (appsMode==0 && systemApp==0) {
            	// Do not include third-party applications in stock mode
            	continue;
            }
            
            if (appsMode==1 && systemApp==1) {
            	// Do not include stock applications in downloaded mode
            	continue;
            }

            // Adds the shared entry itself, not a copy.
            apps.add(allApp);
        }
        
        appsAdapter = new AppAdapter(getLayoutInflater(), apps);
		appsGrid = (GridView) findViewById(R.id.appsSideGrid);
		appsGrid.setAdapter(appsAdapter);
		
		int orientation = getResources().getConfiguration().orientation;
		if (orientation==Configuration.ORIENTATION_PORTRAIT) {
			// Portrait gets 3 columns; any other orientation gets 5.
			appsGrid.setNumColumns(3);
		} else {
			appsGrid.setNumColumns(5);
		}
		
		AppsSideItemClickListener appsItemClickListener = new AppsSideItemClickListener(this);
		appsGrid.setOnItemClickListener(appsItemClickListener);
		
		AppsSideItemLongClickListener appsItemLongClickListener = new AppsSideItemLongClickListener(this);
		appsGrid.setOnItemLongClickListener(appsItemLongClickListener);
		
		AppsSideClickListener appsSideClickListener = new AppsSideClickListener(this);
		findViewById(R.id.appsSideTransparent).setOnClickListener(appsSideClickListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		finish();
	}
}
