/*
 * Edits a reminder's text, font size, flag and date and time, all seeded from intent extras, under
 * a stripe tinted by the color extra. onCreate fills the views and routes backdrop, font, flag,
 * time, save and cancel clicks to one ReminderDialogListener. Choosing a time goes through
 * showTimeDialog, which builds a separate Dialog with date and time pickers whose apply and cancel
 * buttons go to ReminderTimeListener. Font changes return through onActivityResult. The activity
 * finishes when it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.Format;
import java.util.Calendar;

public class DialogReminder extends Activity {

    EditText editText;
    TextView fontText;
    TextView timeText;
    ImageView flagChecker;
    DatePicker datePicker;
    TimePicker timePicker;
    Dialog timeDialog;
    boolean flag;
    /**
     * Milliseconds since the epoch; 0 means no time has been chosen. In that case the time label
     * stays as the layout has it and the picker starts at the current moment.
     */
    long time;
    String text;
    int font;
    int color;
    Context context;

    /**
     * Maps 1 to medium, 2 to large and any other value to small, all in upper case.
     */
    private void updateFontText() {
        String fontText;
        switch (font) {
            case 1:
                fontText = getResources().getString(R.string.font_medium).toUpperCase();
                break;
            case 2:
                fontText = getResources().getString(R.string.font_large).toUpperCase();
                break;
            default:
                fontText = getResources().getString(R.string.font_small).toUpperCase();
                break;
        }
        this.fontText.setText(fontText);
    }

    /**
     * Builds the label from the device's locale date format, a space, then its locale time format,
     * both applied to the time field. The local variable named time shadows the field, hence
     * this.time.
     */
    final void updateTimeText() {
        String date = DateFormat.getDateFormat(this).format(time);
        Format timeFormat = DateFormat.getTimeFormat(this);
        String time = new StringBuilder(String.valueOf(date)).append(" ").append(timeFormat.format(this.time)).toString();
        timeText.setText(time);
    }

    /**
     * Static helper that takes the activity. It builds a new dialog and new pickers on each call
     * and stores them in the activity's fields rather than in locals.
     */
    static void showTimeDialog(DialogReminder reminder) {
        reminder.timeDialog = new Dialog(reminder);
        reminder.timeDialog.setTitle(reminder.getResources().getString(R.string.reminder_time_title));
        LinearLayout layout = (LinearLayout) reminder.getLayoutInflater().inflate(R.layout.time_picker, null);
        reminder.timeDialog.setContentView(layout);
        reminder.datePicker = (DatePicker) layout.findViewById(R.id.timeDatePicker);
        reminder.timePicker = (TimePicker) layout.findViewById(R.id.timeTimePicker);
        // landscape always uses the 24-hour view
        if (reminder.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && !DateFormat.is24HourFormat(reminder))
            reminder.timePicker.setIs24HourView(false);
        else
            reminder.timePicker.setIs24HourView(true);
        // Starts from now and moves to the saved time only when one is set, then copies hour,
        // minute and date into the pickers. init gets a null listener, so date changes are not
        // observed.
        Calendar calendar = Calendar.getInstance();
        if (reminder.time != 0)
            calendar.setTimeInMillis(reminder.time);
        reminder.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        reminder.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        reminder.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        ReminderTimeListener timeListener = new ReminderTimeListener(reminder);
        layout.findViewById(R.id.timeApply).setOnClickListener(timeListener);
        layout.findViewById(R.id.timeCancel).setOnClickListener(timeListener);
        reminder.timeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 64 with an OK result carries the new font size in the result extra, default
        // 0 (small).
        if (resultCode == RESULT_OK) {
            if (requestCode == 64) {
                font = data.getIntExtra("result", 0);
                updateFontText();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        context = this;
        flagChecker = (ImageView) findViewById(R.id.dialogReminderFlagChecker);
        timeText = (TextView) findViewById(R.id.dialogReminderTimeText);
        editText = (EditText) findViewById(R.id.dialogReminderText);
        Intent intent = getIntent();
        color = intent.getIntExtra("color", 0);
        text = intent.getStringExtra("text");
        font = intent.getIntExtra("font", 0);
        // Any positive flag extra counts as set; 0, a negative value or a missing extra clears it,
        // and the checker image follows.
        int flagTemp = intent.getIntExtra("flag", 0);
        if (flagTemp > 0) {
            flag = true;
            flagChecker.setImageResource(R.drawable.checker_on);
        } else {
            flag = false;
            flagChecker.setImageResource(R.drawable.checker_off);
        }
        time = intent.getLongExtra("time", 0);
        LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogReminderStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));
        editText.setText(text);
        if (time != 0)
            updateTimeText();
        fontText = (TextView) findViewById(R.id.dialogReminderFontText);
        // An empty text overrides the font extra with 1, so it shows as medium. This runs before
        // updateFontText so the label matches.
        if (text.isEmpty()) font = 1;
        updateFontText();
        ReminderDialogListener listener = new ReminderDialogListener(this);
        findViewById(R.id.dialogReminderTransparent).setOnClickListener(listener);
        findViewById(R.id.dialogReminderFont).setOnClickListener(listener);
        findViewById(R.id.dialogReminderFlag).setOnClickListener(listener);
        findViewById(R.id.dialogReminderTime).setOnClickListener(listener);
        findViewById(R.id.dialogReminderButtonSave).setOnClickListener(listener);
        findViewById(R.id.dialogReminderButtonCancel).setOnClickListener(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

}
