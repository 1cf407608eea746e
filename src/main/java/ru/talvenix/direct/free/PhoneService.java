/*
 * Shows four editable service-number tiles, read from contact slots 16 to 19 in HomeDbHelper.
 * callContact dials a tile's number and falls back to editContact when the number is empty.
 * editContact stores the tile index in pendingIndex and starts request 48. onActivityResult writes
 * the returned picture, name and number into the item, saves it and redraws that tile. The
 * activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PhoneService extends Activity
{
	int color;
	HomeDbHelper tileStore = new HomeDbHelper(this);
	/**
	 * Holds the four items by tile index 0 to 3, while each item's id keeps its store slot, for
	 * example 16 for tile 0.
	 */
	ArrayList contacts;
	/**
	 * Set by editContact and cleared to -1 once a result has been applied.
	 */
	int pendingIndex;
	
	/**
	 * Fills the title, number and icon of tile 0 to 3 from contacts, with the icon taken from
	 * IconTable by the item's type. Any other index returns without doing anything.
	 */
	private void updateContactView(int service)
	{
		TextView tv = null;
		ImageView icon = null;
		TextView number = null;
		
		switch (service)
		{
			case 0:
				tv = (TextView) findViewById(R.id.serviceTitle1);
				icon = (ImageView) findViewById(R.id.serviceIcon1);
				number = (TextView) findViewById(R.id.serviceNumber1);
				break;
				
			case 1:
				tv = (TextView) findViewById(R.id.serviceTitle2);
				icon = (ImageView) findViewById(R.id.serviceIcon2);
				number = (TextView) findViewById(R.id.serviceNumber2);
				break;
				
			case 2:
				tv = (TextView) findViewById(R.id.serviceTitle3);
				icon = (ImageView) findViewById(R.id.serviceIcon3);
				number = (TextView) findViewById(R.id.serviceNumber3);
				break;
				
			case 3:
				tv = (TextView) findViewById(R.id.serviceTitle4);
				icon = (ImageView) findViewById(R.id.serviceIcon4);
				number = (TextView) findViewById(R.id.serviceNumber4);
				break;
				
			default:
				return;
		}
		
		ContactItem contact = (ContactItem) contacts.get(service);
		tv.setText(contact.name);
		number.setText(contact.number);
		icon.setImageResource(IconTable.getIcon(contact.type));
	}
	
	final void callContact(int service)
	{
		ContactItem contact = (ContactItem) contacts.get(service);
		
		// An empty number means the tile was never set, so a tap opens the editor instead of
		// dialling.
		if (contact.number.equals(""))
		{
			editContact(service);
			return;
		}
		
		String number = contact.number;
		
		String selURL;
		
		// Every "#" is encoded as %23 before the tel: URI is parsed, so none starts a fragment and
		// the whole number is dialled.
		if (number.contains("#"))
		{		
			selURL = "tel:" + number.replace("#", Uri.encode("#"));
		}
		
		else selURL = "tel:" + number;
		
		// ACTION_CALL places the call directly instead of opening the dialer with the number.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(selURL));
		startActivity(intent);
	}
	
	final void editContact(int service)
	{
		pendingIndex = service;
		ContactItem contact = (ContactItem) contacts.get(service);
		Intent i = new Intent(getBaseContext(), DialogService.class);
		i.putExtra("color", color);
		i.putExtra("picture", contact.type);
		i.putExtra("name", contact.name);
		i.putExtra("number", contact.number);
		startActivityForResult(i, 48);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 48)
			{
				if (pendingIndex >= 0)
				{
					ContactItem contact = (ContactItem) contacts.get(pendingIndex);
					// The returned picture becomes the item's type, the value updateContactView
					// maps to an icon.
					contact.type = data.getIntExtra("picture", 0);
					contact.name = data.getStringExtra("name");
					contact.number = data.getStringExtra("number");
					tileStore.updateContact(contact);
					updateContactView(pendingIndex);
					pendingIndex = -1;
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service);
		Intent intent = getIntent();
		// The colour comes from the caller, not the store, with 0 when the extra is missing.
		color = intent.getIntExtra("color", 0);
		LinearLayout tbl = (LinearLayout) findViewById(R.id.serviceStripe);
		tbl.setBackgroundColor(Palette.getBorderColor(color));
		
		if (contacts == null)
			contacts = new ArrayList(4);
			
		contacts.clear();
		
		// Service numbers are stored in slots 16 to 19
		for (int i = 0; i < 4; i++)
		{
			ContactItem tileItem = tileStore.getContact(i + 16);
			
			// An empty slot keeps a placeholder with its store slot as id and is not drawn, so its
			// tile keeps the layout's own content.
			if (tileItem.number.isEmpty())
			{
				ContactItem ci = new ContactItem(i + 16, 0, "", "", "", "");
				contacts.add(ci);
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
				contacts.add(ci);
				updateContactView(i);
			}
		}

		ServiceClickListener scl = new ServiceClickListener(this);
		View v = findViewById(R.id.serviceTransparent);
		v.setOnClickListener(scl);
		v = findViewById(R.id.serviceTile1);
		v.setOnClickListener(scl);
		v = findViewById(R.id.serviceTile2);
		v.setOnClickListener(scl);
		v = findViewById(R.id.serviceTile3);
		v.setOnClickListener(scl);
		v = findViewById(R.id.serviceTile4);
		v.setOnClickListener(scl);
		ServiceLongClickListener slcl = new ServiceLongClickListener(this);
		findViewById(R.id.serviceTile1).setOnLongClickListener(slcl);
		findViewById(R.id.serviceTile2).setOnLongClickListener(slcl);
		findViewById(R.id.serviceTile3).setOnLongClickListener(slcl);
		findViewById(R.id.serviceTile4).setOnLongClickListener(slcl);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		finish();
	}
}
