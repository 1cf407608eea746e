/*
 * Shows four city clocks whose names, offset labels and zones are held in `cities`, which
 * `onCreate` fills with four defaults before the first `refreshClocks`. `refreshClocks` redraws
 * every tile from that list: the name, the digital time with weekday, and the rotation of both
 * clock hands. A tap opens `CityScreen` with the tile's offset label. A long press sends the entry
 * to `DialogCity`, and `onActivityResult` writes the answer back into the list. While the activity
 * is started, a receiver for the system's once-a-minute time tick is registered.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CitiesScreen extends Activity {
	int color;
	BroadcastReceiver receiver;
	/**
	 * One formatter serves all four cities, so its time zone is reset before each use; `onCreate`
	 * may switch it to a 12-hour pattern first.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Index of the city sent to `DialogCity`. The value -1 means no edit is pending.
	 */
	int editIndex = -1;
	ArrayList cities = new ArrayList(4);
	
	/**
	 * Reads `cities.get(0..3)`, so the list must already hold four entries. Index i drives the
	 * views numbered i+1.
	 */
	final void refreshClocks() {
		for (int i = 0; i < 4; i++) {
			CityEntry ce = (CityEntry)cities.get(i);
			TextView name = null;
			TextView time = null;
			ImageView hour = null;
			ImageView minute = null;
			switch (i) {
			case 0:
				name = (TextView)findViewById(R.id.citiesName1);
				time = (TextView)findViewById(R.id.citiesTime1);
				hour = (ImageView)findViewById(R.id.citiesHour1);
				minute = (ImageView)findViewById(R.id.citiesMinute1);
				break;
			case 1:
				name = (TextView)findViewById(R.id.citiesName2);
				time = (TextView)findViewById(R.id.citiesTime2);
				hour = (ImageView)findViewById(R.id.citiesHour2);
				minute = (ImageView)findViewById(R.id.citiesMinute2);
				break;
			case 2:
				name = (TextView)findViewById(R.id.citiesName3);
				time = (TextView)findViewById(R.id.citiesTime3);
				hour = (ImageView)findViewById(R.id.citiesHour3);
				minute = (ImageView)findViewById(R.id.citiesMinute3);
				break;
			case 3:
				name = (TextView)findViewById(R.id.citiesName4);
				time = (TextView)findViewById(R.id.citiesTime4);
				hour = (ImageView)findViewById(R.id.citiesHour4);
				minute = (ImageView)findViewById(R.id.citiesMinute4);
				break;
			}
			name.setText(ce.city);
			
			// Получить календарь с текущим временем в нужной зоне.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(ce.olson));
			// И строку времени.
			int iDay = cal.get(Calendar.DAY_OF_WEEK);
			// Without this line the formatter would keep the previous city's zone, since the
			// calendar's zone does not carry over to it.
			timeFormat.setTimeZone(TimeZone.getTimeZone(ce.olson));
			String strDay = "";
			// `DAY_OF_WEEK` runs from 1 (Sunday) to 7 (Saturday), matching `day_1` to `day_7`.
			switch (iDay) {
			case 1:
				strDay = getResources().getString(R.string.day_1);
				break;
			case 2:
				strDay = getResources().getString(R.string.day_2);
				break;
			case 3:
				strDay = getResources().getString(R.string.day_3);
				break;
			case 4:
				strDay = getResources().getString(R.string.day_4);
				break;
			case 5:
				strDay = getResources().getString(R.string.day_5);
				break;
			case 6:
				strDay = getResources().getString(R.string.day_6);
				break;
			case 7:
				strDay = getResources().getString(R.string.day_7);
				break;
			}
			time.setText(timeFormat.format(cal.getTime()) + "  " + strDay);
			
			// И вычислить углы поворота для изображения стрелок.
			int h = cal.get(Calendar.HOUR);
			int m = cal.get(Calendar.MINUTE);
			// The hour hand turns 30 degrees per hour plus half a degree per minute, rounded down
			// by the shift: 3:40 gives 90 + 20 = 110 degrees, and the minute hand 40 × 6 = 240.
			hour.setRotation((float)h * 30.0f + (float)(m >> 1));
			minute.setRotation((float)m * 6.0f);
		}
	}
	
	final void openCity(int i) {
		// Открыть экран города с индексом i.
		Intent intent = new Intent(getBaseContext(), CityScreen.class);
		CityEntry ce = (CityEntry)cities.get(i);
		intent.putExtra("color", color);
		intent.putExtra("zone", ce.zone);
		startActivity(intent);
	}
	
	/**
	 * `editIndex` records which entry the dialog's result belongs to, because request code 37
	 * alone does not identify it.
	 */
	final void editCity(int i) {
		// Для вызова диалогового окна редактирования зоны.
		Intent intent = new Intent(getBaseContext(), DialogCity.class);
		CityEntry ce = (CityEntry)cities.get(i);
		// Для идентификации возвращаемого диалога из массива.
		editIndex = i;
		// Передать диалоговому окну цвет ориентации.
		intent.putExtra("color", color);
		intent.putExtra("city", ce.city);
		intent.putExtra("zone", ce.zone);
		intent.putExtra("olson", ce.olson);
		startActivityForResult(intent, 37);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		switch (resultCode) {
  		case RESULT_OK: {
  			// Код 37 вызова диалога DialogCity.
  			if (requestCode == 37) {
  				// Applies the result only if an edit is pending, then clears the mark. The new
  				// values live only in `cities`, which `onCreate` resets to the defaults.
  				if (editIndex >= 0) {
  					CityEntry ce = (CityEntry)cities.get(editIndex);
	  				// Считать результат.
  					ce.city = data.getStringExtra("city");
  					ce.zone = data.getStringExtra("zone");
  					ce.olson = data.getStringExtra("olson");
  					refreshClocks();
  					editIndex = -1;
  				}
  			}
  			break;
  		}
  		}
  	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Открыть разметку для четырёх городов.
		setContentView(R.layout.cities);
		// Получить данные о цвете ориентации.
		Intent intent = getIntent();
		color = intent.getIntExtra("color", 0);
        LinearLayout stripe = (LinearLayout)findViewById(R.id.citiesStripe);
		stripe.setBackgroundColor(Palette.getBorderColor(color));
		
		// Открытие города (щелчок).
		CitiesClickListener onClick = new CitiesClickListener(this);
		findViewById(R.id.citiesTile1).setOnClickListener(onClick);
		findViewById(R.id.citiesTile2).setOnClickListener(onClick);
		findViewById(R.id.citiesTile3).setOnClickListener(onClick);
		findViewById(R.id.citiesTile4).setOnClickListener(onClick);
		
		findViewById(R.id.citiesTransparent).setOnClickListener(onClick);
		
		// Редактирование зоны (долгий щелчок).
		CitiesLongClickListener onLongClick = new CitiesLongClickListener(this);
		findViewById(R.id.citiesTile1).setOnLongClickListener(onLongClick);
		findViewById(R.id.citiesTile2).setOnLongClickListener(onLongClick);
		findViewById(R.id.citiesTile3).setOnLongClickListener(onLongClick);
		findViewById(R.id.citiesTile4).setOnLongClickListener(onLongClick);
		
		// 12-часовой формат для стран, где принят.
		if (DateFormat.is24HourFormat(this) == false)
			timeFormat.applyPattern("h:mm aa");
		
		// Заполнить список часовых поясов городами по умолчанию.
		cities.clear();
		// The arguments are the index, the shown name, the offset label and the Olson ID. The
		// label must keep the "UTC +hh:mm" shape, because `CityScreen` reads its sign and digits
		// at fixed positions. The Olson ID alone sets the displayed time.
		CityEntry c0 = new CityEntry(0, "London", "UTC +00:00", "Europe/London");
		cities.add(c0);
		CityEntry c1 = new CityEntry(1, "New York", "UTC -05:00", "America/New_York");
		cities.add(c1);
		CityEntry c2 = new CityEntry(2, "Los Angeles", "UTC -08:00", "America/Los_Angeles");
		cities.add(c2);
		CityEntry c3 = new CityEntry(3, "Tokyo", "UTC +09:00", "Asia/Tokyo");
		cities.add(c3);
		
		// Вывести данные всех зон.
		refreshClocks();
	}
	
	@Override
    public void onStart() {
    	super.onStart();
    	// Зарегистрировать приемник сигналов таймера.
    	receiver = new TimeTickReceiver(this);
    	// The pairing with `onStop` keeps the receiver registered only while the activity is
    	// started.
    	registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }
	
	@Override
    protected void onStop() {
    	super.onStop();
    	// Отменить регистрацию приемника сигналов таймера.
    	if (receiver != null) unregisterReceiver(receiver);
    	// Stopping always ends the activity, so the next visit runs `onCreate` again with the
    	// default cities.
    	finish();
    }
}
