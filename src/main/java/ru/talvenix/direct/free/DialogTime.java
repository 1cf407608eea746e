/*
 * Shows an event's text and reminder time, taken from the launching intent's "color", "text" and
 * "time" extras, over a transparent backdrop. onCreate fills the views and sends clicks on the
 * backdrop, save, cancel and tile views to one TimeDialogListener. showTimePicker opens a
 * date-and-time dialog seeded from the shared time field, and refreshTimeText renders that same
 * field into textTime. The activity finishes itself once it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.Format;
import java.util.Calendar;

public class DialogTime extends Activity {

	Context context;
	
	int color;
	
	DatePicker datePicker;
	TimePicker timePicker;
	Dialog timeDialog;
	TextView textTime;
	EditText textDialog;
	
	/**
	 * Milliseconds since the epoch; 0 means no time is set, so onCreate leaves the time text empty
	 * and showTimePicker starts from the current moment.
	 */
	long time;
	
	/**
	 * Joins the device's locale date format and time format with one space, so the label follows
	 * the user's 12/24-hour and date-order settings; textTime must already be bound by onCreate.
	 */
	final void refreshTimeText() {
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
		String dateString = dateFormat.format(time);
		Format timeFormat = DateFormat.getTimeFormat(this);
		String timeString = dateString + " " + timeFormat.format(time);
		textTime.setText(timeString);
	}
	
	/**
	 * Stores the dialog and both pickers in fields of the passed activity, so the listener built
	 * from that activity can read the chosen values.
	 */
	static void showTimePicker(DialogTime dialogTime) {
		dialogTime.timeDialog = new Dialog(dialogTime);
		dialogTime.timeDialog.setTitle(dialogTime.getResources().getString(R.string.reminder_time_title));
		LinearLayout layout = (LinearLayout)dialogTime.getLayoutInflater().inflate(R.layout.time_picker, null);
		dialogTime.timeDialog.setContentView(layout);
		dialogTime.datePicker = (DatePicker)layout.findViewById(R.id.timeDatePicker);
		dialogTime.timePicker = (TimePicker)layout.findViewById(R.id.timeTimePicker);
		// 12-hour view only in portrait and with a 12-hour system setting
		if (dialogTime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& !DateFormat.is24HourFormat(dialogTime)) {
			dialogTime.timePicker.setIs24HourView(false);
		} else {
			dialogTime.timePicker.setIs24HourView(true);
		}
		// Calendar.getInstance() holds the current moment, which stays in place only when no time
		// has been set.
		Calendar calendar = Calendar.getInstance();
		if (dialogTime.time != 0) {
			calendar.setTimeInMillis(dialogTime.time);
		}
		dialogTime.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		dialogTime.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// Calendar months are 0-based, matching DatePicker.init; the null listener means date
		// changes trigger no callback.
		dialogTime.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		// One listener serves both Apply and Cancel.
		TimeSetListener listener = new TimeSetListener(dialogTime);
		layout.findViewById(R.id.timeApply).setOnClickListener(listener);
		layout.findViewById(R.id.timeCancel).setOnClickListener(listener);
		dialogTime.timeDialog.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dialog_time);

	    context = this;
	    
	    textTime = (TextView)findViewById(R.id.dialogTimeText);
	    textDialog = (EditText)findViewById(R.id.dialogTimeEvent);

	    Intent intent = getIntent();
	    // A missing extra gives 0, which is still passed to Palette.getBorderColor.
	    color = intent.getIntExtra("color", 0);
	    String text = intent.getStringExtra("text");
	    time = intent.getLongExtra("time", 0);
	    
	    LinearLayout stripe = (LinearLayout)findViewById(R.id.dialogTimeStripe);
	    stripe.setBackgroundColor(Palette.getBorderColor(color));
	    
	    textDialog.setText(text);
	    if (time != 0) {
	    	refreshTimeText();
	    }
	    
	    TimeDialogListener listener = new TimeDialogListener(this);

	    View transparent = findViewById(R.id.dialogTimeTransparent);
	    transparent.setOnClickListener(listener);

	    View buttonSave = findViewById(R.id.dialogTimeButtonSave);
	    buttonSave.setOnClickListener(listener);
	    
	    View buttonCancel = findViewById(R.id.dialogTimeButtonCancel);
	    buttonCancel.setOnClickListener(listener);
	    
	    View edit = findViewById(R.id.dialogTimeTile);
	    edit.setOnClickListener(listener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop closes the dialog whenever it leaves the screen, so it is not shown
		// again when the user returns.
		finish();
	}
}
