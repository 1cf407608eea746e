/*
 * Shows one reminder note, stored as note 15 in HomeDbHelper, at one of three text sizes. When an
 * edit result arrives with request 80, onActivityResult saves the new text and size to the note
 * and the flag and time to settings 32 and 33. It then redraws the text and sends the
 * ru.talvenix.direct.free.FOLDER broadcast. The activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReminderScreen extends Activity
{
	int color;
	
	/**
	 * Values 0, 1 and 2 map to 16, 18 and 20 dip, and any other value is shown at 18.
	 */
	int fontSize;
	
	String text;
	
	TextView textView;
	
	HomeDbHelper tileStore = new HomeDbHelper(this);
	
	private void applyFontSize()
	{
		switch (fontSize)
		{
			case 0:
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				break;
				
			case 1:
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				break;
				
			case 2:
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				break;
				
			default:
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		if (responseCode == RESULT_OK && requestCode == 80)
		{
			text = data.getStringExtra("text");
			// Missing extras fall back to size 1, flag 0 and time -1, and these defaults are saved
			// as they are.
			fontSize = data.getIntExtra("font", 1);
			int flag = data.getIntExtra("flag", 0);
			long date = data.getLongExtra("time", -1);
			// The note keeps the size in its type field, which onCreate reads back as fontSize.
			CategoryInfo ci = new CategoryInfo(15, fontSize, text);
			tileStore.updateNote(ci);
			tileStore.updateSetting(32, flag);
			tileStore.updateSettingLong(33, date);
			textView.setText(text);
			applyFontSize();
			Intent intent = new Intent();
			intent.setAction("ru.talvenix.direct.free.FOLDER");
			sendBroadcast(intent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder);
		Intent intent = getIntent();
		color = intent.getIntExtra("color", 0);
		LinearLayout tbl = (LinearLayout) this.findViewById(R.id.reminderStripe);
		tbl.setBackgroundColor(Palette.getBorderColor(color));
		textView = (TextView) this.findViewById(R.id.reminderText);
		// Loads the saved note so the text and size shown match what the last edit stored.
		CategoryInfo ci = tileStore.getNote(15);
		text = ci.text;
		fontSize = ci.type;
		textView.setText(text);
		applyFontSize();
		ReminderClickListener rcl = new ReminderClickListener(this);
		View v = this.findViewById(R.id.reminderTransparent);
		v.setOnClickListener(rcl);
		v = this.findViewById(R.id.reminderButton1);
		v.setOnClickListener(rcl);
		v = this.findViewById(R.id.reminderButton2);
		v.setOnClickListener(rcl);
	}

	/**
	 * Finishing on stop makes the next opening read the note from the store again.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		finish();
	}
}
