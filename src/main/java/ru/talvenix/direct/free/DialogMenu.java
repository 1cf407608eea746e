/*
 * Shows a list of choices picked by the mode extra, under a stripe tinted by the color extra. Item
 * clicks go to MenuItemClickListener and backdrop clicks to MenuDismissListener, each built with
 * this activity. Mode 0 lists four night-darkness strings, mode 1 three font sizes, mode 2 three
 * general options and mode 3 three call-related options. The activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class DialogMenu extends Activity {

	ListView menuList;
	ArrayList<String> items;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_menu);
		Intent intent = getIntent();
		int color = intent.getIntExtra("color", 0);
		LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogMenuStripe);
		stripe.setBackgroundColor(Palette.getBorderColor(color));
		// A missing mode defaults to 0. Any value outside 0 to 3 falls to the default branch and
		// leaves the list empty.
		int mode = intent.getIntExtra("mode", 0);
		items = new ArrayList<String>();
		menuList = (ListView) findViewById(R.id.dialogMenuList);
		// The order of the add calls fixes list positions. In mode 1, position 0 is small, 1 is
		// medium and 2 is large, and these are the position numbers the item click listener
		// receives.
		switch (mode) {
		case 0:
			String itemS = getResources().getString(R.string.night_dark_0);
			items.add(itemS);
			itemS = getResources().getString(R.string.night_dark_1);
			items.add(itemS);
			itemS = getResources().getString(R.string.night_dark_2);
			items.add(itemS);
			itemS = getResources().getString(R.string.night_dark_3);
			items.add(itemS);
			break;
		case 1:
			String itemF = getResources().getString(R.string.font_small);
			items.add(itemF);
			itemF = getResources().getString(R.string.font_medium);
			items.add(itemF);
			itemF = getResources().getString(R.string.font_large);
			items.add(itemF);
			break;
		case 2:
			String itemA = getResources().getString(R.string.general_none);
			items.add(itemA);
			itemA = getResources().getString(R.string.general_recents);
			items.add(itemA);
			itemA = getResources().getString(R.string.general_return);
			items.add(itemA);
			break;
		case 3:
			String itemC = getResources().getString(R.string.general_dialer);
			items.add(itemC);
			itemC = getResources().getString(R.string.general_call);
			items.add(itemC);
			itemC = getResources().getString(R.string.general_panel);
			items.add(itemC);
			break;
		default:
			break;
		}
		// The adapter is built after the switch, so it sees the filled list.
		TextItemAdapter adapter = new TextItemAdapter(getLayoutInflater(), items);
		menuList.setAdapter(adapter);
		MenuItemClickListener itemList = new MenuItemClickListener(this);
		menuList.setOnItemClickListener(itemList);
		MenuDismissListener dismiss = new MenuDismissListener(this);
		findViewById(R.id.dialogMenuTransparent).setOnClickListener(dismiss);
	}

    @Override
    protected void onStop(){
       super.onStop();
       finish();
    }
    
}
