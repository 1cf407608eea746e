/*
 * Shows a phone hub with four app tiles, the ten most recent calls and four quick-contact slots,
 * all loaded when the activity is created. Tiles and contacts are stored in HomeDbHelper: app
 * tiles by slot 0 to 3 through getApp and updateApp, and contacts by id 0 to 3 through getContact
 * and updateContact. Each edit is a chain of child dialogs started for a result. pendingTile holds
 * the slot being edited across those round trips and is set back to -1 when the chain ends.
 * launchTile and pickTile are package-visible so code outside the class can call them, and the
 * activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Format;
import java.util.ArrayList;

public class PhoneScreen extends Activity
{
	/**
	 * Theme colour read from the store in onCreate and passed as the "color" extra to every child
	 * dialog.
	 */
	int color;
	HomeDbHelper tileStore = new HomeDbHelper(this);
	/**
	 * Slot being edited while a child dialog is open, or -1 when none is. The handlers for
	 * requests 33, 34, 49, 50 and 51 skip their work when it is negative, so a result that arrives
	 * with no edit in progress changes nothing.
	 */
	int pendingTile = -1;
	/**
	 * onCreate overwrites this with store setting 13, so the 2 here only lasts until then.
	 */
	int phoneMode = 2;

	ContactAdapter contactAdapter;
	ListView contactList;
	/**
	 * Four ContactItem rows whose list index equals the slot, shared with contactAdapter.
	 * onActivityResult edits these objects in place and then invalidates contactList so the
	 * adapter redraws them.
	 */
	ArrayList quickContacts;

	RecentCallsAdapter callLogAdapter;
	ArrayList callLogs;

	/**
	 * Clears and refills quickContacts in place rather than replacing it, so an adapter that
	 * already holds the list sees the new rows. An empty slot gets a placeholder whose id is the
	 * slot and whose name is the quick_click prompt. A filled slot gets a field-by-field copy of
	 * the stored item, so the list never shares the object the store returned.
	 */
	private void loadQuickContacts()
	{
		if (quickContacts == null)
			quickContacts = new ArrayList(4);

		quickContacts.clear();

		Resources r = getResources();
		String s = r.getString(R.string.quick_click);

		for (int i = 0; i < 4; i++)
		{
			ContactItem tileItem = tileStore.getContact(i);

			// An empty number marks a free slot, so tileItem.number must be non-null here.
			if (tileItem.number.isEmpty())
			{
				ContactItem ci = new ContactItem(i, 0, s, "", "", "");
				quickContacts.add(ci);
			}

			else
			{
				ContactItem ci = new ContactItem();
				ci.id = tileItem.id;
				ci.type = tileItem.type;
				ci.name = tileItem.name;
				ci.number = tileItem.number;
				ci.uri = tileItem.uri;
				ci.email = tileItem.email;
				quickContacts.add(ci);
			}
		}
	}	

	/**
	 * Redraws one app tile from the store, showing either its title and launcher icon or the add
	 * prompt when the tile is unassigned. Any tileNumber outside 0 to 3 returns without doing
	 * anything.
	 */
	private void UpdateTile(int tileNumber)
	{
		TextView tv = null;
		ImageView iv = null;

		switch (tileNumber)
		{

			case 0:
			{
				tv = (TextView) this.findViewById(R.id.phoneText1);
				iv = (ImageView) this.findViewById(R.id.phoneIcon1);
				break;
			}

			case 1:
			{
				tv = (TextView) this.findViewById(R.id.phoneText2);
				iv = (ImageView) this.findViewById(R.id.phoneIcon2);
				break;
			}

			case 2:
			{
				tv = (TextView) this.findViewById(R.id.phoneText3);
				iv = (ImageView) this.findViewById(R.id.phoneIcon3);
				break;
			}

			case 3:
			{
				tv = (TextView) this.findViewById(R.id.phoneText4);
				iv = (ImageView) this.findViewById(R.id.phoneIcon4);
				break;
			}

			default:
				return;
		}

		ShortcutInfo si = tileStore.getApp(tileNumber);

		// An empty className marks an unassigned tile, which shows the "add" prompt.
		if (si.className.equals(""))
		{
			tv.setText(R.string.quick_click);
			iv.setImageResource(R.drawable.attention_add);
			return;
		}

		tv.setText(si.title);

		if (si.className != null && si.packageName != null)
		{
			ComponentName componentName = new ComponentName(si.packageName,
					si.className);

			try
			{
				PackageManager pm = getPackageManager();
				Drawable d = pm.getActivityIcon(componentName);
				iv.setImageDrawable(d);
			}

			catch (PackageManager.NameNotFoundException e)
			{
				tv.setText(R.string.quick_click);
				iv.setImageResource(R.drawable.attention_add);
				si.className = "";
				tileStore.updateApp(si);
			}
		}
	}

	/**
	 * Starts the app assigned to a tile, or opens the picker for an empty tile. On success the
	 * launch is added to RecentsHistory, which RecentsScreen reads, and this screen closes. On
	 * failure a toast is shown and the screen stays open.
	 */
	final void launchTile(int tileNumber)
	{
		ShortcutInfo si = tileStore.getApp(tileNumber);

		if (si.className.equals(""))
		{
			pickTile(tileNumber);
			return;
		}

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(si.packageName, si.className));
		// NEW_TASK with RESET_TASK_IF_NEEDED starts the app the way a home launcher does, bringing
		// an existing task of the app to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		try
		{
			startActivity(intent);
			RecentsHistory.getInstance().add(si.title, si.packageName, si.className);
			finish();
		}

		catch (Exception e)
		{
			Resources r = getResources();
			Toast.makeText(this, r.getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Records the tile in pendingTile before starting any dialog. An empty tile goes straight to
	 * the app chooser (request 33). A filled tile first gets a list dialog (request 32): choice 0
	 * changes the app and choice 1 renames it.
	 */
	final void pickTile(int tileNumber)
	{
		Intent i;
		pendingTile = tileNumber;
		ShortcutInfo si = tileStore.getApp(tileNumber);

		if (si.className.equals(""))
		{
			i = new Intent(getBaseContext(), DialogApps.class);
			i.putExtra("color", color);
			startActivityForResult(i, 33);
		}

		else
		{
			i = new Intent(getBaseContext(), DialogList.class);
			i.putExtra("color", color);
			i.putExtra("mode", 6);
			startActivityForResult(i, 32);
		}
	}

	/**
	 * Drives both edit chains. App tiles use 32 for the menu, 33 for the chosen app and 34 for the
	 * new title. Quick contacts use 48 for the menu, 49 for the chosen contact, 50 for the new
	 * name, 51 for a stock icon and 52 for the photo-or-icon choice. Any result other than
	 * RESULT_OK is ignored and leaves pendingTile unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 32)
			{
				// A missing pos becomes -1 and, like any value other than 0 or 1, ends the chain.
				int pos = data.getIntExtra("pos", -1);
				Intent i;
				ShortcutInfo si;

				switch (pos)
				{

					case 0:
						i = new Intent(getBaseContext(), DialogApps.class);
						i.putExtra("color", color);
						startActivityForResult(i, 33);
						break;

					case 1:
						si = tileStore.getApp(pendingTile);
						i = new Intent(getBaseContext(), DialogText.class);
						i.putExtra("color", color);
						i.putExtra("text", si.title);
						startActivityForResult(i, 34);
						break;

					default:
						pendingTile = -1;
				}
			}

			else if (requestCode == 33)
			{
				if (pendingTile >= 0)
				{
					ShortcutInfo si = new ShortcutInfo();
					si.slot = pendingTile;
					si.picture = 0;
					si.title = data.getStringExtra("title");
					si.className = data.getStringExtra("name");
					si.packageName = data.getStringExtra("package");
					tileStore.updateApp(si);
					UpdateTile(pendingTile);

					// A title longer than 14 characters goes on to a rename dialog with the title
					// filled in. For example, a 20-character title opens request 34 and keeps
					// pendingTile set for it, while a 10-character title ends the chain here.
					if (si.title.length() > 14)
					{
						Intent i = new Intent(getBaseContext(), DialogText.class);
						i.putExtra("color", color);
						i.putExtra("text", si.title);
						startActivityForResult(i, 34);
					}

					else pendingTile = -1;
				}
			}

			else if (requestCode == 34)
			{
				if (pendingTile < 0)
					return;

				// Reads the stored record back so only the title changes, and the slot, package
				// and class are kept.
				ShortcutInfo si = tileStore.getApp(pendingTile);
				si.title = data.getStringExtra("text");
				tileStore.updateApp(si);
				UpdateTile(pendingTile);
				pendingTile = -1;
			}

			else if (requestCode == 48)
			{
				int pos = data.getIntExtra("pos", -1);
				Intent i;

				switch (pos)
				{
					case 0:
						i = new Intent(getBaseContext(), DialogContacts.class);
						i.putExtra("color", color);
						startActivityForResult(i, 49);
						break;

					case 1:
					{
						// A contact with a photo uri is offered the photo-or-icon dialog (52). One
						// without a uri goes straight to the stock icon list (51).
						ContactItem ci = (ContactItem) quickContacts.get(pendingTile);

						if (ci.uri.isEmpty())
						{
							i = new Intent(getBaseContext(), DialogContactIcons.class);
							i.putExtra("color", color);
							startActivityForResult(i, 51);
						}

						else
						{
							i = new Intent(getBaseContext(), DialogContactIcon.class);
							i.putExtra("color", color);
							i.putExtra("uri", ci.uri);
							startActivityForResult(i, 52);
						}

						break;
					}

					case 2:
					{
						ContactItem ci = (ContactItem) quickContacts.get(pendingTile);
						i = new Intent(getBaseContext(), DialogText.class);
						i.putExtra("color", color);
						i.putExtra("text", ci.name);
						startActivityForResult(i, 50);
						break;
					}

					default:
						pendingTile = -1;
				} //End switch
			} //End if menu selected

			else if (requestCode == 49)
			{
				if (pendingTile >= 0)
				{
					ContactItem ci = (ContactItem) quickContacts.get(pendingTile);
					// The slot becomes the stored id, and type 0, the new-contact value, replaces
					// any earlier icon choice.
					ci.id = pendingTile;
					ci.type = 0;
					ci.name = data.getStringExtra("name");
					ci.number = data.getStringExtra("number");
					ci.uri = data.getStringExtra("uri");
					ci.email = data.getStringExtra("email");
					tileStore.updateContact(ci);
					this.contactList.invalidateViews();

					// The same length rule as for app titles, with a limit of 20: a 25-character
					// name opens rename request 50, while a 12-character name ends the chain.
					if (ci.name.length() > 20)
					{
						Intent intent = new Intent(getBaseContext(), DialogText.class);
						intent.putExtra("color", color);
						intent.putExtra("text", ci.name);
						startActivityForResult(intent, 50);
					}

					else pendingTile = -1;
				}
			}

			else if (requestCode == 50)
			{
				if (pendingTile < 0)
					return;

				ContactItem ci = (ContactItem) quickContacts.get(pendingTile);
				ci.name = data.getStringExtra("text");
				tileStore.updateContact(ci);
				this.contactList.invalidateViews();
				pendingTile = -1;
			}

			else if (requestCode == 51)
			{
				if (pendingTile < 0)
					return;

				ContactItem ci = (ContactItem) quickContacts.get(pendingTile);
				// The returned index is shifted by 2 because type values 0 and 1 are already
				// used here: 0 for a new contact and 1 for the photo choice under request 52. So
				// result 0 is stored as 2.
				ci.type = data.getIntExtra("result", 0) + 2;
				tileStore.updateContact(ci);
				this.contactList.invalidateViews();
				pendingTile = -1;
			}

			else if (requestCode == 52)
			{
				ContactItem ci;
				// Result 0 keeps the contact photo as type 1. Result 1 moves on to the icon list
				// and returns before pendingTile is cleared, so request 51 can still use it. Any
				// other value just ends the chain.
				int result = data.getIntExtra("result", -1);

				switch (result)
				{

					case 0:
						if (pendingTile >= 0)
						{
							ci = (ContactItem) quickContacts.get(pendingTile);
							ci.type = 1;
							tileStore.updateContact(ci);
							this.contactList.invalidateViews();
						}
						break;

					case 1:
						Intent i = new Intent(getBaseContext(), DialogContactIcons.class);
						i.putExtra("color", color);
						startActivityForResult(i, 51);
						return;

					default:
				}

				pendingTile = -1;
			}
		}
	} //End onActivityResult

	/**
	 * Order matters here: color must be read before the stripes and dialogs use it, and
	 * loadQuickContacts must run before contactAdapter is built on quickContacts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone);

		color = tileStore.getColor(0);
		LinearLayout tbl = (LinearLayout) this.findViewById(R.id.phoneStripe1);
		int c = Palette.getBorderColor(color);
		tbl.setBackgroundColor(c);
		tbl = (LinearLayout) this.findViewById(R.id.phoneStripe2);
		tbl.setBackgroundColor(c);
		tbl = (LinearLayout) this.findViewById(R.id.phoneStripe3);
		tbl.setBackgroundColor(c);
		tbl = (LinearLayout) this.findViewById(R.id.phoneStripe4);
		tbl.setBackgroundColor(c);
		UpdateTile(0);
		UpdateTile(1);
		UpdateTile(2);
		UpdateTile(3);
		phoneMode = tileStore.getSetting(13);
		PhoneClickListener pcl = new PhoneClickListener(this);
		View v = this.findViewById(R.id.phoneTransparent);
		v.setOnClickListener(pcl);
		v = this.findViewById(R.id.phoneGroups);
		v.setOnClickListener(pcl);
		v = this.findViewById(R.id.phoneInfo);
		v.setOnClickListener(pcl);
		v = this.findViewById(R.id.phoneTile1);
		v.setOnClickListener(pcl);
		v = this.findViewById(R.id.phoneTile2);
		v.setOnClickListener(pcl);
		v = this.findViewById(R.id.phoneTile3);
		v.setOnClickListener(pcl);
		v = this.findViewById(R.id.phoneTile4);
		v.setOnClickListener(pcl);
		PhoneLongClickListener pllc = new PhoneLongClickListener(this);
		this.findViewById(R.id.phoneTile1).setOnLongClickListener(pllc);
		findViewById(R.id.phoneTile2).setOnLongClickListener(pllc);
		findViewById(R.id.phoneTile3).setOnLongClickListener(pllc);
		findViewById(R.id.phoneTile4).setOnLongClickListener(pllc);

		ContentResolver cr = getContentResolver();
		// Newest calls come first, so stopping after ten rows keeps the ten most recent calls.
		String sortOrder = android.provider.CallLog.Calls.DATE + " DESC";
		Cursor cur = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, sortOrder);
		String name;
		String number;
		long when;
		int type;
		int position = 0;

		if (callLogs == null)
			callLogs = new ArrayList(10);

		callLogs.clear();

		if (cur != null)
		{
			while (cur.moveToNext())
			{
				int nameindex = cur.getColumnIndex(CallLog.Calls.CACHED_NAME);
				name = cur.getString(nameindex);
				int numberindex = cur.getColumnIndex(CallLog.Calls.NUMBER);
				number = cur.getString(numberindex);
				int timeindex = cur.getColumnIndex(CallLog.Calls.DATE);
				when = cur.getLong(timeindex);
				int typeindex = cur.getColumnIndex(CallLog.Calls.TYPE);
				type = cur.getInt(typeindex);
				Format dateFormat = DateFormat.getDateFormat(this);
				Format timeFormat = DateFormat.getTimeFormat(this);
				// The date and time use the device's locale formats and are joined with two
				// spaces.
				String dateString = dateFormat.format(when) + "  " + timeFormat.format(when);

				// A number that matches no contact has no cached name, so it is stored as an empty
				// string instead of null.
				if (name == null)
					name = "";

				CallEntry entry = new CallEntry(type, name, number, dateString, dateString);
				callLogs.add(entry);
				position++;

				// position counts the rows added, so breaking once it passes 9 caps the list at
				// ten entries.
				if (position > 9)
					break;
			}

			cur.close();
		}

		callLogAdapter = new RecentCallsAdapter(this.getLayoutInflater(), callLogs);
		ListView listView = (ListView) this.findViewById(R.id.phoneCalls);
		listView.setAdapter(callLogAdapter);
		PhoneItemClickListener pilc = new PhoneItemClickListener(this);
		listView.setOnItemClickListener(pilc);

		//Contacts
		loadQuickContacts();

		contactAdapter = new ContactAdapter(this.getLayoutInflater(), quickContacts);
		contactList = (ListView) this.findViewById(R.id.phoneContacts);
		contactList.setAdapter(contactAdapter);
		PhoneContactClickListener pc = new PhoneContactClickListener(this);
		contactList.setOnItemClickListener(pc);
		PhoneContactLongClickListener pclc = new PhoneContactLongClickListener(this);
		contactList.setOnItemLongClickListener(pclc);
	} //end onCreate

	/**
	 * Because the activity finishes on stop, it is rebuilt from the store and the call log each
	 * time it is opened.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		finish();
	}
}
