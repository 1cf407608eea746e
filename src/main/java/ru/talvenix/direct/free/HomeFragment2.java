/*
 * Builds and runs the launcher's main screen: a dock of five icons, up to ten app tiles, two magic
 * icons, a switcher icon and one to three zones that each hold an app widget, a blank page or a
 * main blank. Per-slot apps, dock modes, zone widget ids, the layout mode and the enable flags are
 * read through HomeDbHelper in onCreateView and written back as the user edits them. Edits go
 * through dialog activities started with startActivityForResult; the request code picks the branch
 * of onActivityResult, and pendingSlot carries the tile, dock index, magic icon, zone or new
 * layout from the request to its reply. Receivers for time, headset, battery and pen are
 * registered in onStart and dropped in onStop, while updateSwitcherIcon ranks the live status
 * flags into one icon.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.pen.PenEventHelper;

import java.util.Calendar;

// Фрагмент главного экрана

public final class HomeFragment2 extends Fragment {	

	/**
	 * Created in onCreateView before anything reads settings, so no method that touches storage
	 * may run before the view exists.
	 */
	HomeDbHelper dbHelper;
	
	View rootView;
	/**
	 * Target of the dialog whose reply is pending, and its meaning depends on the request: a tile
	 * slot (28 to 37, or 87/88 through launchShortcut), a magic icon 1 or 2, a dock index 0 to 4,
	 * a zone 1 to 3, or the new layout mode handed to rebuildLayout. -1 means no pending target.
	 */
	int pendingSlot = -1;

	/**
	 * Loaded from color 7 in loadSettings and sent as the "color" extra to every dialog this
	 * fragment opens.
	 */
	int themeColor;	
	
	// Стилус
	boolean stylusOn = false;					// Флаг, включен стилус?
	BroadcastReceiver timeReceiver;				// Приёмник интентов от часов
	
	// Наушники
	boolean headsetOn = false;					// Флаг, включены наушники?
	private HeadsetReceiver headsetReceiver;	// Приёмник интентов от гнезда наушников
	
	// Зарядка
	boolean plugOn = false;						// Флаг, включена зарядка?
	private BatteryReceiver2 batteryReceiver;
	
	// Именниник
	boolean birthdayAlert = false;				// Флаг, есть именинник?
	
	// Ночь
	boolean nightMode = false;
	
	// Напоминание
	boolean reminderOn = false;
	/**
	 * Milliseconds on the same scale as Calendar.getTimeInMillis, read from long setting 33 and
	 * compared with the current time in onStart.
	 */
	long reminderTime;

	// Раскладка главного экрана
	int layoutMode;
	
	// Виджеты
	WidgetHost widgetHost;
    /**
     * Used to look up a provider's AppWidgetProviderInfo by widget id and to ask whether a new id
     * may be bound to a provider.
     */
    AppWidgetManager appWidgetManager;
    /**
     * Stored per zone at widget index 0, 1 and 2. -1 means the zone shows its blank page, -2 its
     * main blank, and any other value is a host widget id restored in onCreateView.
     */
    int zone1WidgetId;	
    int zone2WidgetId;
    int zone3WidgetId;
	/**
	 * View of the bound widget in each zone, created by widgetHost; the remove methods only act
	 * while the field is non-null.
	 */
	WidgetHostView zone1Widget;
	WidgetHostView zone2Widget;
	WidgetHostView zone3Widget;
	// Виджет для отложенного добавления
	AppWidgetProviderInfo pendingWidgetInfo;
	/**
	 * Filled in the 321 branch when binding needs the user's permission, and read by the 322
	 * branch; a cancelled bind or configure frees this id.
	 */
	int pendingWidgetId;
	
	/**
	 * Found in onCreateView; updateSwitcherIcon must not run before that.
	 */
	ImageView switcherIcon;
	
	// Режим док-панели
	int dockMode1;
	/**
	 * Like dockMode1, each of these holds the mode of one dock icon, loaded from settings 14 to
	 * 18. Modes 0 to 11 pick a built-in screen and icon, and 255 means a user app stored in slot
	 * 89 plus the dock index.
	 */
	int dockMode2;
	int dockMode3;
	int dockMode4;
	int dockMode5;

	/**
	 * Containers inside the current layout; only the zones that layout provides are set, and
	 * rebuildLayout sets all three to null before inflating again.
	 */
	public ViewGroup zone1;
	public ViewGroup zone2;
	public ViewGroup zone3;
	
	// Настройки
	boolean stylusEnabled = false;
	boolean headphonesEnabled = false;
	boolean plugEnabled = false;
	boolean birthdayEnabled = false;
	boolean nightEnabled = false;
	boolean wireEnabled = false;
	
	boolean menuEnabled = false;
	boolean phoneEnabled = false;
	boolean dailyPageEnabled = false;
	boolean calendarEnabled = false;

	/**
	 * Parent of the inflated layout; rebuildLayout empties it before inflateZones adds the new
	 * one.
	 */
	LinearLayout mainZone;
	
	/**
	 * Root of the layout inflated for layoutMode, or null when no layout was inflated; widget
	 * restoring, the folder receiver and the birthday load in onCreateView run only when it is
	 * set.
	 */
	LinearLayout currentMainLayout = null;
	
	/**
	 * Inflated on first use and then moved between parents, so the same blank page view serves
	 * every rebuild.
	 */
	LinearLayout blankPage1 = null;
	LinearLayout blankPage2 = null;
	LinearLayout blankPage3 = null;
	
	/**
	 * Kept like the blank pages, but these views get only the long-click listener.
	 */
	LinearLayout mainBlank1 = null;
	LinearLayout mainBlank2 = null;
	LinearLayout mainBlank3 = null;
	
	/**
	 * Holds the pen receiver across onStart calls so that one receiver is created and reused;
	 * onStop unregisters it through this helper.
	 */
	PenEventHelper penEventHelper = new PenEventHelper();
	
	private FolderReceiver folderReceiver;
	
	/**
	 * Non-null while a birthday load has been started; the checks in onCreateView and onResume
	 * start a new load only when it is null.
	 */
	BirthdayLoadTask birthdayLoader = null;
	
	/**
	 * Day of the month seen last; onResume compares it with today to run the once-a-day actions.
	 */
	int dayOfMonth = 0;
	
	/**
	 * Created in onCreateView and attached to tiles, dock, blank pages and widgets; addBlankPage
	 * and addWidget read these fields, so they must be set first.
	 */
	View.OnClickListener tileClickListener;
	View.OnLongClickListener tileLongClickListener;
	
	/**
	 * Indexes 0 to 4 map to the five dock icon views; setDockIcon needs the dock modes to be
	 * loaded already.
	 */
	private void updateDockIcons() {
		setDockIcon(0, dockMode1, (ImageView)rootView.findViewById(R.id.mainDockIcon1));
		setDockIcon(1, dockMode2, (ImageView)rootView.findViewById(R.id.mainDockIcon2));
		setDockIcon(2, dockMode3, (ImageView)rootView.findViewById(R.id.mainDockIcon3));
		setDockIcon(3, dockMode4, (ImageView)rootView.findViewById(R.id.mainDockIcon4));
		setDockIcon(4, dockMode5, (ImageView)rootView.findViewById(R.id.mainDockIcon5));
	}
	
	/**
	 * Night runs from 21:00 up to 05:59 and day from 06:00 up to 20:59; the switcher icon is
	 * redrawn only when the flag changes.
	 */
	final void updateNightMode() {
		Calendar calendar = Calendar.getInstance();
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		// Example: at hour 5 neither 5 > 5 holds, so night; at hour 6 the test passes, so day; at
		// hour 21 the test fails again, so night.
		if ((hourOfDay > 5) && (hourOfDay < 21)) {
			if (nightMode) {
				nightMode = false;
				updateSwitcherIcon();
			}
		} else {
			if (!nightMode) {
				nightMode = true;
				updateSwitcherIcon();
			}
		}
	}
	
	/**
	 * Inflates the layout for layoutMode into mainZone and sets the zone fields that layout has.
	 */
	private void inflateZones() {
		
		LinearLayout newLayout;
		
		LayoutInflater inflator = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Mode 0 gives one zone, modes 1 to 3 two zones and mode 4 three zones; any other value
		// inflates nothing and leaves currentMainLayout unchanged.
		switch (layoutMode) {
		
		case 0:
			
			newLayout = (LinearLayout)inflator.inflate(R.layout.main_1, mainZone, false);
			if (newLayout != null) {
				currentMainLayout = newLayout;
				zone1 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone1);
				mainZone.addView(currentMainLayout);
			}
			
			break;
			
		case 1:
			
			newLayout = (LinearLayout)inflator.inflate(R.layout.main_2, mainZone, false);
			if (newLayout != null) {
				currentMainLayout = newLayout;
				zone1 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone1);
				zone2 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone2);
				mainZone.addView(currentMainLayout);
			}
			
			break;
			
		case 2:
			
			newLayout = (LinearLayout)inflator.inflate(R.layout.main_3, mainZone, false);
			if (newLayout != null) {
				currentMainLayout = newLayout;
				zone1 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone1);
				zone2 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone2);
				mainZone.addView(currentMainLayout);
			}
			
			break;	
			
		case 3:
			
			newLayout = (LinearLayout)inflator.inflate(R.layout.main_4, mainZone, false);
			if (newLayout != null) {
				currentMainLayout = newLayout;
				zone1 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone1);
				zone2 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone2);
				mainZone.addView(currentMainLayout);
			}
			
			break;		
			
		case 4:
			
			newLayout = (LinearLayout)inflator.inflate(R.layout.main_5, mainZone, false);
			if (newLayout != null) {
				currentMainLayout = newLayout;
				zone1 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone1);
				zone2 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone2);				
				zone3 = (ViewGroup)currentMainLayout.findViewById(R.id.mainZone3);
				mainZone.addView(currentMainLayout);
			}			
			
			break;
		}
	}
	
	final void rebuildLayout() {
		
		// Widgets are released from the host and their ids reset before the views are torn down. A
		// rebuild therefore starts every zone with no widget. A zone that showed the main blank
		// (-2) has no widget view to remove, so every id is reset to a blank page below.
		if (zone1WidgetId != -1) {
			removeZone1Widget();
		}
		if (zone2WidgetId != -1) {
			removeZone2Widget();
		}
		if (zone3WidgetId != -1) {
			removeZone3Widget();
		}
		zone1WidgetId = zone2WidgetId = zone3WidgetId = -1;
		dbHelper.updateWidget(0, -1, 0);
		dbHelper.updateWidget(1, -1, 0);
		dbHelper.updateWidget(2, -1, 0);
		
		// Emptying the zones detaches blank pages and main blanks, so their next addView starts
		// from a view with no parent.
		if (zone1 != null) {
			zone1.removeAllViews();
		}		
		if (zone2 != null) {
			zone2.removeAllViews();
		}
		if (zone3 != null) {
			zone3.removeAllViews();
		}

		if (currentMainLayout != null) {
			currentMainLayout.removeAllViews();
		}		
		// Only after the old views are gone is the layout discarded, since the widget removal
		// above still needs the zone views.
		mainZone.removeAllViews();

		currentMainLayout = null;
		zone1 = null;
		zone2 = null;
		zone3 = null;
		
		// The caller puts the chosen layout in pendingSlot before calling, as the 337 branch does.
		layoutMode = pendingSlot;
		
		inflateZones();
		
		// Blank pages are added for every zone the new layout has: mode 4 fills zones 3, 2 and 1,
		// modes 1 to 3 fill zones 2 and 1, and mode 0 fills zone 1.
		if (layoutMode == 4) {
			addBlankPage(3);
		}
		if (layoutMode > 0) {
			addBlankPage(2);
		}
		addBlankPage(1);
		
		// Setting 27 is the one onCreateView reads back as layoutMode.
		dbHelper.updateSetting(27, layoutMode);
	}
	
	/**
	 * Frees the widget id in the host, detaches the view and records -1 at index 0, so the zone
	 * reads as a blank page on the next start; the zone view itself is left empty for the caller
	 * to fill.
	 */
	private void removeZone1Widget() {
		if (zone1Widget != null) {
			widgetHost.deleteAppWidgetId(zone1Widget.getAppWidgetId());
			zone1.removeView(zone1Widget);
			
			zone1WidgetId = -1;
			dbHelper.updateWidget(0, zone1WidgetId, 0);
		}
	}
	
	private void removeZone2Widget() {
		if (zone2Widget != null) {
			widgetHost.deleteAppWidgetId(zone2Widget.getAppWidgetId());
			zone2.removeView(zone2Widget);
			
			zone2WidgetId = -1;
			dbHelper.updateWidget(1, zone2WidgetId, 0);			
		}
	}		
	
	private void removeZone3Widget() {
		if (zone3Widget != null) {
			widgetHost.deleteAppWidgetId(zone3Widget.getAppWidgetId());
			zone3.removeView(zone3Widget);

			zone3WidgetId = -1;
			dbHelper.updateWidget(2, zone3WidgetId, 0);			
		}
	}	
	
	/**
	 * Mode 255 draws the picture stored for the dock's custom app; modes 0 to 11 draw a fixed
	 * drawable, and any other value leaves the icon as it was.
	 */
	@SuppressWarnings("deprecation")
	private void setDockIcon(int slot, int mode, ImageView icon) {
		
		if (mode == 255) {
			
			// Dock index 0 to 4 maps to slots 89 to 93, the same slots launchDockItem and
			// editDockItem use.
			ShortcutInfo info = dbHelper.getApp(89 + slot);
			icon.setImageDrawable(getResources().getDrawable(IconTable.getIcon(info.picture)));
		} else {
			
			// Modes 0 to 5 and 6 to 11 open the same screens in launchDockItem and differ only in
			// artwork; for example, 1 and 7 both open OfficeScreen.
			switch (mode) {
			
			case 0:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.dock_phone));
				break;
				
			case 1:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.dock_office));
				break;
				
			case 2:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.dock_menu));
				break;
				
			case 3:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.dock_device));
				break;
				
			case 4:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.dock_star));
				break;
				
			case 5:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.dock_telephone));
				break;
				
			case 6:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone));
				break;
				
			case 7:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_clock));
				break;
				
			case 8:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_menu));
				break;
				
			case 9:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_settings));
				break;
				
			case 10:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_star));
				break;
				
			case 11:
				icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_telephone));
				break;				
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void addWidget(AppWidgetProviderInfo widgetInfo, int widgetId) {
		
		// Any widget already in the target zone is removed first, then the blank views, so the
		// zone holds only the new widget. A pendingSlot outside 1 to 3 adds nothing and frees the
		// id; pendingSlot is cleared either way.
		if (pendingSlot == 1) {
			
			removeZone1Widget();
			
			clearZoneChildren(1);
			
			// The new view gets the same long-click listener as the tiles, so a widget zone still
			// reacts to a long press.
			zone1Widget = (WidgetHostView)widgetHost.createView(getActivity(), widgetId, widgetInfo);	
			zone1Widget.setAppWidget(widgetId, widgetInfo);
			zone1.addView(zone1Widget);
			
			zone1WidgetId = widgetId;
			
			zone1Widget.setLongClickable(true);
			zone1Widget.setOnLongClickListener(tileLongClickListener);
	
			// Widget index is zone minus one, matching the getWidget calls in onCreateView.
			dbHelper.updateWidget(0, zone1WidgetId, 0);
			
		} else if (pendingSlot == 2) {
			
			removeZone2Widget();
			
			clearZoneChildren(2);			

			zone2Widget = (WidgetHostView)widgetHost.createView(getActivity(), widgetId, widgetInfo);	
			zone2Widget.setAppWidget(widgetId, widgetInfo);
			zone2.addView(zone2Widget);
			
			zone2WidgetId = widgetId;
			
			zone2Widget.setLongClickable(true);
			zone2Widget.setOnLongClickListener(tileLongClickListener);
			
			dbHelper.updateWidget(1, zone2WidgetId, 0);			
			
		} else if (pendingSlot == 3) {
			
			removeZone3Widget();
			
			clearZoneChildren(3);
			
			zone3Widget = (WidgetHostView)widgetHost.createView(getActivity(), widgetId, widgetInfo);	
			zone3Widget.setAppWidget(widgetId, widgetInfo);
			zone3.addView(zone3Widget);
			
			zone3WidgetId = widgetId;
			
			zone3Widget.setLongClickable(true);
			zone3Widget.setOnLongClickListener(tileLongClickListener);
			
			dbHelper.updateWidget(2, zone3WidgetId, 0);			
		} else {
			widgetHost.deleteAppWidgetId(widgetId);
		}
		pendingSlot = -1;
	}
	
	// Меню зоны с виджетом
	
	static void showWidgetMenu(HomeFragment2 fragment) {
		// The choice comes back as request 320, where 0 opens the widget chooser, 1 removes the
		// zone's widget and 2 opens the layout list; the caller sets pendingSlot to the zone
		// first.
		Intent dialogIntent = new Intent(fragment.getActivity(), DialogList.class);
		dialogIntent.putExtra("color", fragment.themeColor);
		dialogIntent.putExtra("mode", 15);
		fragment.getActivity().startActivityForResult(dialogIntent, 320);
	}
	
	// Меню пустой страницы
	
	static void showBlankPageMenu(HomeFragment2 fragment) {
		// Answered as request 336: 0 opens the widget chooser, 1 puts a main blank in the zone and
		// 2 opens the layout list.
		Intent dialogIntent = new Intent(fragment.getActivity(), DialogList.class);
		dialogIntent.putExtra("color", fragment.themeColor);
		dialogIntent.putExtra("mode", 18);
		fragment.getActivity().startActivityForResult(dialogIntent, 336);
	}
	
	/**
	 * Slots 28 to 37 map in order to mainIcon1 to mainIcon10; any other slot draws nothing.
	 */
	private void refreshShortcut(int slot) {
		
		ImageView icon;
		
		switch (slot) {
		
		case 28:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon1);
			break;
		
		case 29:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon2);
			break;
			
		case 30:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon3);
			break;			
			
		case 31:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon4);
			break;		
			
		case 32:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon5);
			break;			
			
		case 33:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon6);
			break;	
			
		case 34:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon7);
			break;		
			
		case 35:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon8);
			break;	
			
		case 36:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon9);
			break;			
			
		case 37:
			icon = (ImageView)rootView.findViewById(R.id.mainIcon10);
			break;

		default:

			return;
		}
		
		// A picture below zero hides the tile; an empty class name shows the add placeholder;
		// otherwise the activity icon is loaded from the package manager.
		ShortcutInfo info = dbHelper.getApp(slot);
		
		if (info.picture >= 0) {

			if (info.className.equals("")) {
				icon.setImageResource(R.drawable.attention_add);
			} else {
				
				if ((info.className != null) && (info.packageName != null)) {
					
					ComponentName componentName = new ComponentName(info.packageName, info.className);
					
					// When the activity no longer exists, the placeholder is shown and the slot's
					// class name is cleared in storage, so later refreshes take the placeholder
					// path without a lookup.
					try {
						icon.setImageDrawable(getActivity().getPackageManager().getActivityIcon(componentName));
					} catch (PackageManager.NameNotFoundException ex) {
						icon.setImageResource(R.drawable.attention_add);
						
						info.className = "";
						dbHelper.updateApp(info);
					}
				}
			}
		} else {
			// Slot hidden: picture below zero, set by the second "remove" in the 259 branch.
			icon.setImageDrawable(null);
		}
	}
	
	/**
	 * Redraws the app tiles: slots 28 to 32, and 33 to 37 where the layout has mainTile6.
	 */
	final void refreshShortcuts() {
		refreshShortcut(28);
		refreshShortcut(29);
		refreshShortcut(30);	
		refreshShortcut(31);
		refreshShortcut(32);
		
		if (rootView.findViewById(R.id.mainTile6) != null) {
			refreshShortcut(33);
			refreshShortcut(34);
			refreshShortcut(35);		
			refreshShortcut(36);
			refreshShortcut(37);
		}
	}
	
	// Меню пустой зоны главного экрана
	
	static void showMainBlankMenu(HomeFragment2 fragment) {
		// Answered as request 338: 0 opens the widget chooser and 1 opens the layout list.
		Intent dialogIntent = new Intent(fragment.getActivity(), DialogList.class);
		dialogIntent.putExtra("color", fragment.themeColor);
		dialogIntent.putExtra("mode", 25);
		fragment.getActivity().startActivityForResult(dialogIntent, 338);
	}
	
	/**
	 * Zone must be 1 to 3 and its zone field non-null; other zone numbers do nothing.
	 */
	private void addBlankPage(int zone) {
		
		switch (zone) {
		
		case 1:
		
			// Each blank page is inflated once and then reused, also in a recreated view. Later
			// calls only move it out of any old parent, re-attach it and set its listeners.
			if (blankPage1 == null) {
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				blankPage1 = (LinearLayout)inflater.inflate(R.layout.page_blank, zone1, false);
			}
			
			if (blankPage1 != null) {
				// A view can have only one parent and addView throws if it already has one, so the
				// page is taken out of any old zone first.
				if (blankPage1.getParent() != null)
					((ViewGroup) blankPage1.getParent()).removeView(blankPage1);
				zone1.addView(blankPage1);
				
				blankPage1.setOnClickListener(tileClickListener);
				
				blankPage1.setOnLongClickListener(tileLongClickListener);
			}
			
			break;
			
		case 2:
			
			if (blankPage2 == null) {
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				blankPage2 = (LinearLayout)inflater.inflate(R.layout.page_blank, zone2, false);
			}
			
			if (blankPage2 != null) {
				if (blankPage2.getParent() != null)
					((ViewGroup) blankPage2.getParent()).removeView(blankPage2);
				zone2.addView(blankPage2);
				
				blankPage2.setOnClickListener(tileClickListener);
				
				blankPage2.setOnLongClickListener(tileLongClickListener);
			}
			
			break;
			
		case 3:
			
			if (blankPage3 == null) {
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				blankPage3 = (LinearLayout)inflater.inflate(R.layout.page_blank, zone3, false);
			}
			
			if (blankPage3 != null) {
				if (blankPage3.getParent() != null)
					((ViewGroup) blankPage3.getParent()).removeView(blankPage3);
				zone3.addView(blankPage3);
				
				blankPage3.setOnClickListener(tileClickListener);
				
				blankPage3.setOnLongClickListener(tileLongClickListener);
			}
			
			break;
		}
	}
	
	/**
	 * Same reuse scheme as addBlankPage; a main blank gets only the long-click listener, so a
	 * plain tap on it has no listener from here.
	 */
	private void addMainBlank(int zone) {
		
		switch (zone) {
		
		case 1:
		
			if (mainBlank1 == null) {
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mainBlank1 = (LinearLayout)inflater.inflate(R.layout.main_blank, zone1, false);
			}
			
			if (mainBlank1 != null) {
				if (mainBlank1.getParent() != null)
					((ViewGroup) mainBlank1.getParent()).removeView(mainBlank1);
				zone1.addView(mainBlank1);

				mainBlank1.setOnLongClickListener(tileLongClickListener);
			}
			
			break;
			
		case 2:
			
			if (mainBlank2 == null) {
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mainBlank2 = (LinearLayout)inflater.inflate(R.layout.main_blank, zone2, false);
			}
			
			if (mainBlank2 != null) {
				if (mainBlank2.getParent() != null)
					((ViewGroup) mainBlank2.getParent()).removeView(mainBlank2);
				zone2.addView(mainBlank2);
				
				mainBlank2.setOnLongClickListener(tileLongClickListener);
			}
			
			break;
			
		case 3:
			
			if (mainBlank3 == null) {
				LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mainBlank3 = (LinearLayout)inflater.inflate(R.layout.main_blank, zone3, false);
			}
			
			if (mainBlank3 != null) {
				if (mainBlank3.getParent() != null)
					((ViewGroup) mainBlank3.getParent()).removeView(mainBlank3);
				zone3.addView(mainBlank3);
				
				mainBlank3.setOnLongClickListener(tileLongClickListener);
			}
			
			break;
		}
	}
	
	/**
	 * Removes the non-widget children of zone 1, 2 or 3 (blank page or main blank); children that
	 * are AppWidgetHostView instances stay for removeZone1Widget and its siblings to handle.
	 */
	private void clearZoneChildren(int zone) {
		
		switch (zone) {
		
		case 1:
			
			int countChildren1 = zone1.getChildCount();
			if (countChildren1 > 0) {
				for (int i = 0; i < countChildren1; i++) {
					View childView = zone1.getChildAt(i);
					if (!(childView instanceof AppWidgetHostView)) {
						zone1.removeView(childView);
					}
				}
			}
			
			break;
			
		case 2:
			
			int countChildren2 = zone2.getChildCount();
			if (countChildren2 > 0) {
				for (int i = 0; i < countChildren2; i++) {
					View childView = zone2.getChildAt(i);
					if (!(childView instanceof AppWidgetHostView)) {
						zone2.removeView(childView);
					}
				}
			}			
			
			break;
			
		case 3:
			
			int countChildren3 = zone3.getChildCount();
			if (countChildren3 > 0) {
				for (int i = 0; i < countChildren3; i++) {
					View childView = zone3.getChildAt(i);
					if (!(childView instanceof AppWidgetHostView)) {
						zone3.removeView(childView);
					}
				}
			}				
			
			break;
		}
	}
	
	// Загружаем настройки
	
	public final void loadSettings() {
		
		int value;
		
		// Each int setting below turns into a flag by testing for zero, so any nonzero value
		// enables it; for example a stored 2 in setting 4 still sets headphonesEnabled.
		themeColor = dbHelper.getColor(7);
		
		value = dbHelper.getSetting(4);
		if (value == 0) {
			headphonesEnabled = false;
		} else {
			headphonesEnabled = true;
		}
		
		value = dbHelper.getSetting(5);
		if (value == 0) {
			stylusEnabled = false;
		} else {
			stylusEnabled = true;
		}		
		
		value = dbHelper.getSetting(6);
		if (value == 0) {
			plugEnabled = false;
		} else {
			plugEnabled = true;
		}	
		
		value = dbHelper.getSetting(7);
		if (value == 0) {
			nightEnabled = false;
		} else {
			nightEnabled = true;
		}	
		
		value = dbHelper.getSetting(8);
		if (value == 0) {
			birthdayEnabled = false;
		} else {
			birthdayEnabled = true;
		}		
		
		value = dbHelper.getSetting(9);
		if (value == 0) {
			wireEnabled = false;
		} else {
			wireEnabled = true;
		}

		value = dbHelper.getSetting(0);
		if (value == 0) {
			dailyPageEnabled = false;
		} else {
			dailyPageEnabled = true;
		}

		value = dbHelper.getSetting(1);
		if (value == 0) {
			menuEnabled = false;
		} else {
			menuEnabled = true;
		}
		
		value = dbHelper.getSetting(2);
		if (value == 0) {
			phoneEnabled = false;
		} else {
			phoneEnabled = true;
		}
		
		value = dbHelper.getSetting(3);
		if (value == 0) {
			calendarEnabled = false;
		} else {
			calendarEnabled = true;
		}	
		
		// Reminder time comes from long setting 33 and the reminder switch from setting 32.
		reminderTime = dbHelper.getSettingLong(33);
		
		value = dbHelper.getSetting(32);
		if (value == 0) {
			reminderOn = false;
		} else {
			reminderOn = true;
		}		
	}
	
	// Перечитываем настройки после MainSettings (HomeMain, запрос 64)
	
	final void reloadSettings() {
		// Reload is followed by a redraw because the enable flags decide which status
		// updateSwitcherIcon may show.
		loadSettings();
		updateSwitcherIcon();
	}
	
	// Обновляем иконку слайдера
	
	public final void updateSwitcherIcon() {
		
		// Ranked from first to last: stylus, headset, night, birthday, charger, reminder, then the
		// home icon; each needs both its live flag and its enable flag. Example: headset plugged
		// in with headphonesEnabled false at night with nightEnabled true shows the moon.
		if (stylusOn && stylusEnabled) {
			switcherIcon.setImageResource(R.drawable.icon_stylus);
			
		} else if (headsetOn && headphonesEnabled) {
			switcherIcon.setImageResource(R.drawable.icon_headphones);
			
		} else if (nightMode && nightEnabled) {
			switcherIcon.setImageResource(R.drawable.weather_moon);	
			
		} else if (birthdayAlert && birthdayEnabled) {
			switcherIcon.setImageResource(R.drawable.icon_birthday);			
			
		} else if (plugOn && plugEnabled) {
			switcherIcon.setImageResource(R.drawable.icon_plug);
			
		} else if (reminderOn && wireEnabled) {
			switcherIcon.setImageResource(R.drawable.icon_wire);
			
		} else {
			
			switcherIcon.setImageResource(R.drawable.icon_home);
		}
	}
	
	/**
	 * Passes a mode to the widget dialog chosen by layout, zone and screen density; the pick
	 * returns as request 321.
	 */
	final void openWidgetChooser() {
		
		int mode = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Layout 2 uses 18 or 20 to 23; zone 1 of layout 3 and zone 2 of layout 4 use 24 or 26 to
		// 29; other non-zero layouts use 12 or 14 to 17; layout 0 sends 0.
		if (layoutMode == 2) {
			
			// Density must match a bucket exactly; a device at 420 dpi gets the default. Example:
			// layout 1 at 320 dpi gives mode 15.
			switch (metrics.densityDpi) {
			
			case DisplayMetrics.DENSITY_HIGH:
				mode = 20;
				break;
				
			case DisplayMetrics.DENSITY_XHIGH:	
				mode = 21;
				break;
				
			case DisplayMetrics.DENSITY_XXHIGH:
				mode = 22;
				break;
				
			case DisplayMetrics.DENSITY_XXXHIGH:
				mode = 23;
				break;
				
			default:
				mode = 18;
			}		
			
		} else if (((layoutMode == 3) && (pendingSlot == 1)) || ((layoutMode == 4) && (pendingSlot == 2))) {
			
			switch (metrics.densityDpi) {
			
			case DisplayMetrics.DENSITY_HIGH:
				mode = 26;
				break;
				
			case DisplayMetrics.DENSITY_XHIGH:	
				mode = 27;
				break;
				
			case DisplayMetrics.DENSITY_XXHIGH:
				mode = 28;
				break;
				
			case DisplayMetrics.DENSITY_XXXHIGH:
				mode = 29;
				break;
				
			default:
				mode = 24;
			}					
			
		} else if (layoutMode != 0) {
			
			switch (metrics.densityDpi) {
			
			case DisplayMetrics.DENSITY_HIGH:
				mode = 14;
				break;
				
			case DisplayMetrics.DENSITY_XHIGH:
				mode = 15;
				break;
				
			case DisplayMetrics.DENSITY_XXHIGH:
				mode = 16;
				break;
				
			case DisplayMetrics.DENSITY_XXXHIGH:
				mode = 17;
				break;
				
			default:
				mode = 12;
			}			
		}
		
		Intent dialogIntent = new Intent(getActivity(), DialogWidgets.class);
		dialogIntent.putExtra("color", themeColor);
		dialogIntent.putExtra("mode", mode);
		getActivity().startActivityForResult(dialogIntent, 321);		
	}
	
	// Создание интерфейса фрагмента
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		
		// Order matters: storage and settings come first, then the switcher, zones, listeners,
		// tiles and dock, and only then the zone contents, which need the listeners.
		rootView = inflater.inflate(R.layout.home_fragment_main, container, false);	

		dbHelper = new HomeDbHelper(getActivity());
		
		// Загрузка настроек

		loadSettings();
		
		switcherIcon = (ImageView)rootView.findViewById(R.id.mainSwitcher);	

		// Восстанавливаем информацию
		
		if (savedInstanceState != null) {
			// Only these three live flags survive recreation; nightMode is worked out again in
			// onResume.
			stylusOn = savedInstanceState.getBoolean("stylus");	
			headsetOn = savedInstanceState.getBoolean("headset");
			plugOn = savedInstanceState.getBoolean("plug");
		}
			
		updateSwitcherIcon();

		Calendar calendar = Calendar.getInstance();
		// Stored so onResume can tell when the date has changed.
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		
		mainZone = (LinearLayout)rootView.findViewById(R.id.mainZone);
		
		// Setting 27 holds the layout mode written by rebuildLayout.
		layoutMode = dbHelper.getSetting(27);
		inflateZones();		
		
		// Indexes 0 to 2 are zones 1 to 3, with -1 and -2 as the blank page and main blank
		// markers.
		zone1WidgetId = dbHelper.getWidget(0);
		zone2WidgetId = dbHelper.getWidget(1);
		zone3WidgetId = dbHelper.getWidget(2);
		
	    appWidgetManager = AppWidgetManager.getInstance(getActivity());
	    widgetHost = new WidgetHost(getActivity(), R.id.APPWIDGET_HOST_ID_MAIN);
	    
	    // Must be set before the zones are filled below, since addBlankPage attaches this
	    // listener.
	    tileClickListener = new TileClickListener(this);
	    
		rootView.findViewById(R.id.mainDockTile1).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainDockTile2).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainDockTile3).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainDockTile4).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainDockTile5).setOnClickListener(tileClickListener);
	    
		rootView.findViewById(R.id.mainPages).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainSwitcher).setOnClickListener(tileClickListener);	
		rootView.findViewById(R.id.mainMenu).setOnClickListener(tileClickListener);
		
		rootView.findViewById(R.id.mainMagic1).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainMagic2).setOnClickListener(tileClickListener);
		
		rootView.findViewById(R.id.mainTile1).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainTile2).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainTile3).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainTile4).setOnClickListener(tileClickListener);
		rootView.findViewById(R.id.mainTile5).setOnClickListener(tileClickListener);
		
		if (rootView.findViewById(R.id.mainTile6) != null) {
			rootView.findViewById(R.id.mainTile6).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.mainTile7).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.mainTile8).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.mainTile9).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.mainTile10).setOnClickListener(tileClickListener);
		}

		// Must exist before the zone contents below, which attach it to blank pages, main blanks
		// and widgets.
		tileLongClickListener = new TileLongClickListener(this);
		
		rootView.findViewById(R.id.mainDockTile1).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainDockTile2).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainDockTile3).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainDockTile4).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainDockTile5).setOnLongClickListener(tileLongClickListener);
		
		rootView.findViewById(R.id.mainMagic1).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainMagic2).setOnLongClickListener(tileLongClickListener);
		
		rootView.findViewById(R.id.mainTile1).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainTile2).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainTile3).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainTile4).setOnLongClickListener(tileLongClickListener);
		rootView.findViewById(R.id.mainTile5).setOnLongClickListener(tileLongClickListener);
		
		if (rootView.findViewById(R.id.mainTile6) != null) {
			rootView.findViewById(R.id.mainTile6).setOnLongClickListener(tileLongClickListener);
			rootView.findViewById(R.id.mainTile7).setOnLongClickListener(tileLongClickListener);
			rootView.findViewById(R.id.mainTile8).setOnLongClickListener(tileLongClickListener);
			rootView.findViewById(R.id.mainTile9).setOnLongClickListener(tileLongClickListener);
			rootView.findViewById(R.id.mainTile10).setOnLongClickListener(tileLongClickListener);
		}
		
		refreshShortcuts();
		
		// Slots 87 and 88 are the two magic icons, drawn through IconTable from their stored
		// picture.
		ShortcutInfo shortcutInfo1 = dbHelper.getApp(87);
		ImageView magicIcon1 = (ImageView)rootView.findViewById(R.id.mainMagic1);
		magicIcon1.setImageResource(IconTable.getIcon(shortcutInfo1.picture));
		
		ShortcutInfo shortcutInfo2 = dbHelper.getApp(88);
		ImageView magicIcon2 = (ImageView)rootView.findViewById(R.id.mainMagic2);
		magicIcon2.setImageResource(IconTable.getIcon(shortcutInfo2.picture));
		
		// Settings 14 to 18 are dock indexes 0 to 4, the same ones the 304 branch writes.
		dockMode1 = dbHelper.getSetting(14);
		dockMode2 = dbHelper.getSetting(15);
		dockMode3 = dbHelper.getSetting(16);
		dockMode4 = dbHelper.getSetting(17);
		dockMode5 = dbHelper.getSetting(18);
		
		updateDockIcons();
		
		// Создаём приёмник интента вкл.-выкл. наушников
		
		headsetReceiver = new HeadsetReceiver(this);
		
		// Приёмник интента изменения батареи
		
		batteryReceiver = new BatteryReceiver2(this);
		
		// Добавляем виджеты
		
		if (currentMainLayout != null) {
			
			// Виджет зоны 3
			if ((layoutMode == 4) && (zone3 != null)) {
				// Zones are filled from 3 down to 1; each shows its blank page for -1, its main
				// blank for -2, or rebuilds the stored widget.
				if (zone3WidgetId == -1) {
					addBlankPage(3);
				} else if (zone3WidgetId == -2) {
					addMainBlank(3);
					
				} else {
					// A null info means the provider no longer knows this id; the zone then shows
					// its blank page, while the stored id is left unchanged.
					AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(zone3WidgetId);
					if (appWidgetInfo != null) {
						zone3Widget = (WidgetHostView)widgetHost.createView(getActivity(), zone3WidgetId, appWidgetInfo);		
						if (zone3Widget != null) {
							zone3Widget.setAppWidget(zone3WidgetId, appWidgetInfo);
							zone3.addView(zone3Widget);
							
							zone3Widget.setLongClickable(true);
							zone3Widget.setOnLongClickListener(tileLongClickListener);
						}
					} else {
						addBlankPage(3);
					}
				}
			}
			
			// Виджет зоны 2
			if ((layoutMode != 0) && (zone2 != null)) {
				if (zone2WidgetId == -1) {
					addBlankPage(2);
				} else if (zone2WidgetId == -2) {
					addMainBlank(2);
					
				} else {
					AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(zone2WidgetId);
					if (appWidgetInfo != null) {
						zone2Widget = (WidgetHostView)widgetHost.createView(getActivity(), zone2WidgetId, appWidgetInfo);		
						if (zone2Widget != null) {
							zone2Widget.setAppWidget(zone2WidgetId, appWidgetInfo);
							zone2.addView(zone2Widget);
							
							zone2Widget.setLongClickable(true);
							zone2Widget.setOnLongClickListener(tileLongClickListener);
						}
					} else {
						addBlankPage(2);
					}
				}
			}
			
			// Виджет зоны 1
			
			if (zone1 != null) {
				if (zone1WidgetId == -1) {
					addBlankPage(1);
					
				} else if (zone1WidgetId == -2) {
					addMainBlank(1);
					
				} else {
					AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(zone1WidgetId);
					if (appWidgetInfo != null) {
						zone1Widget = (WidgetHostView)widgetHost.createView(getActivity(), zone1WidgetId, appWidgetInfo);		
						if (zone1Widget != null) {
							zone1Widget.setAppWidget(zone1WidgetId, appWidgetInfo);
							zone1.addView(zone1Widget);
							
							zone1Widget.setLongClickable(true);
							zone1Widget.setOnLongClickListener(tileLongClickListener);
						}
					} else {
						addBlankPage(1);
					}
				}
			}
			
			// Приёмник для папок
			
			IntentFilter folderFilter = new IntentFilter("ru.talvenix.direct.free.FOLDER");
			// Registered only when a layout was inflated, and onDestroyView unregisters it only
			// when this field is set.
			folderReceiver = new FolderReceiver(this);
			getActivity().registerReceiver(folderReceiver, folderFilter);
			
			// Загружаем дни рождения
			
	        if (birthdayEnabled) {
	        	// At most one birthday load is started while birthdayLoader is non-null. The same
	        	// check guards the daily restart in onResume().
	        	if (birthdayLoader == null) {
	        		birthdayLoader = new BirthdayLoadTask(this);
	        		birthdayLoader.execute();
	        	}
	        }			
		}
		
		return rootView;
	}
	
	// Запуск ярлыка
	
	final void launchShortcut(int slot) {
		// Slots with a picture below zero do nothing. An empty class name instead opens the app
		// picker, whose reply (request 257) stores the chosen app in the same slot through
		// pendingSlot.
		ShortcutInfo info = dbHelper.getApp(slot);
		if (info.picture >= 0) {
			if (info.className.equals("")) {
				pendingSlot = slot;
				Intent dialogIntent = new Intent(getActivity(), DialogApps.class);
				dialogIntent.putExtra("color", themeColor);
				getActivity().startActivityForResult(dialogIntent, 257);
			} else {
				Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				launchIntent.setComponent(new ComponentName(info.packageName, info.className));
				// NEW_TASK and RESET_TASK_IF_NEEDED start the app in its own task, as a launcher
				// icon would.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(launchIntent);
					
					// The app is added to the recent list only after startActivity returned
					// without an exception.
					RecentsHistory recentsHistory = RecentsHistory.getInstance();
					recentsHistory.add(info.title, info.packageName, info.className);
				} catch (Exception ex) {
					// Any exception from the launch, such as an activity that no longer exists,
					// ends in a short toast.
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
				}
			}
		}		
	}
	
	// Запуск ярлыка из док-бара
	
	final void launchDockItem(int slot, int mode) {
		
		if (mode == 255) {
			
			// Custom dock app from slot 89 plus the dock index; the picture and class name are not
			// tested here, unlike in launchShortcut.
			ShortcutInfo info = dbHelper.getApp(89 + slot);

			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setComponent(new ComponentName(info.packageName, info.className));
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(launchIntent);
				
				RecentsHistory recentsHistory = RecentsHistory.getInstance();
				recentsHistory.add(info.title, info.packageName, info.className);
			} catch (Exception ex) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
			}
			
		} else {
			
			// Each screen has two modes that differ only in the icon setDockIcon draws; values
			// outside 0 to 11 start nothing.
			switch (mode) {
			
			case 0:
			case 6:
				Intent intentPhone = new Intent(getActivity().getBaseContext(), PhoneScreen.class);
				startActivity(intentPhone);
				break;
				
			case 1:
			case 7:
				Intent intentOffice = new Intent(getActivity().getBaseContext(), OfficeScreen.class);
				startActivity(intentOffice);
				break;			
				
			case 2:
			case 8:
				Intent intentMenu = new Intent(getActivity().getBaseContext(), Apps.class);
				startActivity(intentMenu);
				break;
				
			case 3:
			case 9:
				Intent intentDevices = new Intent(getActivity().getBaseContext(), DeviceScreen.class);
				startActivity(intentDevices);
				break;
				
			case 4:
			case 10:
				Intent intentFavorites = new Intent(getActivity().getBaseContext(), FavoritesScreen.class);
				startActivity(intentFavorites);
				break;
				
			case 5:
			case 11:
				
				Intent phoneIntent = new Intent(getActivity().getBaseContext(), PhoneFolder.class);
				startActivity(phoneIntent);
				
				break;
			}
		}
	}
	
	// Обработка возврата из дочерних Activity
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The branches below run only on RESULT_OK; any other result code leaves pendingSlot as
		// it was, so the next result reads a stale slot unless another path resets it. Only a
		// cancelled bind or configuration is handled: it frees its widget id.
		if (resultCode == Activity.RESULT_OK) {		

			// Reply from the app picker started by launchShortcut or by choice 0 of request 259;
			// it fills pendingSlot with picture 0 and the picked app.
			if (requestCode == 257) {
				
				if (pendingSlot < 0) {
					return;
				}
				
				ShortcutInfo info = new ShortcutInfo();
				info.slot = pendingSlot;
				info.picture = 0;
				info.title = data.getStringExtra("title");
				info.className = data.getStringExtra("name");
				info.packageName = data.getStringExtra("package");
				dbHelper.updateApp(info);
				
				refreshShortcut(pendingSlot);
				
			} else if (requestCode == 258) {
				
				ShortcutInfo info = new ShortcutInfo();
				
				info.picture = data.getIntExtra("picture", 0);
				
				// pendingSlot 1 writes magic slot 87 and any other value slot 88, and the icon is
				// redrawn at once.
				if (pendingSlot == 1) {
					info.slot = 87;
					ImageView magicIcon1 = (ImageView)rootView.findViewById(R.id.mainMagic1);
					magicIcon1.setImageResource(IconTable.getIcon(info.picture));
				} else {
					info.slot = 88;
					ImageView magicIcon2 = (ImageView)rootView.findViewById(R.id.mainMagic2);
					magicIcon2.setImageResource(IconTable.getIcon(info.picture));
				}
				
				info.title = data.getStringExtra("title");
				info.className = data.getStringExtra("name");
				info.packageName = data.getStringExtra("package");

				dbHelper.updateApp(info);				
				
			} else if (requestCode == 259) {
				
				// Tile menu opened by chooseShortcut: 0 picks an app again while keeping
				// pendingSlot, 1 removes, any other choice clears pendingSlot.
				int selection = data.getIntExtra("pos", -1);

				switch (selection) {
				
				case 0:
					
					Intent dialogIntent = new Intent(getActivity(), DialogApps.class);
					dialogIntent.putExtra("color", themeColor);
					getActivity().startActivityForResult(dialogIntent, 257);
					
					return;
					
				case 1:
					
					// Removal takes two steps: a slot with an app loses only its class name and
					// shows the placeholder; a slot already without one gets picture -1 and is
					// hidden. Example: slot 30 with an app needs two removals to disappear.
					if (pendingSlot >= 0) {
						ShortcutInfo info = dbHelper.getApp(pendingSlot);
						if (info.className.isEmpty()) {
							info.picture = -1;
						} else {
							info.className = "";
						}
						dbHelper.updateApp(info);
						refreshShortcut(pendingSlot);
					} else {
						return;
					}
					
					break;
					
				default:
					
					pendingSlot = -1;
					return;
				}
				
			} else if (requestCode == 304) {
				
				if (pendingSlot < 0) {
					return;
				}
				
				// Dock editor reply; mode 255 also stores the chosen app in slot 89 plus the dock
				// index.
				int mode = data.getIntExtra("mode", 0);
				
				if (mode == 255) {
					
					ShortcutInfo info = new ShortcutInfo();
					info.slot = 89 + pendingSlot;
					info.picture = data.getIntExtra("picture", 0);
					info.title = data.getStringExtra("title");
					info.className = data.getStringExtra("name");
					info.packageName = data.getStringExtra("package");
					
					dbHelper.updateApp(info);
				}
				
				// Example: pendingSlot 2 and mode 7 set dockMode3 to 7, write setting 16, and the
				// dock shows icon_clock and opens OfficeScreen.
				switch (pendingSlot) {
				
				case 0:
					dockMode1 = mode;
					dbHelper.updateSetting(14, dockMode1);
					break;
					
				case 1:
					dockMode2 = mode;
					dbHelper.updateSetting(15, dockMode2);
					break;
					
				case 2:
					dockMode3 = mode;
					dbHelper.updateSetting(16, dockMode3);
					break;
					
				case 3:
					dockMode4 = mode;
					dbHelper.updateSetting(17, dockMode4);
					break;
					
				case 4:
					dockMode5 = mode;
					dbHelper.updateSetting(18, dockMode5);
					break;					
				}
				
				updateDockIcons();
				
			} else if (requestCode == 320) {
				
				// Choices that open another dialog return early so pendingSlot still names the
				// zone when that dialog answers.
				int selection = data.getIntExtra("pos", -1);				

				switch (selection) {
				
				case 0:
					
					openWidgetChooser();
					
					return;
					
				case 1:
					
					// Removal is followed by the zone's blank page, matching the -1 id that the
					// remove methods store.
					switch (pendingSlot) {
					
					case 1:
						removeZone1Widget();
						addBlankPage(1);
						
						return;
						
					case 2:
						removeZone2Widget();
						addBlankPage(2);
						
						return;
						
					case 3:
						removeZone3Widget();
						addBlankPage(3);
						
						return;
						
					default:
						return;
					}
					
				case 2:
					
					Intent dialogIntent = new Intent(getActivity(), DialogList.class);
					dialogIntent.putExtra("color", themeColor);
					dialogIntent.putExtra("mode", 17);
					getActivity().startActivityForResult(dialogIntent, 337);	
					
					return;
					
				default:
					
					pendingSlot = -1;
					return;
				}
				
			} else if (requestCode == 321) {
    
				// WidgetInfoHolder hands over the provider picked in the widget dialog; a null
				// info ends the request without allocating an id.
				AppWidgetProviderInfo appWidgetInfo = WidgetInfoHolder.getInstance().getInfo();
			
				if (appWidgetInfo != null) {
					
	        		// A new id is allocated on every pick. If binding is not allowed yet, the id
	        		// and provider info are kept in pendingWidgetId and pendingWidgetInfo so that
	        		// the reply to 322 can finish the same widget; a cancel frees pendingWidgetId.
	        		int newWidgetId = widgetHost.allocateAppWidgetId();
	        		
	        		// When the bind succeeds at once, a provider with a configuration activity is
	        		// configured first under request 323, and any other widget is added straight
	        		// away.
	        		if (appWidgetManager.bindAppWidgetIdIfAllowed(newWidgetId, appWidgetInfo.provider)) {
	        			if (appWidgetInfo.configure != null) {
	        				pendingWidgetId = newWidgetId;
	    					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
	    					intent.setComponent(appWidgetInfo.configure);
	    					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, newWidgetId);
	    					getActivity().startActivityForResult(intent, 323);
	        			} else {
	        				addWidget(appWidgetInfo, newWidgetId);
	        			}	      
	        		} else {
	        			// Without permission the system bind dialog is shown; its reply is request
	        			// 322.
	        			pendingWidgetInfo = appWidgetInfo;
	        			pendingWidgetId = newWidgetId;
	        			
	        			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, newWidgetId);
        				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetInfo.provider);
        				getActivity().startActivityForResult(intent, 322);
	        		}
				}			
				
				return;
			
			} else if (requestCode == 322) {
			
				// Without data the stored pending id and info are used; with data the id from the
				// reply's extras is looked up again.
				if (data == null) {
        			if (pendingWidgetInfo.configure != null) {
    					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
    					intent.setComponent(pendingWidgetInfo.configure);
    					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
    					getActivity().startActivityForResult(intent, 323);
        			} else {
        				addWidget(pendingWidgetInfo, pendingWidgetId);
        			}      							
				} else {
			
    				int widgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
    				AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);
        			if (widgetInfo.configure != null) {
    					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
    					intent.setComponent(widgetInfo.configure);
    					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    					getActivity().startActivityForResult(intent, 323);        				
        			} else {
        				addWidget(widgetInfo, widgetId);
        			}
				}
				
				return;
			
    		} else if (requestCode == 323) {
    		
    			// After configuration the widget id comes from the reply's extras and its info is
    			// looked up before the widget is placed in pendingSlot's zone.
    			int widgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
    			AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);

    			addWidget(widgetInfo, widgetId);
    			
    			return;
		
			} else if (requestCode == 336) {

				// Blank page menu from showBlankPageMenu; pendingSlot must hold the zone 1 to 3.
				int selection = data.getIntExtra("pos", -1);
				
				switch (selection) {
				
				case 0:
					
					openWidgetChooser();
					
					return;
					
				case 1:
					
					// A main blank replaces the zone content and -2 is stored, which onCreateView
					// reads back to show the main blank again.
					clearZoneChildren(pendingSlot);
					addMainBlank(pendingSlot);

					switch (pendingSlot) {
					
					case 1:
						zone1WidgetId = -2;
						dbHelper.updateWidget(0, zone1WidgetId, 0);
						
						return;
						
					case 2:
						zone2WidgetId = -2;
						dbHelper.updateWidget(1, zone2WidgetId, 0);		
						
						return;	
						
					case 3:
						zone3WidgetId = -2;
						dbHelper.updateWidget(2, zone3WidgetId, 0);	
						
						return;
						
					default:
						return;
					}
					
				case 2:
					
					Intent dialogIntent = new Intent(getActivity(), DialogList.class);
					dialogIntent.putExtra("color", themeColor);
					dialogIntent.putExtra("mode", 17);
					getActivity().startActivityForResult(dialogIntent, 337);	
					
					return;
					
				default:
					
					pendingSlot = -1;
					return;					
				}
				
			} else if (requestCode == 337) {
				
				// The new layout is the list position, 0 to 4; choosing the current layout does
				// nothing.
				int newLayout = data.getIntExtra("pos", 0);
				
				if (newLayout != layoutMode) {
					// A zone set to main blank (-2) also counts as holding something. Example:
					// zone1WidgetId -2 with the others -1 shows the caution dialog.
					boolean noChildren = (zone1WidgetId == -1) && (zone2WidgetId == -1) && (zone3WidgetId == -1);
					
					if (noChildren) {
						pendingSlot = newLayout;
						rebuildLayout();
					} else {
					
						// rebuildLayout reads the new layout from pendingSlot, so it is set before
						// the dialog; the continue button's listener gets this fragment.
						pendingSlot = newLayout;
						
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						
						builder.setTitle(getResources().getString(R.string.caution));
						
						builder.setMessage(R.string.widget_caution);
						
						builder.setIcon(getResources().getDrawable(R.drawable.menu_shortcut));
						
						builder.setCancelable(true);

						builder.setPositiveButton(R.string.b_continue, new ConfirmContinueListener(this));
						builder.setNegativeButton(R.string.b_cancel, null);

						builder.show();
					}
				}
				
				return;
				
			} else if (requestCode == 338) {
				
				// Main blank menu from showMainBlankMenu: 0 opens the widget chooser, 1 the layout
				// list.
				int selection = data.getIntExtra("pos", -1);
				
				switch (selection) {
				
				case 0:
					
					openWidgetChooser();
					
					return;
					
				case 1:
					
					Intent dialogIntent = new Intent(getActivity(), DialogList.class);
					dialogIntent.putExtra("color", themeColor);
					dialogIntent.putExtra("mode", 17);
					getActivity().startActivityForResult(dialogIntent, 337);	
					
					return;
					
				default:
					
					pendingSlot = -1;
					return;					
				}
			} else {
				return;
			}
			
			// Reached only by branches that break out of the chain: 257, 258, choice 1 of 259, and
			// 304.
			pendingSlot = -1;
		} else if (requestCode == 322 || requestCode == 323) {
			// A declined bind or cancelled configuration frees the widget id.
			widgetHost.deleteAppWidgetId(pendingWidgetId);
		}	
	}
	
	// Сохранение состояния
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
        // Saved flags are read back in onCreateView under the same keys.
        super.onSaveInstanceState(outState);  
        outState.putBoolean("stylus", stylusOn);
        outState.putBoolean("headset", headsetOn);
        outState.putBoolean("plug", plugOn);
    }	
	
	final void chooseShortcut(int slot) {
		// The tile menu's choice comes back as request 259 and is applied to this slot.
		pendingSlot = slot;
		Intent dialogIntent = new Intent(getActivity(), DialogList.class);
		dialogIntent.putExtra("color", themeColor);
		dialogIntent.putExtra("mode", 23);
		getActivity().startActivityForResult(dialogIntent, 259);		
	}
	
	final void editDockItem(int slot, int mode) {
		
		pendingSlot = slot;
		
		// The editor opens with the current mode and the custom app stored for this dock index;
		// its reply is request 304.
		ShortcutInfo info = dbHelper.getApp(89 + slot);
		
		Intent dialogIntent = new Intent(getActivity(), DialogDockbar.class);
		dialogIntent.putExtra("color", themeColor);
		dialogIntent.putExtra("mode", mode);
		dialogIntent.putExtra("picture", info.picture);
		dialogIntent.putExtra("name", info.className);
		dialogIntent.putExtra("package", info.packageName);
		dialogIntent.putExtra("title", info.title);
		getActivity().startActivityForResult(dialogIntent, 304);		
	}
	
	/**
	 * Magic icon 1 or 2 (slot 87 or 88) launches its app; one with no app opens its editor.
	 */
	final void launchMagic(int magic) {
		if (dbHelper.getApp(86 + magic).className.equals("")) {
			editMagic(magic);
		} else {
			launchShortcut(86 + magic);
		}
	}
	
	/**
	 * The editor starts with the magic icon's picture and app. Its reply comes back as request 258.
	 */
	final void editMagic(int magic) {
		
		pendingSlot = magic;
		
		ShortcutInfo info = dbHelper.getApp(86 + magic);
		
		Intent dialogIntent = new Intent(getActivity(), DialogIcon.class);
		dialogIntent.putExtra("color", themeColor);
		dialogIntent.putExtra("picture", info.picture);
		dialogIntent.putExtra("name", info.className);
		dialogIntent.putExtra("package", info.packageName);
		dialogIntent.putExtra("title", info.title);
		getActivity().startActivityForResult(dialogIntent, 258);		
	}
	
	// Запуск фрагмента
	
	@Override
	public final void onStart() {
		
		super.onStart();
		
		// Регистрируем интент на тик часов
		
		timeReceiver = new TimeTickReceiver2(this);
		
		// A new tick receiver is made on every start and unregistered in onStop, so only one is
		// registered while the fragment is started.
		getActivity().registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		
		// Регистрируем интент на наушники
		
		IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		getActivity().registerReceiver(headsetReceiver, headsetFilter);  
		
		// Регистрируем слушатель стилуса
		
		Context context = getActivity();
		PenInsertCallback penCallback = new PenInsertCallback(this);
		if (context != null) {
			// The pen receiver is created once and kept in penEventHelper; a new callback bound to
			// this fragment is set on each start.
			if (penEventHelper.receiver == null) {
				penEventHelper.receiver = new com.samsung.pen.PenInsertReceiver();
			}
			IntentFilter penFilter = new IntentFilter();
			penFilter.addAction("com.samsung.pen.INSERT");
			context.registerReceiver(penEventHelper.receiver, penFilter);
			penEventHelper.receiver.setListener(penCallback);
		}
		
		// Регистрируем интент на батарею
		
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    	// Battery changes are sticky broadcasts, so the receiver also gets the last battery state
    	// as soon as it is registered.
    	getActivity().registerReceiver(batteryReceiver, batteryFilter);
		
    	// Проверка напоминаний
    	
    	if (reminderOn) {
    		
    		Calendar calendar = Calendar.getInstance();
        	
    		// While the reminder is on and its time has passed, the reminder screen opens every
    		// time onStart() runs.
    		if (reminderTime < calendar.getTimeInMillis()) {
    			
    			// The reminder screen is started from the base context of the activity.
    			Intent reminderIntent = new Intent(getActivity().getBaseContext(), ReminderScreen.class);
    			startActivity(reminderIntent);    			
    		}
    	}    	
    	
    	// Начинаем получать обновления виджетов
    	
        widgetHost.startListening();		
	}
	
	// Обработчик вызова Activity
	
	@Override
	public final void onResume() {
		
		super.onResume();

		// Checked on every resume so a screen left open across 21:00 or 06:00 gets the right
		// switcher icon.
		updateNightMode();
		
		Calendar calendar = Calendar.getInstance();
		// On a new day the birthday alert is cleared, the daily page opens if enabled, and a
		// birthday load starts if enabled and none has been started.
		if (dayOfMonth != calendar.get(Calendar.DAY_OF_MONTH)) {
			
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);   // Обновим число 
			
			if (birthdayAlert) {
				birthdayAlert = false;
				updateSwitcherIcon();
			}
			
			if (dailyPageEnabled) {
				Intent intent = new Intent(getActivity().getBaseContext(), PageScreen.class);
				intent.putExtra("mode", 0);
				startActivity(intent);
			}
			
	        if (birthdayEnabled) {
	        	if (birthdayLoader == null) {
	        		birthdayLoader = new BirthdayLoadTask(this);
	        		birthdayLoader.execute();
	        	}
	        }
		}		
	}
	
	// Приостановка фрагмента
	
	@Override
	public final void onPause() {
		
		super.onPause();
		
        // The pending load is cancelled with interruption allowed while the fragment is paused.
        if (birthdayLoader != null) {
        	birthdayLoader.cancel(true);
        }		
	}
	
	// Остановка фрагмента
	
	@Override
	public final void onStop() {
		// Each receiver here was registered in onStart; the null checks cover receivers never
		// created.
		if (timeReceiver != null) {
			getActivity().unregisterReceiver(timeReceiver);
		}
		
		if (headsetReceiver != null) {
			getActivity().unregisterReceiver(headsetReceiver);
		}
		
		if (batteryReceiver != null) {
			getActivity().unregisterReceiver(batteryReceiver);
		}
		
		// Widget views stop getting updates until the next onStart calls startListening.
		widgetHost.stopListening();
		
		// Unregisters the pen receiver registered through penEventHelper in onStart.
		penEventHelper.unregister(getActivity());
		
		super.onStop();		
	}
	
	// Уничтожение интерфейса фрагмента
	
	@Override
	public final void onDestroyView() {
		// The folder receiver belongs to the view's lifetime: registered in onCreateView and
		// dropped here, not in onStop.
		if (folderReceiver != null) {
			getActivity().unregisterReceiver(folderReceiver);
		}
		
		super.onDestroyView();
	}
}
