/*
 * Shows eight application shortcut tiles, stored in slots 4 to 11, plus fixed buttons and a zodiac
 * icon for today's date. A tap on a tile either launches the stored activity or, for an empty
 * slot, starts the choose-an-app flow. Assignment is a chain of dialogs linked by request codes:
 * 32 is a menu, 33 picks an app, and 34 edits a title. The pendingPos field carries the slot being
 * edited through that chain and is reset to -1 when the chain ends. After each save, updateTile
 * rereads the slot from the store and redraws it.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Office screen
 */
public class OfficeScreen extends Activity { 
    
	// Current color scheme
	int color;
	
	// Last clicked position
	int pendingPos = -1;
	
	// Store
	HomeDbHelper store = new HomeDbHelper(this);

	/**
	 * Update shortcut in specified tile
	 * 
	 * @param pos tile number
	 */
	private void updateTile(int pos) {
		TextView text;
		ImageView icon;
		
		// Slot numbers 4 to 11 map to tile views 1 to 8. Any other number returns without drawing
		// anything.
		switch (pos) {
			case 4: 
				text = (TextView) findViewById(R.id.officeText1);
				icon = (ImageView) findViewById(R.id.officeIcon1);
				break;
			case 5: 
				text = (TextView) findViewById(R.id.officeText2);
				icon = (ImageView) findViewById(R.id.officeIcon2);
				break;
			case 6: 
				text = (TextView) findViewById(R.id.officeText3);
				icon = (ImageView) findViewById(R.id.officeIcon3);
				break;
			case 7: 
				text = (TextView) findViewById(R.id.officeText4);
				icon = (ImageView) findViewById(R.id.officeIcon4);
				break;
			case 8: 
				text = (TextView) findViewById(R.id.officeText5);
				icon = (ImageView) findViewById(R.id.officeIcon5);
				break;
			case 9: 
				text = (TextView) findViewById(R.id.officeText6);
				icon = (ImageView) findViewById(R.id.officeIcon6);
				break;
			case 10: 
				text = (TextView) findViewById(R.id.officeText7);
				icon = (ImageView) findViewById(R.id.officeIcon7);
				break;
			case 11: 
				text = (TextView) findViewById(R.id.officeText8);
				icon = (ImageView) findViewById(R.id.officeIcon8);
				break;
			default:
				return;
		}
		
		ShortcutInfo item = store.getApp(pos);
		// An empty class name marks an unassigned slot, which is shown as an add prompt.
		if (item.className.equals("")) {
			text.setText(R.string.quick_click); 
			icon.setImageResource(R.drawable.attention_add);
		} else {    			
			text.setText(item.title);
			
			// If either component name is null, the title is shown but the icon is left unchanged.
			if ((item.className == null)||(item.packageName == null)) return;		    	
	    	ComponentName component = new ComponentName(item.packageName, item.className);
	    	try {		    		
				// Looking up the icon also checks that the activity is still installed. If the
				// lookup fails, the slot is cleared in the store so that later taps open the
				// picker.
				Drawable appIcon = getPackageManager().getActivityIcon(component);
			    icon.setImageDrawable(appIcon);
			} catch (PackageManager.NameNotFoundException e) {
				// Shortcut deleted
				text.setText(R.string.quick_click); 
				icon.setImageResource(R.drawable.attention_add);
				item.className = "";
				store.updateApp(item);
			}
		}			
	}
	
	/**
	 * Launch app assigned to specified tile
	 * 
	 * @param pos tile number
	 */
	final void openShortcut(final int pos) {
		
		// Pick shortcut
		ShortcutInfo item = store.getApp(pos);
		// An unassigned tile opens the chooser instead of trying to launch.
		if (item.className.equals("")) {
			chooseShortcut(pos);
		} else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
    		intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(item.packageName, item.className));
            // NEW_TASK lets the app start in its own task, and RESET_TASK_IF_NEEDED brings an
            // existing task to its root state.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        try {	        	
                startActivity(intent);
                // The shortcut is added to the recent history, and this screen is closed, only
                // after startActivity returns without throwing.
                RecentsHistory.getInstance().add(item.title, item.packageName, item.className);
    			finish();
	        } catch (Exception e) {
	        	Toast.makeText(this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
	        	return;
	        }	
		}	
	}

	/**
	 * Choose shortcut
	 * 
	 * @param pos tile number
	 */
	final void chooseShortcut(int pos) {
		// pendingPos is set before any dialog opens, so each result handler knows which slot to
		// change.
		pendingPos = pos;
		
		ShortcutInfo item = store.getApp(pendingPos);
		// An empty slot goes straight to the app picker. An assigned slot first shows the menu,
		// whose choices are handled under code 32.
		if (item.className.equals("")) {			
        	Intent intent = new Intent(getBaseContext(), DialogApps.class);
    		intent.putExtra("color", color);	    		
    		startActivityForResult(intent, 33);
		} else {			
        	Intent intent = new Intent(getBaseContext(), DialogList.class);
    		intent.putExtra("color", color);
    		intent.putExtra("mode", 6);
    		startActivityForResult(intent, 32);	
		}
	}
	
	@Override
	protected void onActivityResult(int code, int result, Intent data) {	
		if (result == Activity.RESULT_OK) {
			
			// Dialog menu
			if (code == 32) {
				int pos = data.getIntExtra("pos", -1);
	    		switch (pos) {
	    		
	    			// Choose app
	    			case (0): {	    		
	    				
	    	        	Intent intent = new Intent(getBaseContext(), DialogApps.class);
	    	    		intent.putExtra("color", color);	    		
	    	    		startActivityForResult(intent, 33);
	    	    		break;
	    	    	}
	    		
	    			// Edit title
	    			case (1): {
	    				ShortcutInfo item = store.getApp(pendingPos);
	    				
			        	Intent intent = new Intent(getBaseContext(), DialogText.class);
	    	    		intent.putExtra("color", color);
	    	    		intent.putExtra("text", item.title);
	    	    		startActivityForResult(intent, 34);
	    	    		break;
	    	    	}
	    			
	    			// Any other choice, such as -1 when no position is returned, ends the chain
	    			// and clears pendingPos.
	    			default:
	    				pendingPos = -1;
	    		}
			
			// App picked
			} else if (code == 33) {	
				// pendingPos is -1 when no chain is active. This check ignores results that arrive
				// without one.
				if (pendingPos > 0) {

					// Get item data
					ShortcutInfo item = new ShortcutInfo();	
	    			item.slot = pendingPos;	
					item.picture = 0;
					item.title = data.getStringExtra("title");
	    			item.className = data.getStringExtra("name");
	    			item.packageName = data.getStringExtra("package");
	    		
		    		// Save
		    		store.updateApp(item);
					updateTile(pendingPos);
		    		
		    		// Long title: offer to edit it
		    		if (item.title.length() > 14) {			    		
			        	Intent intent = new Intent(getBaseContext(), DialogText.class);
	    	    		intent.putExtra("color", color);
	    	    		intent.putExtra("text", item.title);
	    	    		startActivityForResult(intent, 34);
		    		} else {		    			
		    			pendingPos = -1;
		    		}
				}
				
			// Title edited
			} else if (code == 34) {
				if (pendingPos > 0) {
					// Only the title is replaced. The stored package and class names stay as they
					// were.
					ShortcutInfo item = store.getApp(pendingPos);
					item.title = data.getStringExtra("text");
			        store.updateApp(item);			        
			        
			        // Update
					updateTile(pendingPos);
			        pendingPos = -1;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because Android rejects window
		// feature requests after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.office);
		
		// Get color scheme
		color = store.getColor(1);
		
		// Set colors
		LinearLayout bar1 = (LinearLayout) findViewById(R.id.officeStripe1);
		bar1.setBackgroundColor(Palette.getBorderColor(color));	
		
		LinearLayout bar2 = (LinearLayout) findViewById(R.id.officeStripe2);
		bar2.setBackgroundColor(Palette.getBorderColor(color));	
		
		LinearLayout bar3 = (LinearLayout) findViewById(R.id.officeStripe3);
		bar3.setBackgroundColor(Palette.getBorderColor(color));	
		
		LinearLayout bar4 = (LinearLayout) findViewById(R.id.officeStripe4);
		bar4.setBackgroundColor(Palette.getBorderColor(color));	
				
		// Set names
		updateTile(4);
		updateTile(5);
		updateTile(6);
		updateTile(7);
		updateTile(8);
		updateTile(9);
		updateTile(10);
		updateTile(11);
		
	    // Click listener
	    OfficeClickListener clickListener = new OfficeClickListener(this);

	    View transparentBtn = findViewById(R.id.officeTransparent);
		transparentBtn.setOnClickListener(clickListener);
		
		View settingsBtn = findViewById(R.id.officeSettings);
		settingsBtn.setOnClickListener(clickListener);
		
		View citiesBtn = findViewById(R.id.officeCities);
		citiesBtn.setOnClickListener(clickListener);
		
		View alarmBtn = findViewById(R.id.officeAlarms);
		alarmBtn.setOnClickListener(clickListener);
		
		View clockBtn = findViewById(R.id.officeClock);
		clockBtn.setOnClickListener(clickListener);
		
		View birthdayBtn = findViewById(R.id.officeBirthdays);
		birthdayBtn.setOnClickListener(clickListener);
		
		View horoscoreBtn = findViewById(R.id.officeZodiac);
		horoscoreBtn.setOnClickListener(clickListener);
		
		View nightBtn = findViewById(R.id.officeNight);
		nightBtn.setOnClickListener(clickListener);
		
		View noteBtn = findViewById(R.id.officeNotes);
		noteBtn.setOnClickListener(clickListener);
		
		View app1 = findViewById(R.id.officeTile1);
		app1.setOnClickListener(clickListener);
		
		View app2 = findViewById(R.id.officeTile2);
		app2.setOnClickListener(clickListener);
		
		View app3 = findViewById(R.id.officeTile3);
		app3.setOnClickListener(clickListener);
		
		View app4 = findViewById(R.id.officeTile4);
		app4.setOnClickListener(clickListener);
		
		View app5 = findViewById(R.id.officeTile5);
		app5.setOnClickListener(clickListener);
		
		View app6 = findViewById(R.id.officeTile6);
		app6.setOnClickListener(clickListener);
		
		View app7 = findViewById(R.id.officeTile7);
		app7.setOnClickListener(clickListener);
		
		View app8 = findViewById(R.id.officeTile8);
		app8.setOnClickListener(clickListener);
		
		// Long click
	    OfficeLongClickListener longClickListener = new OfficeLongClickListener(this);
		
		// Only the eight app tiles respond to long clicks. The fixed buttons respond to ordinary
		// clicks only.
		app1.setOnLongClickListener(longClickListener);
		app2.setOnLongClickListener(longClickListener);
		app3.setOnLongClickListener(longClickListener);
		app4.setOnLongClickListener(longClickListener);
		app5.setOnLongClickListener(longClickListener);
		app6.setOnLongClickListener(longClickListener);
		app7.setOnLongClickListener(longClickListener);
		app8.setOnLongClickListener(longClickListener);
		
		// Set zodiac sign (0 = Aries ... 11 = Pisces)
		int sign = 0;
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);		
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		// Each month has a cutoff day. Dates after the cutoff belong to the next sign, and dates
		// on or before it belong to the earlier one. For example, January 20 gives 9 and January
		// 21 gives 10, while March 21 gives 0. The default branch handles December.
		switch (month) {
			case Calendar.JANUARY:
				sign = date > 20 ? 10 : 9;
				break;
			case Calendar.FEBRUARY:
				sign = date > 19 ? 11 : 10;
				break;
			case Calendar.MARCH:
				sign = date > 20 ? 0 : 11;
				break;
			case Calendar.APRIL:
				sign = date > 20 ? 1 : 0;
				break;
			case Calendar.MAY:
				sign = date > 21 ? 2 : 1;
				break;
			case Calendar.JUNE:
				sign = date > 21 ? 3 : 2;
				break;
			case Calendar.JULY:
				sign = date > 22 ? 4 : 3;
				break;
			case Calendar.AUGUST:
				sign = date > 22 ? 5 : 4;
				break;
			case Calendar.SEPTEMBER:
				sign = date > 23 ? 6 : 5;
				break;
			case Calendar.OCTOBER:
				sign = date > 23 ? 7 : 6;
				break;
			case Calendar.NOVEMBER:
				sign = date > 22 ? 8 : 7;
				break;
			default:
				sign = date > 21 ? 9 : 8;
		}
		ImageView icon = (ImageView) findViewById(R.id.officeZodiacIcon);
		// Drawable numbering starts at 1, so sign index n shows zodiac_(n+1).
		switch (sign) {
			case 0: icon.setImageResource(R.drawable.zodiac_01); break;
			case 1: icon.setImageResource(R.drawable.zodiac_02); break;
			case 2: icon.setImageResource(R.drawable.zodiac_03); break;
			case 3: icon.setImageResource(R.drawable.zodiac_04); break;
			case 4: icon.setImageResource(R.drawable.zodiac_05); break;
			case 5: icon.setImageResource(R.drawable.zodiac_06); break;
			case 6: icon.setImageResource(R.drawable.zodiac_07); break;
			case 7: icon.setImageResource(R.drawable.zodiac_08); break;
			case 8: icon.setImageResource(R.drawable.zodiac_09); break;
			case 9: icon.setImageResource(R.drawable.zodiac_10); break;
			case 10: icon.setImageResource(R.drawable.zodiac_11); break;
			case 11: icon.setImageResource(R.drawable.zodiac_12); break;
			default:
		}
	}
	
	/**
	 * On screen stop
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Closing on stop means onCreate runs again, with fresh store data, each time the screen
		// is opened.
		finish();
	}
}
