/*
 * Lets the user pick an app from a grid of the apps that AppList supplies, tinted with the "color"
 * extra and laid out in 3 columns in portrait and 5 in landscape. onCreate copies AppList's apps
 * into allApps, the list the AppAdapter is built with. filterApps then narrows allApps in place
 * from a snapshot taken the first time it runs. Item clicks and the filter buttons go to listeners
 * constructed with this activity, and the activity finishes whenever it is stopped.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DialogApps extends Activity {

	/**
	 * allApps is the list handed to the adapter; unfilteredApps is the full snapshot used to
	 * rebuild it on each filter change.
	 */
	ArrayList allApps, unfilteredApps;
	AppAdapter appAdapter;
	GridView appGrid;
	TextView allText, systemText, downloadedText;
	ImageView allIcon, systemIcon, downloadedIcon;

	/**
	 * Filter 1 drops user apps (index bit 0 clear) and filter 2 drops system apps (bit 0 set). Any
	 * other value shows everything.
	 */
	final void filterApps(int filterCategory) {
		// Keep a copy of the full list the first time a filter is applied
		if (unfilteredApps == null) {
			unfilteredApps = new ArrayList();
			unfilteredApps.clear();
			for (int i = 0; i < allApps.size(); i++) {
				AppEntry appInfo = (AppEntry) allApps.get(i);
				unfilteredApps.add(appInfo);
			}
		}
		// The same list object the adapter was built with is emptied and refilled rather than
		// replaced.
		allApps.clear();
		for (int i = 0; i < unfilteredApps.size(); i++) {
			AppEntry appInfo = (AppEntry) unfilteredApps.get(i);
			// Example: an app with index 4 (bit 0 clear) is hidden by filter 1 and shown by filter
			// 2; one with index 5 is the reverse.
			if (filterCategory == 1 && (appInfo.index & 1) == 0) {
				continue;
			}
			if (filterCategory == 2 && (appInfo.index & 1) == 1) {
				continue;
			}
			allApps.add(appInfo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apps);
		Intent intent = getIntent();
		int color = intent.getIntExtra("color", 0);
		LinearLayout stripeLayout = (LinearLayout) findViewById(R.id.dialogAppsStripe);
		stripeLayout.setBackgroundColor(Palette.getBorderColor(color));
		AppList appList = AppList.getInstance(getBaseContext());
		ArrayList sourceApps = appList.getApps();
		if (allApps == null) {
			allApps = new ArrayList(sourceApps.size());
		}
		allApps.clear();
		// The apps are copied into this activity's own list, so filtering never removes entries
		// from the list AppList returned.
		for (int i = 0; i < sourceApps.size(); i++) {
			AppEntry appInfo = (AppEntry) sourceApps.get(i);
			allApps.add(appInfo);
		}
		appAdapter = new AppAdapter(getLayoutInflater(), allApps);
		appGrid = (GridView) findViewById(R.id.dialogAppsGrid);
		appGrid.setAdapter(appAdapter);
		// Portrait shows 3 columns and any other orientation shows 5.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			appGrid.setNumColumns(3);
		} else {
			appGrid.setNumColumns(5);
		}
		DialogAppsItemClickListener itemClickListener = new DialogAppsItemClickListener(this);
		appGrid.setOnItemClickListener(itemClickListener);
		allText = (TextView) findViewById(R.id.dialogAppsAllText);
		systemText = (TextView) findViewById(R.id.dialogAppsSystemText);
		downloadedText = (TextView) findViewById(R.id.dialogAppsDownloadedText);
		allIcon = (ImageView) findViewById(R.id.dialogAppsAllIcon);
		systemIcon = (ImageView) findViewById(R.id.dialogAppsSystemIcon);
		downloadedIcon = (ImageView) findViewById(R.id.dialogAppsDownloadedIcon);
		AppFilterClickListener filterClickListener = new AppFilterClickListener(this);
		findViewById(R.id.dialogAppsTransparent).setOnClickListener(filterClickListener);
		findViewById(R.id.dialogAppsAll).setOnClickListener(filterClickListener);
		findViewById(R.id.dialogAppsSystem).setOnClickListener(filterClickListener);
		findViewById(R.id.dialogAppsDownloaded).setOnClickListener(filterClickListener);
	}

	@Override
	protected void onStop() {
		// Finishing on stop means the picker never stays in the back stack once the user leaves
		// it.
		super.onStop();
		finish();
	}
}
