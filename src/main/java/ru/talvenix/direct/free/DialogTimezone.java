/*
 * Presents a picker of time zones over a transparent backdrop, tinted by the "color" intent extra.
 * It holds two fixed arrays: display labels with a fixed UTC offset, and zone ID strings in the
 * matching order. onCreate binds a TimeZoneAdapter to the list, sends item taps to a
 * TimezoneItemListener, and sends backdrop taps to a TimezoneDialogListener. Both listeners are
 * given the activity itself. The activity finishes as soon as it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public class DialogTimezone extends Activity {

	/**
	 * Kept as a field, so code given this activity can reach the list after onCreate.
	 */
	ListView listView;
	
	/**
	 * Index-aligned with zoneIds: both arrays hold 96 entries, and entry i labels zone i, e.g.
	 * index 26 pairs "UTC -03:30" with America/St_Johns. Adding or removing a zone needs the same
	 * change at the same index in both arrays. The labels are constant strings, so they never
	 * reflect daylight-saving shifts.
	 */
	final String[] zoneTitles = { "UTC -11:00", "UTC -10:00", "UTC -09:00", "UTC -08:00", "UTC -08:00", "UTC -07:00", "UTC -07:00", "UTC -07:00",
			"UTC -06:00", "UTC -06:00", "UTC -06:00", "UTC -06:00", "UTC -05:00", "UTC -05:00", "UTC -05:00", "UTC -04:00", "UTC -04:00", "UTC -04:00", "UTC -04:00", "UTC -04:00", "UTC -04:00",
			"UTC -03:00", "UTC -03:00", "UTC -03:00", "UTC -03:00", "UTC -03:00", "UTC -03:30", "UTC -02:00", "UTC -01:00", "UTC -01:00", "UTC +00:00", "UTC +00:00", "UTC +00:00",
			"UTC +01:00", "UTC +01:00", "UTC +01:00", "UTC +01:00", "UTC +01:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00", "UTC +02:00",
			"UTC +03:00", "UTC +03:00", "UTC +03:00", "UTC +03:00", "UTC +03:00", "UTC +03:30", "UTC +04:00", "UTC +04:00", "UTC +04:00", "UTC +04:00", "UTC +04:00",
			"UTC +04:00", "UTC +04:30", "UTC +05:00", "UTC +05:00", "UTC +05:00", "UTC +05:30", "UTC +05:30", "UTC +05:45", "UTC +06:00", "UTC +06:00", "UTC +06:00", "UTC +06:30",
			"UTC +07:00", "UTC +07:00", "UTC +08:00", "UTC +08:00", "UTC +08:00", "UTC +08:00", "UTC +08:00", "UTC +08:00", "UTC +09:00", "UTC +09:00", "UTC +09:00", "UTC +09:30",
			"UTC +09:30", "UTC +10:00", "UTC +10:00", "UTC +10:00", "UTC +10:00", "UTC +10:00", "UTC +11:00", "UTC +11:00", "UTC +11:00",
			"UTC +12:00", "UTC +12:00", "UTC +12:00", "UTC +13:00" };
	
	/**
	 * Olson-style zone ID strings, in the same order as zoneTitles.
	 */
	final String[] zoneIds = { "Pacific/Midway", "Pacific/Honolulu", "America/Anchorage", "America/Tijuana", "America/Los_Angeles", "America/Phoenix", "America/Chihuahua", "America/Denver",
			"America/Guatemala", "America/Chicago", "America/Mexico_City", "America/Regina", "America/Bogota", "America/New_York", "America/Indianapolis", "America/Asuncion", "America/Halifax",
			"America/Caracas", "America/Cuiaba", "America/La_Paz", "America/Santiago", "America/Buenos_Aires", "America/Sao_Paulo", "America/Cayenne", "America/Godthab", "America/Montevideo",
			"America/St_Johns", "Etc/GMT+2", "Atlantic/Azores", "Atlantic/Cape_Verde", "Africa/Casablanca", "Europe/London", "Atlantic/Reykjavik", "Europe/Berlin", "Europe/Budapest", "Europe/Paris",
			"Europe/Warsaw", "Africa/Lagos", "Asia/Amman", "Europe/Istanbul", "Asia/Beirut", "Africa/Cairo", "Asia/Damascus", "Africa/Johannesburg", "Europe/Kiev", "Asia/Jerusalem", "Europe/Kaliningrad",
			"Africa/Windhoek", "Asia/Baghdad", "Asia/Riyadh", "Europe/Minsk", "Europe/Moscow", "Africa/Nairobi", "Asia/Tehran", "Asia/Dubai", "Asia/Baku", "Indian/Mauritius", "Europe/Samara", "Asia/Tbilisi",
			"Asia/Yerevan", "Asia/Kabul", "Asia/Karachi", "Asia/Tashkent", "Asia/Yekaterinburg", "Asia/Calcutta", "Asia/Colombo", "Asia/Katmandu", "Asia/Almaty", "Asia/Dhaka", "Asia/Novosibirsk",
			"Asia/Rangoon", "Asia/Bangkok", "Asia/Krasnoyarsk", "Asia/Shanghai", "Asia/Irkutsk", "Asia/Singapore", "Australia/Perth", "Asia/Taipei", "Asia/Ulaanbaatar", "Asia/Tokyo", "Asia/Seoul",
			"Asia/Yakutsk", "Australia/Adelaide", "Australia/Darwin", "Australia/Brisbane", "Australia/Sydney", "Pacific/Port_Moresby", "Australia/Hobart", "Asia/Vladivostok", "Pacific/Apia",
			"Pacific/Guadalcanal", "Asia/Srednekolymsk", "Pacific/Auckland", "Pacific/Fiji", "Asia/Kamchatka", "Pacific/Tongatapu" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.dialog_timezone);
	    
	    Intent intent = getIntent();
	    // Defaults to 0 when the caller passes no color.
	    int color = intent.getIntExtra("color", 0);
	    
	    LinearLayout stripe = (LinearLayout)findViewById(R.id.dialogTimezoneStripe);
	    stripe.setBackgroundColor(Palette.getBorderColor(color));
	    
	    listView = (ListView)findViewById(R.id.dialogTimezoneList);

	    // The adapter receives only the inflater, not the arrays or the activity.
	    TimeZoneAdapter adapter = new TimeZoneAdapter(getLayoutInflater());
	    listView.setAdapter(adapter);
	    
	    // Item taps and backdrop taps go to separate listeners, each built from this activity.
	    TimezoneItemListener tiListener = new TimezoneItemListener(this);
	    listView.setOnItemClickListener(tiListener);
	    
	    TimezoneDialogListener diListener = new TimezoneDialogListener(this);
	    View transparent = findViewById(R.id.dialogTimezoneTransparent);
	    transparent.setOnClickListener(diListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means leaving the screen discards the picker instead of keeping it in
		// the back stack.
		finish();
	}
}
