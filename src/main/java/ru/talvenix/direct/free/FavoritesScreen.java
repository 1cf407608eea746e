/*
 * Manages a favorites screen with twelve app tiles (database slots 16–27) and four category
 * shortcuts (slots 16–19), all read from HomeDbHelper. Tapping a filled tile launches its stored
 * activity; tapping an empty one starts assignment. Assignment chains sub-activities by request
 * code: 32 opens an option list, 33 opens the app picker, and 34 opens a title editor. pendingSlot
 * carries the slot being edited from one result to the next. A result for request 48 redraws the
 * shortcuts. The color stored at index 4 tints both stripes and is passed to every sub-dialog.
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

public class FavoritesScreen extends Activity {

    /**
     * Created at field initialization with this activity, and used for every read and write of
     * slot data.
     */
    HomeDbHelper dbHelper = new HomeDbHelper(this);
    
    int color;
    
	/**
	 * -1 while idle; onActivityResult acts on it only when it is above 0. It is reset to -1 once
	 * an assignment or rename finishes or is abandoned.
	 */
	int pendingSlot = -1;
    
	/**
	 * An empty className marks an unassigned slot, which goes to selection instead of launching.
	 */
	final void launchFavorite(int id) {
		ShortcutInfo item = dbHelper.getApp(id);
		if (item.className.equals("")) {
			selectFavorite(id);
		} else {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName c = new ComponentName(item.packageName, item.className);
			i.setComponent(c);
			// NEW_TASK starts the target in its own task, and RESET_TASK_IF_NEEDED lets Android
			// reset an existing task of that app when bringing it forward.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				startActivity(i);
				// Recorded in recents and the screen closed only after startActivity returns
				// without throwing. On any exception a toast appears and the screen stays open.
				RecentsHistory.getInstance().add(item.title, item.packageName, item.className);
				finish();
			} catch (Exception e) {
				Toast toast = Toast.makeText(this, getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * An empty slot goes straight to the app picker (request 33). A filled slot first opens
	 * DialogList in mode 6 (request 32), whose "pos" result chooses between replacing and
	 * renaming.
	 */
	final void selectFavorite(int id) {
		pendingSlot = id;
		ShortcutInfo item = dbHelper.getApp(id);
		if (item.className.equals("")) {
			Intent i = new Intent(getBaseContext(), DialogApps.class);
			i.putExtra("color", color);
			startActivityForResult(i, 33);
		} else {
			Intent i = new Intent(getBaseContext(), DialogList.class);
			i.putExtra("color", color);
			i.putExtra("mode", 6);
			startActivityForResult(i, 32);
		}
	}
	
	/**
	 * Maps slots 16–27 to tile views 1–12, e.g. slot 20 uses favoritesText5 and favoritesIcon5.
	 * Any other position leaves text null, so nothing happens.
	 */
	private void updateFavorite(int position) {
		TextView text = null;
		ImageView icon = null;
		switch (position) {
			case 16:
				text = (TextView)findViewById(R.id.favoritesText1);
				icon = (ImageView)findViewById(R.id.favoritesIcon1);
				break;

			case 17:
				text = (TextView)findViewById(R.id.favoritesText2);
				icon = (ImageView)findViewById(R.id.favoritesIcon2);
				break;

			case 18:
				text = (TextView)findViewById(R.id.favoritesText3);
				icon = (ImageView)findViewById(R.id.favoritesIcon3);
				break;

			case 19:
				text = (TextView)findViewById(R.id.favoritesText4);
				icon = (ImageView)findViewById(R.id.favoritesIcon4);
				break;

			case 20:
				text = (TextView)findViewById(R.id.favoritesText5);
				icon = (ImageView)findViewById(R.id.favoritesIcon5);
				break;

			case 21:
				text = (TextView)findViewById(R.id.favoritesText6);
				icon = (ImageView)findViewById(R.id.favoritesIcon6);
				break;

			case 22:
				text = (TextView)findViewById(R.id.favoritesText7);
				icon = (ImageView)findViewById(R.id.favoritesIcon7);
				break;

			case 23:
				text = (TextView)findViewById(R.id.favoritesText8);
				icon = (ImageView)findViewById(R.id.favoritesIcon8);
				break;

			case 24:
				text = (TextView)findViewById(R.id.favoritesText9);
				icon = (ImageView)findViewById(R.id.favoritesIcon9);
				break;

			case 25:
				text = (TextView)findViewById(R.id.favoritesText10);
				icon = (ImageView)findViewById(R.id.favoritesIcon10);
				break;

			case 26:
				text = (TextView)findViewById(R.id.favoritesText11);
				icon = (ImageView)findViewById(R.id.favoritesIcon11);
				break;

			case 27:
				text = (TextView)findViewById(R.id.favoritesText12);
				icon = (ImageView)findViewById(R.id.favoritesIcon12);
				break;
		}
		if (text != null) {
			ShortcutInfo item = dbHelper.getApp(position);
			// An empty slot shows the add prompt and attention icon instead of an app.
			if (item.className.equals("")) {
				text.setText(R.string.quick_click);
				icon.setImageResource(R.drawable.attention_add);
			} else {
				text.setText(item.title);
				if (item.className != null && item.packageName != null) {
					ComponentName c = new ComponentName(item.packageName, item.className);
					Drawable d = null;
					try {
						d = getPackageManager().getActivityIcon(c);
						icon.setImageDrawable(d);
					} catch (PackageManager.NameNotFoundException e) {
						text.setText(R.string.quick_click);
						icon.setImageResource(R.drawable.attention_add);
						item.className = "";
						dbHelper.updateApp(item);
					}
				}
			}
		}
	}
	
	/**
	 * Maps slots 16–19 to category views 1–4, then shows that category's text and the icon
	 * IconTable gives for its type. Other positions do nothing.
	 */
	private void updateShortcut(int position) {
		TextView text = null;
		ImageView icon = null;
		switch (position) {
			case 16:
				text = (TextView)findViewById(R.id.favoritesCatText1);
				icon = (ImageView)findViewById(R.id.favoritesCatIcon1);
				break;

			case 17:
				text = (TextView)findViewById(R.id.favoritesCatText2);
				icon = (ImageView)findViewById(R.id.favoritesCatIcon2);
				break;

			case 18:
				text = (TextView)findViewById(R.id.favoritesCatText3);
				icon = (ImageView)findViewById(R.id.favoritesCatIcon3);
				break;

			case 19:
				text = (TextView)findViewById(R.id.favoritesCatText4);
				icon = (ImageView)findViewById(R.id.favoritesCatIcon4);
				break;
		}
		if (text != null) {
			CategoryInfo category = dbHelper.getNote(position);
			text.setText(category.text);
			icon.setImageResource(IconTable.getIcon(category.type));
		}
	}
	
	/**
	 * Redraws all four category shortcuts from the database.
	 */
	private void updateShortcuts() {
		updateShortcut(16);
		updateShortcut(17);
		updateShortcut(18);
		updateShortcut(19);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK change nothing, including pendingSlot.
		if (resultCode == RESULT_OK) {
			if (requestCode == 32) {
				int i = data.getIntExtra("pos", -1);
				// "pos" 0 re-picks an app for the pending slot, 1 opens DialogText prefilled with
				// the current title, and any other value, including a missing extra, abandons the
				// edit.
				switch (i) {
					case 0:
						Intent j = new Intent(getBaseContext(), DialogApps.class);
						j.putExtra("color", color);
						startActivityForResult(j, 33);
					    break;
					    
					case 1:
					    ShortcutInfo info = dbHelper.getApp(pendingSlot);
						Intent k = new Intent(getBaseContext(), DialogText.class);
					    k.putExtra("color", color);
					    k.putExtra("text", info.title);
					    startActivityForResult(k, 34);
						break;
					    
					default:
						pendingSlot = -1;
						break;
				}
			} else if (requestCode == 33) {
				if (pendingSlot > 0) {
					// A fresh record replaces the whole slot, so picture goes back to 0 and title,
					// class and package all come from the picker's extras.
					ShortcutInfo info = new ShortcutInfo();
					info.slot = pendingSlot;
					info.picture = 0;
					info.title = data.getStringExtra("title");
					info.className = data.getStringExtra("name");
					info.packageName = data.getStringExtra("package");
					dbHelper.updateApp(info);
					updateFavorite(info.slot);
					int title_len = info.title.length();
					// Long titles trigger a rename. A 15-character title opens DialogText (request
					// 34), while a 14-character one ends the flow here.
					if (title_len > 14) {
					    Intent i = new Intent(getBaseContext(), DialogText.class);
					    i.putExtra("color", color);
					    i.putExtra("text", info.title);
					    startActivityForResult(i, 34);
					} else {
						pendingSlot = -1;
					}
			    }
			} else if (requestCode == 34) {
				if (pendingSlot > 0) {
					// The rename result overwrites only the title of the stored record, then the
					// tile is redrawn and the pending slot cleared.
					ShortcutInfo info = dbHelper.getApp(pendingSlot);
					info.title = data.getStringExtra("text");
					dbHelper.updateApp(info);
					updateFavorite(pendingSlot);
					pendingSlot = -1;
					}
			} else if (requestCode == 48) {
				// This class never starts request 48; its result only refreshes the four
				// shortcuts.
				updateShortcuts();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.favorites);

		color = dbHelper.getColor(4);
		LinearLayout stripe1 = (LinearLayout)findViewById(R.id.favoritesStripe1);
		stripe1.setBackgroundColor(Palette.getBorderColor(color));
		LinearLayout stripe2 = (LinearLayout)findViewById(R.id.favoritesStripe2);
		stripe2.setBackgroundColor(Palette.getBorderColor(color));
		
		// Draws every tile once at startup; each update reads its slot from the database.
		updateFavorite(16);
		updateFavorite(17);
		updateFavorite(18);
		updateFavorite(19);
		updateFavorite(20);
		updateFavorite(21);
		updateFavorite(22);
		updateFavorite(23);
		updateFavorite(24);
		updateFavorite(25);
		updateFavorite(26);
		updateFavorite(27);
		
		updateShortcuts();
		
		// One click listener serves the backdrop, the four category views and the twelve tiles, so
		// it must tell them apart by view.
		FavoritesClickListener listener = new FavoritesClickListener(this);
		View layoutTransparent = findViewById(R.id.favoritesTransparent);
		layoutTransparent.setOnClickListener(listener);
		
		View cat1 = findViewById(R.id.favoritesCat1);
		cat1.setOnClickListener(listener);

		View cat2 = findViewById(R.id.favoritesCat2);
		cat2.setOnClickListener(listener);

		View cat3 = findViewById(R.id.favoritesCat3);
		cat3.setOnClickListener(listener);

		View cat4 = findViewById(R.id.favoritesCat4);
		cat4.setOnClickListener(listener);

		View tile1 = findViewById(R.id.favoritesTile1);
		tile1.setOnClickListener(listener);

		View tile2 = findViewById(R.id.favoritesTile2);
		tile2.setOnClickListener(listener);

		View tile3 = findViewById(R.id.favoritesTile3);
		tile3.setOnClickListener(listener);

		View tile4 = findViewById(R.id.favoritesTile4);
		tile4.setOnClickListener(listener);

		View tile5 = findViewById(R.id.favoritesTile5);
		tile5.setOnClickListener(listener);

		View tile6 = findViewById(R.id.favoritesTile6);
		tile6.setOnClickListener(listener);

		View tile7 = findViewById(R.id.favoritesTile7);
		tile7.setOnClickListener(listener);

		View tile8 = findViewById(R.id.favoritesTile8);
		tile8.setOnClickListener(listener);

		View tile9 = findViewById(R.id.favoritesTile9);
		tile9.setOnClickListener(listener);

		View tile10 = findViewById(R.id.favoritesTile10);
		tile10.setOnClickListener(listener);

		View tile11 = findViewById(R.id.favoritesTile11);
		tile11.setOnClickListener(listener);

		View tile12 = findViewById(R.id.favoritesTile12);
		tile12.setOnClickListener(listener);

		// Long-click handling is attached only to the twelve tiles, which are looked up again by
		// the same IDs.
		FavoritesLongClickListener llistener = new FavoritesLongClickListener(this);
		View tile1l = findViewById(R.id.favoritesTile1);
		tile1l.setOnLongClickListener(llistener);

		View tile2l = findViewById(R.id.favoritesTile2);
		tile2l.setOnLongClickListener(llistener);

		View tile3l = findViewById(R.id.favoritesTile3);
		tile3l.setOnLongClickListener(llistener);

		View tile4l = findViewById(R.id.favoritesTile4);
		tile4l.setOnLongClickListener(llistener);

		View tile5l = findViewById(R.id.favoritesTile5);
		tile5l.setOnLongClickListener(llistener);

		View tile6l = findViewById(R.id.favoritesTile6);
		tile6l.setOnLongClickListener(llistener);

		View tile7l = findViewById(R.id.favoritesTile7);
		tile7l.setOnLongClickListener(llistener);

		View tile8l = findViewById(R.id.favoritesTile8);
		tile8l.setOnLongClickListener(llistener);

		View tile9l = findViewById(R.id.favoritesTile9);
		tile9l.setOnLongClickListener(llistener);

		View tile10l = findViewById(R.id.favoritesTile10);
		tile10l.setOnLongClickListener(llistener);

		View tile11l = findViewById(R.id.favoritesTile11);
		tile11l.setOnLongClickListener(llistener);

		View tile12l = findViewById(R.id.favoritesTile12);
		tile12l.setOnLongClickListener(llistener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop closes the screen whenever it leaves view. A launched app or
		// sub-dialog that stops this activity therefore ends it too.
		finish();
	}
}
