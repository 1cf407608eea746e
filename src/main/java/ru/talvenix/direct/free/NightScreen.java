/*
 * Night-mode setup screen. It tints its parts by the "color" index and shows the brightness choice
 * stored as setting 34, displayed one-based. It shows the system's next-alarm text and a moon
 * phase computed from today's date. NightClickListener handles taps. awaitingAlarm lets the screen
 * survive onStop while the alarm app is open; otherwise onStop closes it.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class NightScreen extends Activity {
	
	TextView  brightnessText;
	int       color;
	boolean   awaitingAlarm = false;
	boolean   hasAlarm = false;
	/**
	 * One helper both reads and writes setting 34.
	 */
	HomeDbHelper settings = new HomeDbHelper(this);

	
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		if (result == RESULT_OK) {
			if (request == 64) {
				// The chosen level comes back zero-based. Index 2 is stored as 2 and shown as "3",
				// and a missing extra gives 0, shown as "1".
				int index = data.getIntExtra("result", 0);
				settings.updateSetting(34, index);
				String tmp = "" + (index + 1);
				brightnessText.setText(tmp.toUpperCase());
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.night);
		color = this.getIntent().getIntExtra("color", 0);
		((LinearLayout) findViewById(R.id.nightStripe)).setBackgroundColor(Palette.getBorderColor(color));
		((LinearLayout) findViewById(R.id.nightMoon)).setBackgroundColor(Palette.getShadowColor(color));
		((LinearLayout) findViewById(R.id.nightClock)).setBackgroundResource(Palette.getButtonDrawable(color));
		TextView moonText = (TextView) findViewById(R.id.nightMoonText);
		// Color indexes 0 to 7 pick the moon text tint, and any other index gets grey. The phase
		// text set later keeps this color.
		switch (color) {
			case 0:
				moonText.setTextColor(0xffc0c0c0);
				break;

			case 1:
				moonText.setTextColor(0xffc02020);
				break;

			case 2:
				moonText.setTextColor(0xffc0c000);
				break;

			case 3:
				moonText.setTextColor(0xff60c000);
				break;

			case 4:
				moonText.setTextColor(0xff00c0c0);
				break;

			case 5:
				moonText.setTextColor(0xff0060c0);
				break;

			case 6:
				moonText.setTextColor(0xffc000c0);
				break;

			case 7:
				moonText.setTextColor(0xffc08000);
				break;

			default:
				moonText.setTextColor(0xff808080);
				break;
		}
		brightnessText = (TextView) findViewById(R.id.nightBrightnessText);
		int index = settings.getSetting(34);
		String tmp = "" + (index + 1);
		brightnessText.setText(tmp.toUpperCase());
		NightClickListener listener = new NightClickListener(this);
		findViewById(R.id.nightTransparent).setOnClickListener(listener);
		findViewById(R.id.nightAlarm).setOnClickListener(listener);
		findViewById(R.id.nightBrightness).setOnClickListener(listener);
		findViewById(R.id.nightClock).setOnClickListener(listener);
		String nxa = Settings.System.getString(this.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
		// When there is no alarm text, the layout's own label stays and hasAlarm stays false.
		if (nxa != null) {
			if (nxa.isEmpty() == false) {
				((TextView) findViewById(R.id.nightAlarmText)).setText(getResources().getString(R.string.night_alarm) + " " + nxa);
				hasAlarm = true;
			}
		}
		Calendar calendar = Calendar.getInstance();
		TextView    phase = (TextView) findViewById(R.id.nightMoonText);
		ImageView moon24 = (ImageView) findViewById(R.id.nightMoonPicture);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int  month = calendar.get(Calendar.MONTH) + 1;
		int   year = calendar.get(Calendar.YEAR);
	    // Calendar.MONTH counts from zero, so one is added above. January and February are counted
	    // as months 13 and 14 of the previous year, and then ++ gives the formula's month.
	    if (month < 3) {
	        year--;
	        month += 12;
	    }
	    ++month;
	    float c = 365.25F * year;
	    float e = 30.6F * month;
	    float jd = e + c + day - 694039.06F;  // jd is total days elapsed
	    jd /= 29.53F;                         // divide by the moon cycle (29.53 days)
	    int b = (int) jd;                     // integer part of jd
	    jd -= b;                              // fractional part of the cycle
	    // The fraction of a cycle is scaled to eight steps and rounded, so a fraction of 0.74
	    // gives (int)(5.92+0.5) = 6. A fraction of 0.9375 or more rounds up to 8.
	    int k = (int) (jd * 8.0F + 0.5F);     // scale fraction to 0-8 and round
	    
	    // Nine buckets share five phase texts: 1 to 3 and 5 to 7 each reuse one text, while each k
	    // keeps its own picture.
	    switch (k) {
		case 0:
			phase.setText(R.string.moon_0);
			moon24.setImageResource(R.drawable.moon_0);
			break;

		case 1:
			phase.setText(R.string.moon_1);
			moon24.setImageResource(R.drawable.moon_1);
			break;

		case 2:
			phase.setText(R.string.moon_1);
			moon24.setImageResource(R.drawable.moon_2);
			break;

		case 3:
			phase.setText(R.string.moon_1);
			moon24.setImageResource(R.drawable.moon_3);
			break;

		case 4:
			phase.setText(R.string.moon_2);
			moon24.setImageResource(R.drawable.moon_4);
			break;

		case 5:
			phase.setText(R.string.moon_3);
			moon24.setImageResource(R.drawable.moon_5);
			break;

		case 6:
			phase.setText(R.string.moon_3);
			moon24.setImageResource(R.drawable.moon_6);
			break;

		case 7:
			phase.setText(R.string.moon_3);
			moon24.setImageResource(R.drawable.moon_7);
			break;

		case 8:
			phase.setText(R.string.moon_4);
			moon24.setImageResource(R.drawable.moon_8);
			break;

		default:
			break;
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// awaitingAlarm is set while the alarm app is open. On return the next-alarm text is read
		// again, and the label and hasAlarm are cleared if no alarm is set.
		if (awaitingAlarm == true) {
			awaitingAlarm = false;
			String nxa = Settings.System.getString(this.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
			if (nxa != null && nxa.isEmpty() == false) {
				((TextView) findViewById(R.id.nightAlarmText)).setText(getResources().getString(R.string.night_alarm) + " " + nxa);
				hasAlarm = true;
			} else {
				((TextView) findViewById(R.id.nightAlarmText)).setText(R.string.office_no_alarm);
				hasAlarm = false;
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// While the alarm app is in front, the screen is kept so onResume can refresh the alarm
		// label.
		if (awaitingAlarm == false) {
			finish();
		}
	}
}
