/*
 * Drives one home page that holds a month calendar, one hosted app widget, four quick-launch tiles
 * and a nine-row shortcut list, with items, colors and the widget id persisted through
 * HomeDbHelper. onCreateView builds the views, reads colors, restores the saved widget and loads
 * tileItems from store slots 0–3 and shortcutItems from slots 4–12. The listener objects are
 * handed this fragment, while launchItem, showItemMenu and the dialog openers start activities
 * with request codes. onActivityResult matches those codes and often chains into the next dialog.
 * pendingPosition carries the edited item through that chain, with list rows as 0–8 and tiles as
 * 10–13. onStart and onStop pair widget-host listening with a time-tick receiver.
 */
package ru.talvenix.direct.free;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;

public final class HomeFragment extends Fragment {
	/**
	 * Inflated page view set in onCreateView; every findViewById in the helper methods goes
	 * through it, so none of them may run before onCreateView.
	 */
	View rootView = null;
	HomeDbHelper dataStore = null;
	public ViewGroup widgetContainer = null;
	ListView shortcutListView = null;
	LeftItemAdapter shortcutListAdapter = null;
	/**
	 * Nine MultiItems for store slots 4–12. The same list object is handed to the list adapter, so
	 * refreshShortcuts clears and refills it in place rather than replacing it.
	 */
	ArrayList shortcutItems = null;
	GridView calendarGrid = null;
	AppWidgetManager appWidgetManager = null;
	WidgetHost widgetHost = null;
	WidgetHostView hostedWidget = null;
    /**
     * Four MultiItems for store slots 0–3, index i drawn on tile i+1; tile positions 10–13 map
     * here as position - 10.
     */
    ArrayList tileItems = null;
    /**
     * App widget id saved under store key 10; -1 means no widget is hosted.
     */
    int widgetId;
    /**
     * 0 for normal size, 1 for big (explicit size, scaled to 0.75); persisted together with
     * widgetId.
     */
    int widgetSizeMode = 0;
    /**
     * Day of month last drawn on the calendar; onStart compares it with today to detect a date
     * change.
     */
    int dayOfMonth = 0;
    /**
     * Palette index used for stripe 4 and for every dialog opened for a list row (position below
     * 9).
     */
    int textColor = 0;
    int calendarColor = 0;
    /**
     * Palette index for the stripe-3 group; dialogs opened for tiles (position 10 and up) are
     * tinted with it.
     */
    int listColor = 0;
    int widgetColor = 0;
    /**
     * Contact action read from setting 13 by applyColors: 0 opens the dialer, 1 places the call,
     * any other value opens DialogCall.
     */
    int phoneMode = 2;
    /**
     * Single click and long-click listeners shared by the four tiles, zone 1, the blank widget
     * placeholder and the hosted widget.
     */
    View.OnClickListener tileClickListener = null;
    View.OnLongClickListener tileLongClickListener = null;
    /**
     * Receiver for ACTION_TIME_TICK registered in onStart and unregistered in onStop.
     */
    BroadcastReceiver timeTickReceiver = null;
    
    /**
     * Redraws the four tiles from tileItems; the caller must load tileItems first, as onCreateView
     * and refreshContent do.
     */
    private void refreshTiles() {
    	// Tile views are looked up by position because their ids are distinct resources; positions
    	// 0–2 get their own case and the default covers position 3.
    	for(int pos=0; pos<4; pos++) {
    		MultiItem multiItem = (MultiItem) tileItems.get(pos);
    		ImageView icon = null;
    		TextView name = null;
    		switch(pos) {
    			case 0:
                	icon = (ImageView) rootView.findViewById(R.id.homeLeftIcon1);
                	name = (TextView) rootView.findViewById(R.id.homeLeftText1);
    			break;
    			case 1:
                	icon = (ImageView) rootView.findViewById(R.id.homeLeftIcon2);
                	name = (TextView) rootView.findViewById(R.id.homeLeftText2);
    			break;
    			case 2:
                	icon = (ImageView) rootView.findViewById(R.id.homeLeftIcon3);
                	name = (TextView) rootView.findViewById(R.id.homeLeftText3);
    			break;
    			default:
                	icon = (ImageView) rootView.findViewById(R.id.homeLeftIcon4);
                	name = (TextView) rootView.findViewById(R.id.homeLeftText4);
    		}
    		// Item type selects the drawing: 1 activity, 2 shortcut, 3 contact, anything else the
    		// empty placeholder.
    		switch(multiItem.type) {
    			case 1: // activity
                    name.setText(multiItem.title);
    				if(multiItem.name != null && multiItem.packageName != null) {
    					ComponentName componentName = new ComponentName(multiItem.packageName,multiItem.name);
						try {
							// Uses the activity's own icon from the package manager, so it follows
							// the installed app.
							icon.setImageDrawable(getActivity().getPackageManager().getActivityIcon(componentName));
						} catch (PackageManager.NameNotFoundException e) {
							// The activity is gone: the tile is shown as empty and the item is
							// stored as type 0, so later launches and menus treat it as unused.
							name.setText(R.string.quick_click);
							icon.setImageResource(R.drawable.attention_add);
							multiItem.type = 0;
							dataStore.updateMulti(multiItem);
						}
    				}
    			break;
    			case 2: // shortcut
                    name.setText(multiItem.title);
    				// iconIndex -2 means the 550 handler saved the shortcut's bitmap to a private
    				// file named BITMAP plus its store slot, which for a tile equals pos; tile 2
    				// reads BITMAP2.
    				if(multiItem.iconIndex == -2) {
    					String fileName = "BITMAP" + pos;
    					FileInputStream inputStream;
						try {
							inputStream = getActivity().openFileInput(fileName);
	    					Bitmap theImage = BitmapFactory.decodeStream(inputStream);
	    					inputStream.close();
	    					icon.setImageBitmap(theImage);
						} catch (FileNotFoundException e) {
							icon.setImageResource(R.drawable.attention_add);
						} catch (IOException e) {
							icon.setImageResource(R.drawable.attention_add);
						}
    				}
    				else if(multiItem.iconIndex > 0) {
        				Drawable theIcon = null;
        				PackageManager packageManager = getActivity().getPackageManager();
	        			if(multiItem.iconIndex != 0) {
	        				try {
								Resources shortcutResources = packageManager.getResourcesForApplication(multiItem.packageName);
		        				theIcon = shortcutResources.getDrawable(multiItem.iconIndex);
							} catch (PackageManager.NameNotFoundException e) {
								// The shortcut's package cannot be found, so a grey warning icon
								// stands in.
								theIcon = getResources().getDrawable(R.drawable.attention_grey);
							}
	        			}
	        			// Fall back to the application icon
	        			if(theIcon == null)
	        			{
	        				try {
	        					// Reached only when the resource lookup produced no drawable; the
	        					// package's application icon is used instead.
	        					theIcon = packageManager.getApplicationIcon(multiItem.packageName);
							} catch (PackageManager.NameNotFoundException e) {
								theIcon = getResources().getDrawable(R.drawable.attention_grey);
							}
	        			}
        				icon.setImageDrawable(theIcon);
    				}
    				else
    				{
        				// iconIndex 0 or -1 (no usable shortcut icon) falls back to the icon of
        				// the shortcut's source activity, whose class and package the 550 handler
        				// stored in name and packageName.
        				if(multiItem.name != null && multiItem.packageName != null) {
        					ComponentName componentName = new ComponentName(multiItem.packageName,multiItem.name);
    						try {
    							icon.setImageDrawable(getActivity().getPackageManager().getActivityIcon(componentName));
    						} catch (PackageManager.NameNotFoundException e) {
    							icon.setImageResource(R.drawable.attention_add);
    						}
        				}
    				}
    			break;
    			case 3: // contact
                    name.setText(multiItem.title);
    				int contactIcon = multiItem.iconIndex;
    				// Contact iconIndex 0 and 1 are reserved; values from 2 pick a built-in icon,
    				// so iconIndex 5 shows IconTable.getContactIcon(3).
    				if(contactIcon > 1) {
	                	icon.setImageResource(IconTable.getContactIcon(contactIcon - 2));
    				}
    				else
    				{
	    				// With index 1 the contact's photo URI is shown when one was stored,
	    				// otherwise the default contact picture.
	    				if(!multiItem.uri.isEmpty()) {
	    					Uri myUri = Uri.parse(multiItem.uri);
	    					icon.setImageURI(myUri);
	    				}
	    				else
	    				{
		                	icon.setImageResource(R.drawable.contact_default);
	    				}
    				}
    			break;
    			// Type 0 and any unknown type render as an empty slot inviting a tap.
    			default: // unused
	    			icon.setImageResource(R.drawable.attention_add);
	    	        name.setText(R.string.quick_click);
    		} 
    	}
    }
    
    /**
     * Reloads the nine list items from store slots 4–12 (row 0 reads slot 4, row 8 reads slot 12)
     * into the shared list.
     */
    private void refreshShortcuts() {
    	if(shortcutItems == null) {
        	// Created on first use only; later calls reuse the object the list adapter already
        	// holds.
        	shortcutItems = new ArrayList(9);
    	}
        shortcutItems.clear();
        for(int pos=0; pos<9; pos++) {
            MultiItem aMultiItem = dataStore.getMulti(pos + 4);
            shortcutItems.add(aMultiItem);
        }
    }
    
    /**
     * Placeholder shown in the widget zone when no widget is hosted; kept across calls by
     * addBlankWidget.
     */
    LinearLayout blankWidgetView = null;
    /**
     * The placeholder is inflated only once and reused after later widget removals and view
     * recreations, so it first leaves any parent it still has. It shares the tiles' click listener.
     */
    private void addBlankWidget() {
        if(blankWidgetView == null) {
	        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflated without attaching so that the single addView below is the only place it
	        // joins the container.
	        blankWidgetView = (LinearLayout) inflater.inflate(R.layout.widget_blank, widgetContainer, false);
        }
        if(blankWidgetView != null) {
        	if(blankWidgetView.getParent() != null)
        		((ViewGroup) blankWidgetView.getParent()).removeView(blankWidgetView);
        	widgetContainer.addView(blankWidgetView);
        	blankWidgetView.setOnClickListener(tileClickListener);
        }
    }
    
    /**
     * Height for a big widget, chosen from the layout variant and screen density. The HD layout is
     * detected by the presence of leftHD or leftHD_land; for example the HD layout at xhdpi gives
     * 346. An HD density not listed keeps -1, which as a LayoutParams size equals MATCH_PARENT.
     * The normal layout gives 220 at hdpi and 146 at every other density.
     */
    private int widgetHeight() {
		// Support HD widgets
    	DisplayMetrics metrics = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int ahd = -1;
    	if((rootView.findViewById(R.id.leftHD) != null)||(rootView.findViewById(R.id.leftHD_land) != null)) {
        	switch (metrics.densityDpi){
			    case DisplayMetrics.DENSITY_HIGH:
			    	ahd = 260;
			        break;
			    case DisplayMetrics.DENSITY_XHIGH:
			    	ahd = 346;
			        break;
			    case DisplayMetrics.DENSITY_XXHIGH:
			    	ahd = 520;
			        break;
			    case DisplayMetrics.DENSITY_XXXHIGH:
			        ahd = 693;
			        break;
			}
    	}
    	else
    	{
        	switch (metrics.densityDpi){
		    case DisplayMetrics.DENSITY_HIGH:
		    	ahd = 220;
		        break;
		    default:
		    	ahd = 146;
        	}
		}
		return ahd;
    }
    
    /**
     * Width partner of widgetHeight with the same density cases, roughly a 4:3 box against those
     * heights; HD at xxhdpi gives 720 by 520. Unlisted HD densities again keep -1, and the normal
     * layout gives 320 at hdpi and 213 otherwise.
     */
    private int widgetWidth() {
		// Support HD widgets
    	DisplayMetrics metrics = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int ahd = -1;
    	if((rootView.findViewById(R.id.leftHD) != null)||(rootView.findViewById(R.id.leftHD_land) != null)) {
        	switch (metrics.densityDpi){
			    case DisplayMetrics.DENSITY_HIGH:
			    	ahd = 360;
			        break;
			    case DisplayMetrics.DENSITY_XHIGH:
			    	ahd = 480;
			        break;
			    case DisplayMetrics.DENSITY_XXHIGH:
			    	ahd = 720;
			        break;
			    case DisplayMetrics.DENSITY_XXXHIGH:
			        ahd = 960;
			        break;
			}
    	}
    	else
    	{
        	switch (metrics.densityDpi){
		    case DisplayMetrics.DENSITY_HIGH:
		    	ahd = 320;
		        break;
		    default:
		    	ahd = 213;
        	}
		}
		return ahd;
	}
    
    /**
     * Releases the hosted widget's id from the host, drops its view and persists -1 under key 10
     * with the current size mode. It does nothing when no widget view was ever created.
     */
    private void removeWidget() {
        if (hostedWidget != null) {
        	widgetHost.deleteAppWidgetId(hostedWidget.getAppWidgetId());
        	widgetContainer.removeView(hostedWidget);
        	widgetId = -1;
            dataStore.updateWidget(10,widgetId,widgetSizeMode);
        }
    }
    
    /**
     * Hosts a bound widget id in the widget zone, choosing big or normal mode from its minimum
     * width, then persists the id and mode. It is called once binding and any configuration are
     * done (from 577, 578 or 579).
     */
    private void placeWidget(AppWidgetProviderInfo info, int widgetIdNumber) {
        // Frees any previous widget first, so only one widget id stays allocated for this zone.
        removeWidget();
		int childCount = widgetContainer.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View view = widgetContainer.getChildAt(i);
				// Clears the blank placeholder and any other non-widget child before the new
				// widget view is added.
				if (!(view instanceof AppWidgetHostView))
					widgetContainer.removeView(view);
			}
		}
		hostedWidget = (WidgetHostView) widgetHost.createView(getActivity(), widgetIdNumber, info);
        // Re-applies id and provider info to the view returned by createView before it is shown.
        hostedWidget.setAppWidget(widgetIdNumber, info);
        widgetContainer.addView(hostedWidget);
        widgetId = widgetIdNumber;
        // Large widget detection and resizing
        int widgetWidth = info.minWidth;
		// Support HD widgets
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Threshold compared against the provider's minWidth. The HD layout at xxhdpi matches its
	    // case without assigning and keeps the initial 540, and an HD density with no case does
	    // the same.
	    int compare = 540;
		if((rootView.findViewById(R.id.leftHD) != null)||(rootView.findViewById(R.id.leftHD_land) != null)) {
	    	switch (metrics.densityDpi){
			    case DisplayMetrics.DENSITY_HIGH:
			    	compare = 270;
			        break;
			    case DisplayMetrics.DENSITY_XHIGH:
			    	compare = 360;
			        break;
			    case DisplayMetrics.DENSITY_XXHIGH:
			        break;
			    case DisplayMetrics.DENSITY_XXXHIGH:
			        compare = 720;
			        break;
			}
		}
		else
		{
	    	switch (metrics.densityDpi){
			    case DisplayMetrics.DENSITY_HIGH:
			    	compare = 240;
			        break;
			    default:
			    	compare = 160;
	    	}
		}
            // A widget wider than the threshold is shrunk to 0.75 inside an explicit box from
            // widgetHeight and widgetWidth. For example, the normal layout at mdpi has threshold
            // 160, so minWidth 250 selects big mode and minWidth 110 stays normal.
            if(widgetWidth>compare) {
        	ViewGroup.LayoutParams params = hostedWidget.getLayoutParams();
        	params.height = widgetHeight();
            params.width = widgetWidth();
            hostedWidget.setScaleX((float)0.75);
            hostedWidget.setScaleY((float)0.75);
            hostedWidget.setLayoutParams(params);
        	widgetSizeMode = 1; // Big
        }
        else
        {
        	widgetSizeMode = 0; // Normal
        }
        hostedWidget.setLongClickable(true);
        // Long-pressing the widget uses the shared tile long-click listener, since the widget view
        // consumes touches itself.
        hostedWidget.setOnLongClickListener(tileLongClickListener);
        dataStore.updateWidget(10,widgetId,widgetSizeMode);
        // Ends any edit flow that was still pending.
        pendingPosition = -1;
    }
    
	/**
	 * Reads the palette indexes from store color slots 9–12 and setting 13 into fields, and colors
	 * the page stripes. The fields must be set before the calendar adapter and the dialogs read
	 * them.
	 */
	public final void applyColors() {
		dataStore.getColor(13);
		// Page background color
		LinearLayout mainBackground = (LinearLayout) rootView.findViewById(R.id.homeLeftBackground);
	    // Fixed translucent black background with alpha 0xA0 over the wallpaper, independent of
	    // stored colors.
	    mainBackground.setBackgroundColor(0xA0000000);
	    // Tiles
	    calendarColor = dataStore.getColor(9);
	    widgetColor = dataStore.getColor(11);
		listColor = dataStore.getColor(10);
	    LinearLayout stripe1 = (LinearLayout) rootView.findViewById(R.id.homeLeftStripe1);
	    stripe1.setBackgroundColor(Palette.getTileColor(calendarColor));
	    LinearLayout stripe2 = (LinearLayout) rootView.findViewById(R.id.homeLeftStripe2);
	    stripe2.setBackgroundColor(Palette.getTileColor(widgetColor));
	    LinearLayout stripe3 = (LinearLayout) rootView.findViewById(R.id.homeLeftStripe3);
	    stripe3.setBackgroundColor(Palette.getTileColor(listColor));
	    // Stripes 3_1 to 3_3 share the list color with stripe 3, so one palette choice tints the
	    // whole group.
	    LinearLayout stripe3_1 = (LinearLayout) rootView.findViewById(R.id.homeLeftStripe3_1);
	    stripe3_1.setBackgroundColor(Palette.getTileColor(listColor));
	    LinearLayout stripe3_2 = (LinearLayout) rootView.findViewById(R.id.homeLeftStripe3_2);
	    stripe3_2.setBackgroundColor(Palette.getTileColor(listColor));
	    LinearLayout stripe3_3 = (LinearLayout) rootView.findViewById(R.id.homeLeftStripe3_3);
	    stripe3_3.setBackgroundColor(Palette.getTileColor(listColor));
	    // Shortcut list
		textColor = dataStore.getColor(12);
	    LinearLayout stripe4 = (LinearLayout) rootView.findViewById(R.id.homeLeftStripe4);
	    stripe4.setBackgroundColor(Palette.getTileColor(textColor));
	    // Dialer
	    phoneMode = dataStore.getSetting(13);
	}
    
    /**
     * Redraws the calendar and month title for today's date and records dayOfMonth for onStart's
     * change check. Calendar.MONTH is zero-based, so 0 maps to month_name_01 and the default case
     * covers December (11).
     */
    final void updateMonthHeader() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendarAdapter.setDate(month, year, dayOfMonth);
        calendarGrid.invalidateViews();
        String monthName = "";
        switch(month) {
        	case 0:
        		monthName = getResources().getString(R.string.month_name_01);
        	break;
        	case 1:
        		monthName = getResources().getString(R.string.month_name_02);
        	break;
        	case 2:
        		monthName = getResources().getString(R.string.month_name_03);
        	break;
        	case 3:
        		monthName = getResources().getString(R.string.month_name_04);
        	break;
        	case 4:
        		monthName = getResources().getString(R.string.month_name_05);
        	break;
        	case 5:
        		monthName = getResources().getString(R.string.month_name_06);
        	break;
        	case 6:
        		monthName = getResources().getString(R.string.month_name_07);
        	break;
        	case 7:
        		monthName = getResources().getString(R.string.month_name_08);
        	break;
        	case 8:
        		monthName = getResources().getString(R.string.month_name_09);
        	break;
        	case 9:
        		monthName = getResources().getString(R.string.month_name_10);
        	break;
        	case 10:
        		monthName = getResources().getString(R.string.month_name_11);
        	break;
        	default:
        		monthName = getResources().getString(R.string.month_name_12);
        }
        TextView monthView = (TextView) rootView.findViewById(R.id.homeLeftMonth);
        monthView.setText(monthName.toUpperCase());
    }
    
    MonthAdapter calendarAdapter = null;
	/**
	 * Applies calendarColor to the month adapter; run it after applyColors so the field holds the
	 * stored value.
	 */
	public final void updateCalendarColor() {
		calendarAdapter.setStyle(calendarColor);
		calendarGrid.invalidateViews();
	}
	
	/**
	 * Opens the widget-zone menu, tinted with the calendar color; its mode flags whether the
	 * current widget is normal or large, and the choice returns under request 576.
	 */
	public final void openColorDialog(){
		Intent dialogIntent = new Intent(getActivity(), DialogList.class);
		dialogIntent.putExtra("color", calendarColor);
		if(widgetSizeMode == 0) {
			dialogIntent.putExtra("mode", 14); // Normal widget size
		}
		else
		{
			dialogIntent.putExtra("mode", 13); // Large widget size
		}
        getActivity().startActivityForResult(dialogIntent, 576);
	}
	
	/**
	 * Item being edited across chained dialogs: 0–8 for a list row, 10–13 for a tile, -1 when
	 * nothing is pending.
	 */
	int pendingPosition = -1;

	/**
	 * Opens the widget picker with a density bucket in "mode". The HD layout sends 3 to 6 for hdpi
	 * to xxxhdpi, or 0 for any other density; the normal layout sends 2 at hdpi and 1 otherwise.
	 * The pick returns as request 577.
	 */
	final void openWidgetDialog() {
		// Support HD widgets
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int compare = 0;
		if((rootView.findViewById(R.id.leftHD) != null)||(rootView.findViewById(R.id.leftHD_land) != null)) {
	    	switch (metrics.densityDpi){
			    case DisplayMetrics.DENSITY_HIGH:
			    	compare = 3;
			        break;
			    case DisplayMetrics.DENSITY_XHIGH:
			    	compare = 4;
			        break;
			    case DisplayMetrics.DENSITY_XXHIGH:
			    	compare = 5;
			        break;
			    case DisplayMetrics.DENSITY_XXXHIGH:
			        compare = 6;
			        break;
			}
		}
		else
		{
	    	switch (metrics.densityDpi){
			    case DisplayMetrics.DENSITY_HIGH:
			    	compare = 2;
			        break;
			    default:
			    	compare = 1;
	    	}
		}
		Intent dialogIntent = new Intent(getActivity(), DialogWidgets.class);
		dialogIntent.putExtra("color", widgetColor);
		dialogIntent.putExtra("mode", compare);
        getActivity().startActivityForResult(dialogIntent, 577);
	}
	

	/**
	 * Re-reads the colors and the phone mode and recolors the calendar.
	 */
	public final void reloadSettings() {
		// Order matters: applyColors reloads calendarColor before updateCalendarColor pushes it
		// into the adapter.
		applyColors();
		updateCalendarColor();
	}

	/**
	 * Reloads the tiles and list rows from the store and redraws them.
	 */
	public final void refreshContent() {
		// Reuses the tileItems list created in onCreateView, so this must run after the view
		// exists.
		tileItems.clear();
		for(int pos=0; pos<4; pos++) {
			tileItems.add(dataStore.getMulti(pos));
		}
		refreshTiles();
		refreshShortcuts();
		// The adapter holds the shortcutItems list refilled above, so invalidating the views is
		// enough to show the new rows.
		shortcutListView.invalidateViews();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment_left, container, false);
		rootView = view;
		// Opens the item and color store, which every later step here reads from.
		dataStore = new HomeDbHelper(getActivity());
		widgetContainer = (ViewGroup) view.findViewById(R.id.homeLeftZone2);
		shortcutListView = (ListView) view.findViewById(R.id.homeLeftZone4);
        // Widget and colors
		widgetId = dataStore.getWidget(10);
		widgetSizeMode = dataStore.getWidgetType(10);
		// Runs before the MonthAdapter is created, so calendarColor already holds the stored
		// palette index.
		applyColors();
        // Calendar
        appWidgetManager = AppWidgetManager.getInstance(getActivity());
		// Host bound to this page's host id; widget views are created through it and it must be
		// listening (see onStart) to receive updates.
		widgetHost = new WidgetHost(getActivity(), ru.talvenix.direct.free.R.id.APPWIDGET_HOST_ID_LEFT);
		calendarGrid = (GridView) view.findViewById(R.id.homeLeftCalendar);
		// Create an OnItemClickListener
		AdapterView.OnItemClickListener calendarItemClickListener = new AppClickListener(this);
		// Add the listener to the GridView
		calendarGrid.setOnItemClickListener(calendarItemClickListener);
		AdapterView.OnItemLongClickListener calendarItemLongClickListener = new AppLongClickListener(this);
		calendarGrid.setOnItemLongClickListener(calendarItemLongClickListener);
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Adapter built for the current month with today's day, then attached to the grid.
        calendarAdapter = new MonthAdapter(getActivity().getLayoutInflater(), month, year, calendarColor);
        calendarGrid.setAdapter(calendarAdapter);
        // Month
        String monthName = "";
        switch(month) {
        	case 0:
        		monthName = getResources().getString(R.string.month_name_01);
        	break;
        	case 1:
        		monthName = getResources().getString(R.string.month_name_02);
        	break;
        	case 2:
        		monthName = getResources().getString(R.string.month_name_03);
        	break;
        	case 3:
        		monthName = getResources().getString(R.string.month_name_04);
        	break;
        	case 4:
        		monthName = getResources().getString(R.string.month_name_05);
        	break;
        	case 5:
        		monthName = getResources().getString(R.string.month_name_06);
        	break;
        	case 6:
        		monthName = getResources().getString(R.string.month_name_07);
        	break;
        	case 7:
        		monthName = getResources().getString(R.string.month_name_08);
        	break;
        	case 8:
        		monthName = getResources().getString(R.string.month_name_09);
        	break;
        	case 9:
        		monthName = getResources().getString(R.string.month_name_10);
        	break;
        	case 10:
        		monthName = getResources().getString(R.string.month_name_11);
        	break;
        	default:
        		monthName = getResources().getString(R.string.month_name_12);
        }
        TextView monthView = (TextView) view.findViewById(R.id.homeLeftMonth);
        monthView.setText(monthName.toUpperCase());
        // Tiles
        // Create an OnClickListener
        tileClickListener = new HomeClickListener(this);
        view.findViewById(R.id.homeLeftTile1).setOnClickListener(tileClickListener);
        view.findViewById(R.id.homeLeftTile2).setOnClickListener(tileClickListener);
        view.findViewById(R.id.homeLeftTile3).setOnClickListener(tileClickListener);
        view.findViewById(R.id.homeLeftTile4).setOnClickListener(tileClickListener);
        // Zone 1 takes the same listeners as the four tiles, so those listeners must recognise it
        // by its view.
        view.findViewById(R.id.homeLeftZone1).setOnClickListener(tileClickListener); 
        tileLongClickListener = new HomeLongClickListener(this);
        view.findViewById(R.id.homeLeftTile1).setOnLongClickListener(tileLongClickListener);
        view.findViewById(R.id.homeLeftTile2).setOnLongClickListener(tileLongClickListener);
        view.findViewById(R.id.homeLeftTile3).setOnLongClickListener(tileLongClickListener);
        view.findViewById(R.id.homeLeftTile4).setOnLongClickListener(tileLongClickListener);
        view.findViewById(R.id.homeLeftZone1).setOnLongClickListener(tileLongClickListener);
    	// Restores the saved widget and reapplies big mode when it was stored. If the provider
    	// info is no longer available, the blank placeholder is shown.
    	if(widgetId != -1) {
        	// A saved id whose provider info is gone (for example an uninstalled provider) falls
        	// through to the placeholder.
        	AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
        	if(info != null) {
            	hostedWidget = (WidgetHostView) widgetHost.createView(view.getContext(), widgetId, info);
            	if(hostedWidget != null) {
            		hostedWidget.setAppWidget(widgetId, info);
            		widgetContainer.addView(hostedWidget);
        	        // Big mode is restored with the same box and 0.75 scale that placeWidget
        	        // applies.
        	        if(widgetSizeMode != 0) {
        	        	ViewGroup.LayoutParams params = hostedWidget.getLayoutParams();
        	        	params.height = widgetHeight();
        	            params.width = widgetWidth();
        	            hostedWidget.setScaleX((float)0.75);
        	            hostedWidget.setScaleY((float)0.75);
        	            hostedWidget.setLayoutParams(params);
        	        }
        	        hostedWidget.setLongClickable(true);
        	        hostedWidget.setOnLongClickListener(tileLongClickListener);
            	}
        	}
        	else
        		addBlankWidget();
        }
        else
        {
            addBlankWidget();
        }
        // Created once and refilled on later view recreations, keeping the same list object.
        if(tileItems == null) {
        	tileItems = new ArrayList(4);
    	}
        tileItems.clear();
        for(int pos=0; pos<4; pos++) {
            MultiItem aMultiItem = dataStore.getMulti(pos);
            tileItems.add(aMultiItem);
        }
        refreshTiles();
        refreshShortcuts();
        // Needs shortcutItems filled by refreshShortcuts just above; the adapter keeps that list
        // object.
        shortcutListAdapter = new LeftItemAdapter(getActivity().getLayoutInflater(), shortcutItems);
        shortcutListView.setAdapter(shortcutListAdapter);
		// Create an OnItemClickListener
		AdapterView.OnItemClickListener shortcutItemClickListener = new MultiItemClickListener(this);
		// Add the listener to the ListView
		shortcutListView.setOnItemClickListener(shortcutItemClickListener);
		AdapterView.OnItemLongClickListener shortcutItemLongClickListener = new ShortcutLongClickListener(this);
		shortcutListView.setOnItemLongClickListener(shortcutItemLongClickListener);
        // Done
		return view;
	}
	
	/**
	 * Runs the action of the item in store slot position - 10, so position 10 reads slot 0 and
	 * position 14 reads slot 4.
	 */
	final void launchItem(int position){
	    MultiItem multiItem = dataStore.getMulti(position - 10);
	    switch(multiItem.type) {
	    	case 1:
        		Intent appIntent = new Intent(Intent.ACTION_MAIN);
        		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            	// Launches the stored activity component directly as a launcher start in a new
            	// task, then records it in the recents history only if starting succeeded.
            	appIntent.setComponent(new ComponentName(multiItem.packageName,multiItem.name));
        	    appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        	    try {
					startActivity(appIntent);
					RecentsHistory.getInstance().add(multiItem.title,multiItem.packageName,multiItem.name);
				} catch (Exception e) {
					Toast.makeText(getActivity(), getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
				} 			    				
	    	break;
	    	case 2:
	        	try {
	        		// The URI was produced by Intent.toUri(0) in the 550 handler, so parsing it
	        		// rebuilds the shortcut's intent.
	        		Intent intent = Intent.parseUri(multiItem.uri, 0);
	        		if(intent != null) {
	        			startActivity(intent);
	        		}
	        	} catch (URISyntaxException | ActivityNotFoundException e) {
					Toast.makeText(getActivity(), getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
	        	}
	    	break;
	    	case 3:
				// Modes 0 and 1 act on the stored primary number straight away; other modes show
				// DialogCall with name, number, photo and email.
				if((phoneMode == 0)||(phoneMode == 1)) {
					String new_number = multiItem.name;
					// A trailing '#' would start a URI fragment and be dropped, so it is
					// percent-encoded; "*100#" becomes "tel:*100%23".
					if (new_number.endsWith("#")) {
						String poundEncoded = Uri.encode("#");
						new_number = new_number.substring(0, new_number.length()-1);
						new_number = "tel:" + new_number + poundEncoded;
					} else {
						new_number = "tel:" + new_number;
					}
					// Intent.ACTION_CALL -> calls directly, -> Intent.ACTION_DIAL -> dialer
					Intent launchIntent = (phoneMode == 0) ? new Intent(Intent.ACTION_DIAL, Uri.parse(new_number)) : new Intent(Intent.ACTION_CALL, Uri.parse(new_number));
					startActivity(launchIntent);
				}
				else
				{
					// Open dialer
					Intent dialogIntent = new Intent(getActivity(), DialogCall.class);
					dialogIntent.putExtra("color", listColor);
					dialogIntent.putExtra("name", multiItem.title); // Name
					dialogIntent.putExtra("number", multiItem.name); // Primary number
					dialogIntent.putExtra("uri", multiItem.uri); // Picture URI
					dialogIntent.putExtra("email", multiItem.packageName); // Email address
					startActivity(dialogIntent);
				}
	    	break;
			default:
                // An unused item opens the chooser; its answer returns as 547 with this position
                // pending.
                pendingPosition = position;
				Intent dialogIntent = new Intent(getActivity(), DialogList.class);
				dialogIntent.putExtra("color", listColor);
				dialogIntent.putExtra("mode", 9); // 9 = Quick Launch
                getActivity().startActivityForResult(dialogIntent, 547);
	    }
	}
	
	/**
	 * Activity class and package of the chosen shortcut creator, kept from 548 until its result
	 * arrives as 550.
	 */
	String pendingShortcutName;
	String pendingShortcutPackage;
	/**
	 * Provider and widget id waiting on the bind permission dialog (578) or on configuration
	 * (579); pendingWidgetId is freed if either is cancelled.
	 */
	AppWidgetProviderInfo pendingProviderInfo;
	int pendingWidgetId;
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Every request below is acted on only when the activity returned RESULT_OK; other results
	    // reach only the cleanup at the end.
	    if (resultCode == getActivity().RESULT_OK) {
		    if(requestCode == 544) {
		    	ShortcutInfo shortcutInfo = new ShortcutInfo();
	    		shortcutInfo.slot = 86; // V
				shortcutInfo.picture = 0; // Default
	    		shortcutInfo.title = data.getStringExtra("title");
	    		shortcutInfo.className = data.getStringExtra("name");
	    		shortcutInfo.packageName = data.getStringExtra("package");
	    		dataStore.updateApp(shortcutInfo);
		    }
		    else
		    if(requestCode == 545) {
			    	// Result of DialogApps (545): turns the pending list row or tile into an
			    	// activity item from the returned title, class and package. Position 12
			    	// updates tileItems[2].
			    	if(pendingPosition < 9) {
		    		MultiItem multiItem = (MultiItem) shortcutItems.get(pendingPosition);
		    		multiItem.type = 1;
		    		multiItem.title = data.getStringExtra("title");
		    		multiItem.name = data.getStringExtra("name");
		    		multiItem.packageName = data.getStringExtra("package");
		            dataStore.updateMulti(multiItem);
		            shortcutListView.invalidateViews();
		    	}
		    	else
		    	{
		    		MultiItem multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
		    		multiItem.type = 1;
		    		multiItem.title = data.getStringExtra("title");
		    		multiItem.name = data.getStringExtra("name");
		    		multiItem.packageName = data.getStringExtra("package");
		            dataStore.updateMulti(multiItem);
		            refreshTiles();
		    	}
		    	pendingPosition = -1;
		    }
		    else
			if (requestCode == 547) {
				// Chooser answer: 0 picks an app (545), 1 picks a shortcut creator (548), 2 picks
				// a contact (549); anything else ends the edit.
				int result = data.getIntExtra("pos", -1);
				int newColor = 0;
				if(pendingPosition < 9) {
					newColor = textColor;
				}
				else
				{
					newColor = listColor;
				}
				switch(result) {
					case 0:
						Intent listIntent = new Intent(getActivity(), DialogApps.class);
						listIntent.putExtra("color", newColor);
		                getActivity().startActivityForResult(listIntent, 545);
					break;
					case 1:
						Intent websiteIntent = new Intent(getActivity(), DialogList.class);
						websiteIntent.putExtra("color", newColor);
						websiteIntent.putExtra("mode", 10); // 10 = Quick Launch Shortcut
		                getActivity().startActivityForResult(websiteIntent, 548);
					break;
					case 2:
						Intent dialogIntent = new Intent(getActivity(), DialogContacts.class);
						dialogIntent.putExtra("color", newColor);
		                getActivity().startActivityForResult(dialogIntent, 549);
					break;
					default:
						pendingPosition = -1;
				}
			}
    		else
    		if(requestCode == 548) {
    	    	pendingShortcutName = data.getStringExtra("name");
    	    	pendingShortcutPackage = data.getStringExtra("package");
    			// Asks the chosen component to build a shortcut; its reply comes back as 550.
    			final Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
    			intent.addCategory(Intent.CATEGORY_DEFAULT);
    			final ComponentName componentName = new ComponentName(
    					pendingShortcutPackage,
    					pendingShortcutName);
    			intent.setComponent(componentName);
    			getActivity().startActivityForResult(intent, 550);
    		}
    		else
    		if(requestCode == 549) {
		    	// Contact picked: type 3 with iconIndex 1, so the tile shows the photo URI or the
		    	// default picture; number, URI and email are stored in name, uri and packageName.
		    	if(pendingPosition < 9) {
		    		MultiItem multiItem = (MultiItem) shortcutItems.get(pendingPosition);
		    		multiItem.type = 3;
		    		multiItem.iconIndex = 1;
		    		multiItem.title = data.getStringExtra("name");
		    		multiItem.name = data.getStringExtra("number");
		    		multiItem.uri = data.getStringExtra("uri");
		    		multiItem.packageName = data.getStringExtra("email");
		            dataStore.updateMulti(multiItem);
		            shortcutListView.invalidateViews();
		    	}
		    	else
		    	{
		    		MultiItem multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
		    		multiItem.type = 3;
		    		multiItem.iconIndex = 1;
		    		multiItem.title = data.getStringExtra("name");
		    		multiItem.name = data.getStringExtra("number");
		    		multiItem.uri = data.getStringExtra("uri");
		    		multiItem.packageName = data.getStringExtra("email");
		            dataStore.updateMulti(multiItem);
		            refreshTiles();
		    	}
		    	pendingPosition = -1;
    		}
    		else
    		if(requestCode == 550) {
    			// Shortcut creator reply: nothing is stored unless it returned a name and an
    			// intent.
    			MultiItem multiItem;
		    	if(pendingPosition < 9) {
		    		multiItem = (MultiItem) shortcutItems.get(pendingPosition);
		    	}
		    	else
		    	{
		    		multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
		    	}
	    		multiItem.type = 2;
				String intentName = (String) data.getExtras().get(Intent.EXTRA_SHORTCUT_NAME);
				if(intentName != null) {
		    		multiItem.title = intentName;
		    		multiItem.name = pendingShortcutName;
		    		multiItem.packageName = pendingShortcutPackage;
					// Additional data
					Intent extraIntent = (Intent) data.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);
					if(extraIntent != null) {
			    		// The shortcut intent is kept as a URI string that launchItem parses back.
			    		multiItem.uri = extraIntent.toUri(0);
						Bitmap iconImage = (Bitmap) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
						if(iconImage != null) {
							try { 
								// A bitmap icon is saved under the item's store slot: list row 3
								// writes BITMAP7 and tile position 12 writes BITMAP2, matching
								// what refreshTiles reads.
								int index = (pendingPosition < 9) ? (pendingPosition + 4) : (pendingPosition - 10);
			    			    String name = "BITMAP" + index;
				    		    FileOutputStream outputStream = getActivity().openFileOutput(name, Context.MODE_PRIVATE);
				    			iconImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				    			outputStream.close(); 
				    			// -2 marks a saved icon file; -1 marks no usable icon, which
				    			// refreshTiles answers with the source activity's icon.
				    			multiItem.iconIndex = -2;
							} catch(FileNotFoundException fnf) {
				    		    multiItem.iconIndex = -1;
							} catch(IOException io) {
				    		    multiItem.iconIndex = -1;
							}
						}
						else
						{
							Parcelable iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
							if(iconResource != null) {
								if(iconResource instanceof Intent.ShortcutIconResource) {
									try {
										Intent.ShortcutIconResource iconResource2 = (Intent.ShortcutIconResource) iconResource;
										Resources shortcutResources = getActivity().getPackageManager().getResourcesForApplication(iconResource2.packageName);
										// getIdentifier resolves the full resource name to an id
										// in the creator's package; when no match is found it
										// returns 0, which refreshTiles also treats as no icon.
										int resourceId = shortcutResources.getIdentifier(iconResource2.resourceName, null, null);
										multiItem.iconIndex = resourceId;
									}
									catch(Exception e) {
										multiItem.iconIndex = -1;
									}
								}
								else
								{
					    		    multiItem.iconIndex = -1;
								}
							}
							else
							{
				    		    multiItem.iconIndex = -1;
							}
						}
						dataStore.updateMulti(multiItem);
				    	if(pendingPosition < 9) {
				    		shortcutListView.invalidateViews();
				    	}
				    	else
				    	{
				    		refreshTiles();
				    	}
						// Titles longer than 14 characters open DialogText to shorten them,
						// keeping pendingPosition for the 562 reply; a 15-character name triggers
						// it.
						if(multiItem.title.length() > 14) {
					        int newColor = (pendingPosition < 9) ? textColor : listColor;
							Intent textIntent = new Intent(getActivity(), DialogText.class);
					        textIntent.putExtra("color", newColor);
					        textIntent.putExtra("text", multiItem.title);
					        getActivity().startActivityForResult(textIntent, 562);
						}
						else
						{
							pendingPosition = -1;
						}
					}
				}
    		}
    		else
    		if(requestCode == 560) {
    			// Edit menu for activity and shortcut items: 0 reopens the chooser to replace the
    			// item, 1 renames it through 562.
    			int result = data.getIntExtra("pos", -1);
				int newColor = 0;
				if(pendingPosition < 9) {
					newColor = textColor;
				}
				else
				{
					newColor = listColor;
				}
    			switch(result) {
    				case 0: // Change Shortcut
    					Intent listIntent = new Intent(getActivity(), DialogList.class);
    					listIntent.putExtra("color", newColor);
    					listIntent.putExtra("mode", 9); // 9 = Quick Launch
    					getActivity().startActivityForResult(listIntent, 547);
    				break;
    				case 1: // Change Text
    				{
			    		MultiItem multiItem;
				    	if(pendingPosition < 9) {
				    		multiItem = (MultiItem) shortcutItems.get(pendingPosition);
				    	}
				    	else
				    	{
				    		multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
				    	}
    					Intent textIntent = new Intent(getActivity(), DialogText.class);
    					textIntent.putExtra("color", newColor);
    					textIntent.putExtra("text", multiItem.title);
    			        getActivity().startActivityForResult(textIntent, 562);
    				}
    				break;
    				default:
    					pendingPosition = -1;
    			}
    		}
    		else
    			if(requestCode == 561) {
        			// Edit menu for contact items: 0 replaces it, 1 changes the picture, 2 renames
        			// it.
        			int result = data.getIntExtra("pos", -1);
    				int newColor = 0;
    				if(pendingPosition < 9) {
    					newColor = textColor;
    				}
    				else
    				{
    					newColor = listColor;
    				}
        			switch(result) {
        				case 0: // Change Shortcut
        					Intent listIntent = new Intent(getActivity(), DialogList.class);
        					listIntent.putExtra("color", newColor);
        					listIntent.putExtra("mode", 9); // 9 = Quick Launch
        		            getActivity().startActivityForResult(listIntent, 547);
        				break;
        				case 1: // Change Picture
                		{
    			    		MultiItem multiItem;
        			    	if(pendingPosition < 9) {
        			    		multiItem = (MultiItem) shortcutItems.get(pendingPosition);
        			    	}
        			    	else
        			    	{
        			    		multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
        			    	}
	        				// Without a photo URI only the built-in icon list (563) is offered;
	        				// with one, DialogContactIcon (564) can also keep the photo.
	        				if(multiItem.uri.isEmpty()) {
            					Intent listIntent2 = new Intent(getActivity(), DialogContactIcons.class);
            					listIntent2.putExtra("color", newColor);
            					getActivity().startActivityForResult(listIntent2, 563);
	        				}
	        				else
	        				{
            					Intent listIntent3 = new Intent(getActivity(), DialogContactIcon.class);
            					listIntent3.putExtra("color", newColor);
            					listIntent3.putExtra("uri", multiItem.uri);
            					getActivity().startActivityForResult(listIntent3, 564);
	        				}
                		}
        				break;
        				case 2: // Change Text
                		{
    			    		MultiItem multiItem;
        			    	if(pendingPosition < 9) {
        			    		multiItem = (MultiItem) shortcutItems.get(pendingPosition);
        			    	}
        			    	else
        			    	{
        			    		multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
        			    	}
	        				Intent textIntent = new Intent(getActivity(), DialogText.class);
	        				textIntent.putExtra("color", newColor);
	        				textIntent.putExtra("text", multiItem.title);
	        		        getActivity().startActivityForResult(textIntent, 562);
                		}
        				break;
        				default:
        					pendingPosition = -1;
        			}
        		}
        		else
        			if(requestCode == 562) {
			    	// New title from DialogText saved for the pending row or tile.
			    	if(pendingPosition < 9) {
			    		MultiItem multiItem = (MultiItem) shortcutItems.get(pendingPosition);
			    		multiItem.title = data.getStringExtra("text");
			            dataStore.updateMulti(multiItem);
			            shortcutListView.invalidateViews();
			    	}
			    	else
			    	{
			    		MultiItem multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
			    		multiItem.title = data.getStringExtra("text");
			            dataStore.updateMulti(multiItem);
			            refreshTiles();
			    	}
			    	pendingPosition = -1;
        		}
    		else
    			if(requestCode == 563) {
			    	if(pendingPosition < 9) {
			    		MultiItem multiItem = (MultiItem) shortcutItems.get(pendingPosition);
			            // The chosen icon list index is offset by 2 past the reserved 0 and 1;
			            // choosing icon 0 stores 2, which refreshTiles turns back into
			            // IconTable.getContactIcon(0).
			            multiItem.iconIndex = data.getIntExtra("result", 0) + 2; // Reserve 0,1
			            dataStore.updateMulti(multiItem);
			            shortcutListView.invalidateViews();
			    	}
			    	else
			    	{
			    		MultiItem multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
			            multiItem.iconIndex = data.getIntExtra("result", 0) + 2; // Reserve 0,1
			            dataStore.updateMulti(multiItem);
			            refreshTiles();
			    	}
			    	pendingPosition = -1;
        		}
    		else
    			if(requestCode == 564) {
    			// 0 returns to the photo or default picture (iconIndex 1); 1 continues to the
    			// built-in icon list through 563.
    			int result = data.getIntExtra("result", -1);
				switch(result) {
	    			case 0: // Default
					    	if(pendingPosition < 9) {
					    		MultiItem multiItem = (MultiItem) shortcutItems.get(pendingPosition);
					            multiItem.iconIndex = 1;
					            dataStore.updateMulti(multiItem);
					            shortcutListView.invalidateViews();
					    	}
					    	else
					    	{
					    		MultiItem multiItem = (MultiItem) tileItems.get(pendingPosition - 10);
					            multiItem.iconIndex = 1;
					            dataStore.updateMulti(multiItem);
					            refreshTiles();
					    	}
					    	pendingPosition = -1;
	    			break;
	    			case 1: // Icon
	                {
				        int newColor = (pendingPosition < 9) ? textColor : listColor;
		            	Intent listIntent3 = new Intent(getActivity(), DialogContactIcons.class);
						listIntent3.putExtra("color", newColor);
		                getActivity().startActivityForResult(listIntent3, 563);
	                }
	    			break;
	    			default:
	    				pendingPosition = -1;
				}
        	}
    		else
    			if(requestCode == 576) {
    			// Widget-zone menu: 0 opens the picker, 1 removes the widget and shows the
    			// placeholder, 2 toggles big and normal size and persists the mode.
    			int result = data.getIntExtra("pos", -1);
    			switch(result) {
	    			case 0: // Choose widget
	                	openWidgetDialog();
	    			break;
	    			case 1: // Remove
	                	removeWidget();
	                	addBlankWidget();
	    			break;
	    			case 2: // Resize
		    			if(hostedWidget != null) {
		    				if(widgetSizeMode == 1) {
			    			    widgetSizeMode = 0;
			    	        	ViewGroup.LayoutParams params = hostedWidget.getLayoutParams();
			    	            // Normal mode fills the zone at full scale, undoing the explicit
			    	            // box of big mode.
			    	            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			    	            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			    	            hostedWidget.setScaleX((float)1.0);
			    	            hostedWidget.setScaleY((float)1.0);
			    	            hostedWidget.setLayoutParams(params);
		    				}
		    				else
		    				{
			    			    widgetSizeMode = 1;
			    	        	ViewGroup.LayoutParams params = hostedWidget.getLayoutParams();
			    	        	params.height = widgetHeight();
			    	            params.width = widgetWidth();
			    	            hostedWidget.setScaleX((float)0.75);
			    	            hostedWidget.setScaleY((float)0.75);
			    	            hostedWidget.setLayoutParams(params);
		    				}
				            dataStore.updateWidget(10,widgetId,widgetSizeMode);
		    			}
	    			break;
	    			default:
	    				pendingPosition = -1;
    			}
        	}
    		else
    		if(requestCode == 577) {
    	    	// Provider picked in the widget dialog; when none is held the request ends here.
    	    	AppWidgetProviderInfo info = WidgetInfoHolder.getInstance().getInfo();
    	    	if(info != null) {
	    		    int widgetIdNumber = widgetHost.allocateAppWidgetId();
				    // Bind the widget if allowed
	    		    boolean allowed = appWidgetManager.bindAppWidgetIdIfAllowed(widgetIdNumber, info.provider);
	    		    if(allowed) {
	    		    	// Widget requires configuration or not
	    		    	if(info.configure != null) {
		    		    	// Start the configuration activity
		    		    	pendingWidgetId = widgetIdNumber;
		    		    	Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		    	            intent.setComponent(info.configure);
		    	            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIdNumber);
		    	            getActivity().startActivityForResult(intent, 579);
	    		    	}
	    		    	else
	    		    	{
	    		    		placeWidget(info,widgetIdNumber);
	    		    	}
	    		    }
	    		    else
	    		    {
	    		    	pendingProviderInfo = info;
	    		    	pendingWidgetId = widgetIdNumber;
	    		    	// Start the intent to open the permission dialog
	    		    	Intent allowModeIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
	    		    	allowModeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIdNumber);
	    		    	allowModeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
	    		    	getActivity().startActivityForResult(allowModeIntent,578);
	    		    }
    	    	}
    		}
    		else
    		if(requestCode == 578) {
    			// Without reply data the id and provider saved before the bind dialog are used;
    			// with data the id comes from its extras and the provider info is looked up again.
    			if(data == null) {
	    		    if(pendingProviderInfo.configure != null) {
			    		// Start the configuration activity
				    	Intent intent1 = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
				        intent1.setComponent(pendingProviderInfo.configure);
				        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
				        getActivity().startActivityForResult(intent1, 579);
	    		    }
	    		    else
	    		    {
	    		    	placeWidget(pendingProviderInfo,pendingWidgetId);
	    		    }
    			}
    			else
    			{
    	    		int androidWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
    	    		AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(androidWidgetId);
    	    		// Widget requires configuration or not
    	    		if(info.configure != null) {
	    		    	// Start the configuration activity
	    		    	Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
	    	            intent.setComponent(info.configure);
	    	            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, androidWidgetId);
	    	            getActivity().startActivityForResult(intent, 579);
    	    		}
    	    		else
    	    		{
    	    			placeWidget(info,androidWidgetId);
    	    		}
    			}
    		}
    		else
    			if(requestCode == 579) {
	    		// Get new ID from config screen
	    		int androidWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
	    		AppWidgetProviderInfo appWidgetInfoNew = appWidgetManager.getAppWidgetInfo(androidWidgetId);
	    	    placeWidget(appWidgetInfoNew,androidWidgetId);
	    	}
	    }
	    else
	    if(requestCode == 578 || requestCode == 579) {
	    	// A declined bind or cancelled configuration frees the widget id.
	    	widgetHost.deleteAppWidgetId(pendingWidgetId);
	    }
	}

	/**
	 * List rows 0–8 (with the list's textColor) and tile positions 10–13. Activities and shortcuts
	 * share the 560 edit menu; contacts use 561; unused items go straight to the chooser.
	 */
	final void showItemMenu(int position) {
		// Stored first so every dialog chained from this menu edits the same item.
		pendingPosition = position;
        // Positions below 9 are list rows; higher ones are tiles, so 11 selects tileItems[1].
        MultiItem multiItem = (MultiItem) ((position < 9) ? shortcutItems.get(position) : tileItems.get(position - 10));
        int menuColor = (position < 9) ? textColor : listColor;
	    switch(multiItem.type) {
	    	case 1:
				Intent activityIntent = new Intent(getActivity(), DialogList.class);
				activityIntent.putExtra("color", menuColor);
				activityIntent.putExtra("mode", 7); // 7 = Quick Launch Edit
                getActivity().startActivityForResult(activityIntent, 560);
	    	break;
	    	case 2:
				Intent shortcutIntent = new Intent(getActivity(), DialogList.class);
				shortcutIntent.putExtra("color", menuColor);
				shortcutIntent.putExtra("mode", 7); // 7 = Quick Launch Edit
                getActivity().startActivityForResult(shortcutIntent, 560);
	    	break;
	    	case 3:
				Intent contactIntent = new Intent(getActivity(), DialogList.class);
				contactIntent.putExtra("color", menuColor);
				contactIntent.putExtra("mode", 11); // 11 = Quick Launch Picture
                getActivity().startActivityForResult(contactIntent, 561);
	    	break;
			default:
				Intent noneIntent = new Intent(getActivity(), DialogList.class);
				noneIntent.putExtra("color", menuColor);
				noneIntent.putExtra("mode", 9); // 9 = Quick Launch
                getActivity().startActivityForResult(noneIntent, 547);
	    }
	}
	
	@Override
	public final void onStart() {
	    super.onStart();
	    // Widget views update only while the host listens; onStop stops it again.
	    widgetHost.startListening();
	    // A receiver is registered on each call here. onStop() unregisters the current one.
	    timeTickReceiver = new TimeTickReceiver4(this);
	    getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		// Midnight
		Calendar calendar = Calendar.getInstance();
		// The date may have changed while the page was stopped, so the calendar is redrawn when
		// today's day differs from the one last drawn.
		int newDay = calendar.get(Calendar.DAY_OF_MONTH);
		if(newDay != dayOfMonth) {
			updateMonthHeader();
		}
	}
	
	@Override
	public final void onStop() {
      super.onStop();
      widgetHost.stopListening();
      if(timeTickReceiver != null) {
    	  // Unregisters the receiver registered by the latest onStart.
    	  getActivity().unregisterReceiver(timeTickReceiver);
      }
	}
}
