/*
 * Keeps one process-wide list of launchable activities, which is built lazily from the package
 * manager and reused until reset. getInstance creates the single object and remembers the context
 * it is first given. getApps and isChanged both call loadApps when nothing is loaded yet. reset
 * clears the loaded flag, so the next of those calls rebuilds the list. markHidden then reads
 * hidden slots from HomeDbHelper and sets bit 2 in the index of each matching entry, on top of the
 * system bit set during loading.
 */
package ru.talvenix.direct.free;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppList {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AppList instance = null;  
	/**
	 * Holds AppEntry objects in display-name order once loaded.
	 */
	public ArrayList apps = new ArrayList();
	boolean loaded = false; 
	boolean dirty = false;  	  
	/**
	 * Static and set only when instance is created, so a context passed to any later getInstance
	 * call is ignored.
	 */
	private static Context context; 
    
   protected AppList() { 
      // Exists only to defeat instantiation.
   }
   
   /**
    * Synchronized so that two threads cannot both see null and create separate instances.
    */
   public static synchronized AppList getInstance(Context context_setting) {
      if(instance == null) {
         instance = new AppList();
         context = context_setting; 
      }
      return instance;
   }
   
   private void loadApps() {
	      PackageManager pm = AppList.context.getPackageManager();
	      Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	      mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	      // Matches every activity that declares MAIN with LAUNCHER.
	      List<ResolveInfo> launchables = pm.queryIntentActivities(mainIntent, 0);
	      // Sorting before the entries are built leaves apps in label order without a second pass.
	      Collections.sort(launchables, new ResolveInfo.DisplayNameComparator(pm));
	      
	      if (launchables != null) {
	    	  int count = launchables.size();
	    	  if (apps == null) {
	    		  apps = new ArrayList(count);
	    	  }
	    	  // The same list object is cleared and refilled, so a caller still holding the
	    	  // reference from getApps sees the reloaded contents.
	    	  apps.clear();    	  
	    	  for (int i = 0; i < count; i++) {
		    	  AppEntry application = new AppEntry();

		          ResolveInfo info = launchables.get(i);

		          application.label = info.loadLabel(pm);
		       
		          // Built from the package and activity class name, so the intent starts exactly
		          // this activity.
		          ComponentName realActivity = new ComponentName(
		          		   info.activityInfo.applicationInfo.packageName,
		          		   info.activityInfo.name);

	               // Launch activity as new task
		          application.setLauncherIntent(realActivity, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		          application.icon = info.activityInfo.loadIcon(pm);      
		          application.packageName = info.activityInfo.applicationInfo.packageName;
		          // The activity class name is the key that markHidden compares the stored slots
		          // against.
		          application.uri = info.activityInfo.name;
		          // Bit 0 of index is 0 for user-installed apps and 1 for system apps;
		          // markHidden later ORs in 2.
		          if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0) {
		          	application.index = 0;
		          }
		          else {
		          	application.index = 1;
		          }
		          apps.add(application);
	    	  }
	      }
	      // Set even when no activity matched, so an empty result is not reloaded on every call.
	      loaded = true;
   }
   
   /**
    * Returns the shared list itself; loads it on first use or after reset.
    */
   final ArrayList getApps() {
	   if (!loaded)
		   loadApps();
	   return apps;
   }

   /**
    * The next getApps or isChanged call reloads from the package manager.
    */
   final void reset() {
	   loaded = false;
	   dirty = false;
   }

   /**
    * Loads the list if needed, then returns the dirty flag.
    */
   final boolean isChanged() {
	   if (!loaded) {
		   loadApps();
	   }
	   return dirty;
   }
   
   /**
    * Reads 48 stored slots, clears every app's hidden flag and flags the first app whose activity
    * name matches each non-empty slot. Example: a user app in a slot gets index 0|2 = 2, a system
    * app 1|2 = 3.
    */
   final void markHidden() {
	   // Works on apps as it stands and does not load it, so getApps must have run first or
	   // nothing gets flagged.
	   HomeDbHelper db = new HomeDbHelper(AppList.context);
	   ArrayList hiddenNames = new ArrayList(48);
	   for (int i=0; i<48; i++) {
		   String s = db.getHiddenText(i);
		   if (!s.isEmpty())
			   hiddenNames.add(s);
	   }
	   // Keeping only bit 0 drops old hidden marks but preserves the system bit, so each call
	   // starts fresh from the current slots.
	   for (int i=0; i<apps.size(); i++) {
		   ((AppEntry)apps.get(i)).index &= 1;
	   }
	   // Example: if two slots hold the same name, the same entry gets bit 2 set twice, which
	   // changes nothing because OR is idempotent.
	   for (int f=0; f<hiddenNames.size(); f++) {
		   String s = (String) hiddenNames.get(f);
		   for (int i=0; i<apps.size(); i++) {
			   AppEntry app = (AppEntry)apps.get(i);
			   if (app.uri.equals(s)) {
				   app.index = app.index | 2;
				   break;
			   }
		   } 
	   }
   }
}
