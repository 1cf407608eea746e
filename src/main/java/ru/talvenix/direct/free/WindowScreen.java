/*
 * Hosts up to three app widgets in an activity whose window is split into zones by one of five
 * layouts (0 gives one zone, 1 to 3 give two, 4 gives three). The layout type, each zone's widget
 * id and the title are kept in HomeDbHelper under setting 28, widget slots 4 to 6 and note 13, and
 * onCreate reads them back to fill each zone with its widget or a blank page. Zone menus, the
 * widget list, the bind-permission and configure screens, renaming and layout choice all come back
 * through onActivityResult by request code, with pendingZone holding the zone being acted on. A
 * new widget id is allocated, bound, optionally configured and only then placed by addWidget, and
 * a cancelled bind or configure frees it again. The activity finishes when stopped unless
 * awaitingResult marks such a step as in progress.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WindowScreen extends Activity
{
  /**
   * layoutType is 0 to 4 and picks both the inflated layout and how many zones exist; color is the
   * theme color handed to every dialog and used for the stripes.
   */
  int layoutType, color;
  /**
   * Each zone's bound widget id, or -1 while the zone is empty; they mirror the stored widget
   * slots 4, 5 and 6.
   */
  int zone3WidgetId, zone2WidgetId, zone1WidgetId;
  /**
   * True while a bind or configure screen is open, so onStop does not finish the activity
   * underneath it.
   */
  boolean awaitingResult = false;
  /**
   * Zone 1 to 3 that a menu or the widget list acts on, -1 for none; the layout result reuses it
   * to carry the chosen layout type into rebuildWindow.
   */
  int pendingZone = -1;
  /**
   * The id handed to the bind or configure step, so its result or its cancel acts on the same
   * widget; pendingInfo is set with it only when binding needs user permission.
   */
  int pendingWidgetId;
  /**
   * Provider info kept across the bind-permission screen, used by request 66 when that screen
   * returns no data.
   */
  AppWidgetProviderInfo pendingInfo;
  AppWidgetManager widgetManager;
  /**
   * Views of the widgets placed in zones 1 to 3; the remove methods act only when these are set.
   */
  WidgetHostView widgetView1, widgetView2, widgetView3;
  LinearLayout windowLayout = null;
  LinearLayout stripe, stripe2;
  /**
   * Blank pages are inflated once and then reused, being added back to a zone whenever it has no
   * widget.
   */
  LinearLayout blankPage1 = null;
  LinearLayout blankPage2 = null;
  LinearLayout blankPage3 = null;
  LinearLayout zoneContainer;
  public ViewGroup zone1, zone2, zone3;
  WidgetHost widgetHost;
  Context context;
  HomeDbHelper prefs = new HomeDbHelper(this);
  View.OnClickListener clickListener;
  View.OnLongClickListener longClickListener;
  TextView title;

  /**
   * Tears down the current window and builds the layout held in pendingZone. Widgets in all zones
   * are deleted first, so their host ids are freed and slots 4 to 6 are stored as -1. Blank pages
   * then fill every new zone, e.g. layout 4 gets pages 3, 2 and 1 while layout 0 gets only page 1,
   * and the new type is stored as setting 28.
   */
  final void rebuildWindow()
  {
    if (zone1WidgetId != -1) removeZone1Widget();
    if (zone2WidgetId != -1) removeZone2Widget();
    if (zone3WidgetId != -1) removeZone3Widget();

    // Emptying the old zones detaches the cached blank pages from their parent; adding a view that
    // still has a parent to a new zone throws.
    if (zone1 != null) zone1.removeAllViews();
    if (zone2 != null) zone2.removeAllViews();
    if (zone3 != null) zone3.removeAllViews();
    if (windowLayout != null) windowLayout.removeAllViews();
    zoneContainer.removeAllViews();
    windowLayout = null;
    zone1 = null;
    zone2 = null;
    zone3 = null;
    
    // Here pendingZone holds a layout type, not a zone number.
    layoutType = pendingZone;
    inflateWindow();
    if (layoutType == 4) addBlankPage(3);
    if (layoutType > 0) addBlankPage(2);
    addBlankPage(1);
    prefs.updateSetting(28, layoutType);
  }

  /**
   * Inflates the layout for layoutType into zoneContainer and looks up its zones; layouts 1 to 3
   * use different files but all give two zones, layout 4 gives three. Zones the layout lacks are
   * not touched, and a type outside 0 to 4 inflates nothing and leaves windowLayout as it was.
   */
  private void inflateWindow()
  {
    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    switch (layoutType)
    {
      case 0:
        // Inflated with attachToRoot false so the container's layout params apply, then added by
        // hand.
        windowLayout = (LinearLayout) inflater.inflate(R.layout.window_1, zoneContainer, false);
        if (windowLayout != null)
        {
          zone1 = (ViewGroup) windowLayout.findViewById(R.id.windowZone1);
          zoneContainer.addView(windowLayout);
        }
      break;
      case 1:
        windowLayout = (LinearLayout) inflater.inflate(R.layout.window_2, zoneContainer, false);
        if (windowLayout != null)
        {
          zone1 = (ViewGroup) windowLayout.findViewById(R.id.windowZone1);
          zone2 = (ViewGroup) windowLayout.findViewById(R.id.windowZone2);
          zoneContainer.addView(windowLayout);
        }
      break;
      case 2:
        windowLayout = (LinearLayout) inflater.inflate(R.layout.window_3, zoneContainer, false);
        if (windowLayout != null)
        {
          zone1 = (ViewGroup) windowLayout.findViewById(R.id.windowZone1);
          zone2 = (ViewGroup) windowLayout.findViewById(R.id.windowZone2);
          zoneContainer.addView(windowLayout);
        }
      break;
      case 3:
        windowLayout = (LinearLayout) inflater.inflate(R.layout.window_4, zoneContainer, false);
        if (windowLayout != null)
        {
          zone1 = (ViewGroup) windowLayout.findViewById(R.id.windowZone1);
          zone2 = (ViewGroup) windowLayout.findViewById(R.id.windowZone2);
          zoneContainer.addView(windowLayout);
        }
      break;
      case 4:
        windowLayout = (LinearLayout) inflater.inflate(R.layout.window_5, zoneContainer, false);
        if (windowLayout != null)
        {
          zone1 = (ViewGroup) windowLayout.findViewById(R.id.windowZone1);
          zone2 = (ViewGroup) windowLayout.findViewById(R.id.windowZone2);
          zone3 = (ViewGroup) windowLayout.findViewById(R.id.windowZone3);
          zoneContainer.addView(windowLayout);
        }
      break;
    }
  }

  /**
   * Puts the blank page for zone 1, 2 or 3 into that zone, inflating it on first use only, and
   * wires it to the screen's click and long-click listeners. The zone must exist and the page must
   * not already have a parent.
   */
  private void addBlankPage(int page)
  {
    switch (page)
    {
      case 1:
        if (blankPage1 == null) blankPage1 = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_blank, zone1, false);
        if (blankPage1 != null)
        {
          zone1.addView(blankPage1);
          blankPage1.setOnClickListener(clickListener);
          blankPage1.setOnLongClickListener(longClickListener);
        }
      break;
      case 2:
        if (blankPage2 == null) blankPage2 = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_blank, zone2, false);
        if (blankPage2 != null)
        {
          zone2.addView(blankPage2);
          blankPage2.setOnClickListener(clickListener);
          blankPage2.setOnLongClickListener(longClickListener);
        }
      break;
      case 3:
        if (blankPage3 == null) blankPage3 = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_blank, zone3, false);
        if (blankPage3 != null)
        {
          zone3.addView(blankPage3);
          blankPage3.setOnClickListener(clickListener);
          blankPage3.setOnLongClickListener(longClickListener);
        }
      break;
    }
  }

  // menu for a zone that holds a widget (includes the remove option)
  static void showWidgetZoneMenu(WindowScreen screen)
  {
    // The choice comes back as request 64, with positions 0 widget, 1 remove, 2 rename and 3
    // layout.
    final Intent dialog = new Intent(screen, DialogList.class);
    dialog.putExtra("color", screen.color);
    dialog.putExtra("mode", 21);
    screen.startActivityForResult(dialog, 64);
  }

  // menu for an empty zone
  static void showEmptyZoneMenu(WindowScreen screen)
  {
    // The choice comes back as request 80, whose positions lack the remove entry.
    final Intent dialog = new Intent(screen, DialogList.class);
    dialog.putExtra("color", screen.color);
    dialog.putExtra("mode", 22);
    screen.startActivityForResult(dialog, 80);
  }

  /**
   * Opens the widget list with a mode picked from the zone shape and the screen density. Layout 0
   * keeps mode 0, and unlisted densities use each group's default.
   */
  final void showWidgetPicker()
  {
    int mode = 0;
    final DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    if (layoutType == 1)
    {
      switch (metrics.densityDpi)
      {
        case DisplayMetrics.DENSITY_HIGH: mode = 20; break;
        case DisplayMetrics.DENSITY_XHIGH: mode = 21; break;
        case DisplayMetrics.DENSITY_XXHIGH: mode = 22; break;
        case DisplayMetrics.DENSITY_XXXHIGH: mode = 23; break;
        default: mode = 18;
      }
    }
    else if ((layoutType == 2 && pendingZone == 1) ||
             (layoutType == 3 && pendingZone == 2))
    {
      switch (metrics.densityDpi)
      {
        case DisplayMetrics.DENSITY_HIGH: mode = 26; break;
        case DisplayMetrics.DENSITY_XHIGH: mode = 27; break;
        case DisplayMetrics.DENSITY_XXHIGH: mode = 28; break;
        case DisplayMetrics.DENSITY_XXXHIGH: mode = 29; break;
        default: mode = 24;
      }
    }
    else if (layoutType != 0)
    {
      switch (metrics.densityDpi)
      {
        case DisplayMetrics.DENSITY_HIGH: mode = 14; break;
        case DisplayMetrics.DENSITY_XHIGH: mode = 15; break;
        case DisplayMetrics.DENSITY_XXHIGH: mode = 16; break;
        case DisplayMetrics.DENSITY_XXXHIGH: mode = 17; break;
        default: mode = 12;
      }
    }
    final Intent intent = new Intent(this, DialogWidgets.class);
    intent.putExtra("color", color);
    intent.putExtra("mode", mode);
    // The picked provider comes back as request 65 through WidgetInfoHolder, not in the result
    // intent.
    startActivityForResult(intent, 65);
  }

  /**
   * Deletes zone 1's widget from the host, which releases its id, drops its view and stores -1 in
   * slot 4; with no view placed it does nothing, and it never adds a blank page.
   */
  private void removeZone1Widget()
  {
    if (widgetView1 != null)
    {
      widgetHost.deleteAppWidgetId(widgetView1.getAppWidgetId());
      zone1.removeView(widgetView1);
      zone1WidgetId = -1;
      prefs.updateWidget(4, zone1WidgetId, 0);
    }
  }

  /**
   * Same as for zone 1, for zone 2 and slot 5.
   */
  private void removeZone2Widget()
  {
    if (widgetView2 != null)
    {
      widgetHost.deleteAppWidgetId(widgetView2.getAppWidgetId());
      zone2.removeView(widgetView2);
      zone2WidgetId = -1;
      prefs.updateWidget(5, zone2WidgetId, 0);
    }
  }

  /**
   * Same as for zone 1, for zone 3 and slot 6.
   */
  private void removeZone3Widget()
  {
    if (widgetView3 != null)
    {
      widgetHost.deleteAppWidgetId(widgetView3.getAppWidgetId());
      zone3.removeView(widgetView3);
      zone3WidgetId = -1;
      prefs.updateWidget(6, zone3WidgetId, 0);
    }
  }

  /**
   * Replaces whatever is in the pending zone with a new widget view and stores its id. Deleting
   * the old widget first frees its host id; clearZone then drops the blank page. Any other
   * pendingZone value does nothing, pendingZone is always reset to -1 and no result is awaited.
   */
  private void addWidget(AppWidgetProviderInfo cInfo, int widgetId)
  {
    if (pendingZone == 1)
    {
      removeZone1Widget();
      clearZone(1);
      widgetView1 = (WidgetHostView) widgetHost.createView(WindowScreen.this, widgetId, cInfo);
      widgetView1.setAppWidget(widgetId, cInfo);
      zone1.addView(widgetView1);
      zone1WidgetId = widgetId;
      // Widget views get the same long-click listener as blank pages, so a filled zone still
      // answers long presses.
      widgetView1.setLongClickable(true);
      widgetView1.setOnLongClickListener(longClickListener);
      prefs.updateWidget(4, zone1WidgetId, 0);
    }
    else if (pendingZone == 2)
    {
      removeZone2Widget();
      clearZone(2);
      widgetView2 = (WidgetHostView) widgetHost.createView(WindowScreen.this, widgetId, cInfo);
      widgetView2.setAppWidget(widgetId, cInfo);
      zone2.addView(widgetView2);
      zone2WidgetId = widgetId;
      widgetView2.setLongClickable(true);
      widgetView2.setOnLongClickListener(longClickListener);
      prefs.updateWidget(5, zone2WidgetId, 0);
    }
    else if (pendingZone == 3)
    {
      removeZone3Widget();
      clearZone(3);
      widgetView3 = (WidgetHostView) widgetHost.createView(WindowScreen.this, widgetId, cInfo);
      widgetView3.setAppWidget(widgetId, cInfo);
      zone3.addView(widgetView3);
      zone3WidgetId = widgetId;
      widgetView3.setLongClickable(true);
      widgetView3.setOnLongClickListener(longClickListener);
      prefs.updateWidget(6, zone3WidgetId, 0);
    }
    pendingZone = -1;
    awaitingResult = false;
  }

  /**
   * Removes every child of the zone that is not a widget view. Children are read from the last,
   * so a removal shifts none that is still to be read.
   */
  private void clearZone(int zone)
  {
    switch (zone)
    {
      case 1:
        final int count1 = zone1.getChildCount();
        if (count1 > 0)
          for (int i = count1 - 1; i >= 0; i--)
          {
            final View v = zone1.getChildAt(i);
            if (!(v instanceof AppWidgetHostView)) zone1.removeView(v);
          }
        break;
      case 2:
        final int count2 = zone2.getChildCount();
        if (count2 > 0)
          for (int i = count2 - 1; i >= 0; i--)
          {
            final View v = zone2.getChildAt(i);
            if (!(v instanceof AppWidgetHostView)) zone2.removeView(v);
          }
        break;
      case 3:
        final int count3 = zone3.getChildCount();
        if (count3 > 0)
          for (int i = count3 - 1; i >= 0; i--)
          {
            final View v = zone3.getChildAt(i);
            if (!(v instanceof AppWidgetHostView)) zone3.removeView(v);
          }
        break;
    }
  }

  /**
   * Dispatches each returned screen by request code: 64 and 80 zone menus, 65 widget list, 66 bind
   * permission, 67 widget configuration, 72 rename, 81 layout choice. Only RESULT_OK results act,
   * except that a failed 66 or 67 frees the pending widget id.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == RESULT_OK)
    {
      if (requestCode == 64)
      {
        // A missing pos reads as -1 and falls to default, clearing pendingZone.
        switch (data.getIntExtra("pos", -1))
        {
          case 0: showWidgetPicker(); break; // widget
          case 1: // remove
            switch (pendingZone)
            {
              // Removing leaves the zone empty, so its blank page is put back.
              case 1: removeZone1Widget(); addBlankPage(1); break;
              case 2: removeZone2Widget(); addBlankPage(2); break;
              case 3: removeZone3Widget(); addBlankPage(3); break;
            }
          break;
          case 2: // rename
            final Intent dialog1 = new Intent(getBaseContext(), DialogText.class);
            dialog1.putExtra("text", title.getText());
            dialog1.putExtra("color", color);
            // The new text comes back as request 72.
            startActivityForResult(dialog1, 72);
          break;
          case 3: // layout
            final Intent dialog = new Intent(this, DialogList.class);
            dialog.putExtra("color", color);
            dialog.putExtra("mode", 17);
            // The chosen layout comes back as request 81.
            startActivityForResult(dialog, 81);
          break;
          default: pendingZone = -1;
        }
      }
      else if (requestCode == 65)
      {
        // The chosen provider is read from the WidgetInfoHolder singleton; when it is null no id
        // is allocated.
        final AppWidgetProviderInfo cInfo = WidgetInfoHolder.getInstance().getInfo();
        if (cInfo != null)
        {
          // A fresh host id for the new widget; from here it ends either in addWidget or, on
          // cancel, in deleteAppWidgetId.
          final int widgetId = widgetHost.allocateAppWidgetId();
          // Binding succeeds without asking when the app may already bind this provider; otherwise
          // the system bind screen asks the user.
          if (widgetManager.bindAppWidgetIdIfAllowed(widgetId, cInfo.provider))
          {
            // ok
            if (cInfo.configure != null)
            {
              // need to configure first
              pendingWidgetId = widgetId;
              awaitingResult = true;
              final Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
              configure.setComponent(cInfo.configure);
              configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
              // Placement waits for request 67, which reads the id back from the configure result.
              startActivityForResult(configure, 67);
            }
            else addWidget(cInfo, widgetId);
          }
          else
          {
            // need permit
            pendingInfo = cInfo;
            pendingWidgetId = widgetId;
            awaitingResult = true;
            final Intent permit = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            permit.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            permit.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, cInfo.provider);
            startActivityForResult(permit, 66);
          }
        }
      }
      else if (requestCode == 66)
      {
        // With no data back, the id and provider info saved before the bind screen are used.
        if (data == null)
        {
          // ok
          if (pendingInfo.configure != null)
          {
            // need to configure first
            awaitingResult = true;
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configure.setComponent(pendingInfo.configure);
            configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
            startActivityForResult(configure, 67);
          }
          else addWidget(pendingInfo, pendingWidgetId);
        }
        else
        {
          // get bind info and continue
          final int widgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
          final AppWidgetProviderInfo cInfo = widgetManager.getAppWidgetInfo(widgetId);
          if (cInfo.configure != null)
          {
            // need to configure first
            awaitingResult = true;
            final Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configure.setComponent(cInfo.configure);
            configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            startActivityForResult(configure, 67);
          }
          else addWidget(cInfo, widgetId);
        }
      }
      else if (requestCode == 67)
      {
        // The id is -1 if the configure screen returned none; the info is looked up for whatever
        // id comes back.
        final int widgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        final AppWidgetProviderInfo cInfo = widgetManager.getAppWidgetInfo(widgetId);
        addWidget(cInfo, widgetId);
        awaitingResult = false;
      }
      else if (requestCode == 72)
      {
        final String newName = data.getStringExtra("text");
        title.setText(newName);
        // The title is stored as note 13, which onCreate reads back.
        CategoryInfo category = new CategoryInfo(13, 0, newName);
        prefs.updateNote(category);
      }
      else if (requestCode == 80)
      {
        // After the widget entry, positions here are one lower than in request 64 because this
        // menu has no remove entry.
        switch (data.getIntExtra("pos", -1))
        {
          case 0: showWidgetPicker(); break; // widget
          case 1: // rename
            final Intent dialog1 = new Intent(getBaseContext(), DialogText.class);
            dialog1.putExtra("text", title.getText());
            dialog1.putExtra("color", color);
            startActivityForResult(dialog1, 72);
          break;
          case 2: // layout
            final Intent dialog = new Intent(this, DialogList.class);
            dialog.putExtra("color", color);
            dialog.putExtra("mode", 17);
            startActivityForResult(dialog, 81);
          break;
          default: pendingZone = -1;
        }
      }
      else if (requestCode == 81)
      {
        // pos is the new layout type 0 to 4, or 0 when missing; choosing the current layout does
        // nothing.
        final int pos = data.getIntExtra("pos", 0);
        if (pos != layoutType)
        {
          // With no widget in any zone nothing is lost, so the window is rebuilt at once.
          if (zone1WidgetId == -1 && zone2WidgetId == -1 && zone3WidgetId == -1)
          {
            pendingZone = pos;
            rebuildWindow();
          }
          else
          {
            // With widgets placed, a caution dialog asks first because rebuildWindow deletes them;
            // pendingZone keeps the chosen layout for the continue button's listener, and cancel
            // only dismisses the dialog.
            pendingZone = pos;
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.caution));
            builder.setMessage(R.string.widget_caution);
            builder.setIcon(getResources().getDrawable(R.drawable.menu_shortcut));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.b_continue, new WindowScreenCancelListener(this));
            builder.setNegativeButton(R.string.b_cancel, null);
            builder.show();
          }
        }
      }
    }
    else if (requestCode == 66 || requestCode == 67)
    {
      // A cancelled bind or configure step frees the widget id allocated for it.
      widgetHost.deleteAppWidgetId(pendingWidgetId);
      awaitingResult = false;
    }
  }

  /**
   * Builds the window from stored state: color slot 5 for the stripes, setting 28 for the layout,
   * widget slots 4 to 6 for the zones and note 13 for the title. inflateWindow must run before the
   * zones are filled because it creates zone1 to zone3. Each zone with a stored id gets a view
   * recreated from the manager's provider info, and a zone stored as -1 gets its blank page.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.window);

    context = this;
    color = prefs.getColor(5);

    stripe = (LinearLayout) findViewById(R.id.windowStripe);
    stripe.setBackgroundColor(Palette.getBorderColor(color));
    stripe2 = (LinearLayout) findViewById(R.id.windowStripe2);
    stripe2.setBackgroundColor(Palette.getBorderColor(color));
    zoneContainer = (LinearLayout) findViewById(R.id.windowZone);
    layoutType = prefs.getSetting(28);
    inflateWindow();

    zone1WidgetId = prefs.getWidget(4);
    zone2WidgetId = prefs.getWidget(5);
    zone3WidgetId = prefs.getWidget(6);

    String titleStr = prefs.getNote(13).text;
    // An empty stored title falls back to the built-in string.
    if (titleStr.isEmpty()) titleStr = getResources().getString(R.string.title_widgets);
    title = (TextView) findViewById(R.id.windowTitle);
    title.setText(titleStr);

    widgetManager = AppWidgetManager.getInstance(this);
    widgetHost = new WidgetHost(this, R.id.APPWIDGET_HOST_ID_WINDOW);

    // listeners
    clickListener = new WindowScreenClickListener(this);
    findViewById(R.id.windowTransparent).setOnClickListener(clickListener);
    findViewById(R.id.windowPage1).setOnClickListener(clickListener);
    findViewById(R.id.windowPage2).setOnClickListener(clickListener);
    // windowPage3 is checked first because the window layout may lack it.
    if (findViewById(R.id.windowPage3) != null) findViewById(R.id.windowPage3).setOnClickListener(clickListener);
    findViewById(R.id.windowPage4).setOnClickListener(clickListener);
    findViewById(R.id.windowTitle).setOnClickListener(clickListener);
    // Created before the zones are filled because widget views and blank pages pick it up as they
    // are added.
    longClickListener = new WindowScreenLongClickListener(this);

    if (windowLayout != null)
    {
      // zone 3
      if (layoutType == 4 && zone3 != null)
      {
        if (zone3WidgetId != -1)
        {
          final AppWidgetProviderInfo cInfo3 = widgetManager.getAppWidgetInfo(zone3WidgetId);
          // If the provider info is gone, the zone gets neither a widget view nor a blank page and
          // its stored id is kept.
          if (cInfo3 != null)
          {
            widgetView3 = (WidgetHostView) widgetHost.createView(WindowScreen.this, zone3WidgetId, cInfo3);
            if (widgetView3 != null)
            {
              widgetView3.setAppWidget(zone3WidgetId, cInfo3);
              zone3.addView(widgetView3);
              widgetView3.setLongClickable(true);
              widgetView3.setOnLongClickListener(longClickListener);
            }
          }
        }
        else addBlankPage(3);
      }
      // zone 2
      if (layoutType != 0 && zone2 != null)
      {
        if (zone2WidgetId != -1)
        {
          final AppWidgetProviderInfo cInfo2 = widgetManager.getAppWidgetInfo(zone2WidgetId);
          if (cInfo2 != null)
          {
            widgetView2 = (WidgetHostView) widgetHost.createView(WindowScreen.this, zone2WidgetId, cInfo2);
            if (widgetView2 != null)
            {
              widgetView2.setAppWidget(zone2WidgetId, cInfo2);
              zone2.addView(widgetView2);
              widgetView2.setLongClickable(true);
              widgetView2.setOnLongClickListener(longClickListener);
            }
          }
        }
        else addBlankPage(2);
      }
      // zone 1
      if (zone1 != null)
      {
        if (zone1WidgetId != -1)
        {
          final AppWidgetProviderInfo cInfo1 = widgetManager.getAppWidgetInfo(zone1WidgetId);
          if (cInfo1 != null)
          {
            widgetView1 = (WidgetHostView) widgetHost.createView(WindowScreen.this, zone1WidgetId, cInfo1);
            if (widgetView1 != null)
            {
              widgetView1.setAppWidget(zone1WidgetId, cInfo1);
              zone1.addView(widgetView1);
              widgetView1.setLongClickable(true);
              widgetView1.setOnLongClickListener(longClickListener);
            }
          }
        }
        else addBlankPage(1);
      }
    }
  }

  @Override
  public void onDestroy()
  {
    // Listening starts in onStart and stops only here, when the activity is destroyed.
    widgetHost.stopListening();
    super.onDestroy();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // The host listens so that the widget views receive updates while the screen is shown.
    widgetHost.startListening();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Leaving the screen closes it, except while a bind or configure screen opened by this
    // activity is pending.
    if (!awaitingResult) finish();
  }
}
