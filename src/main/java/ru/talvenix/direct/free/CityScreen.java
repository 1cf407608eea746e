package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen view of one zone, with a meridian line moved to the zone's UTC offset.
 */
public class CityScreen extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Открыть разметку для города на весь экран.
		setContentView(R.layout.city);
		// Прочитать переданные параметры.
		Intent intent = getIntent();
		int color = intent.getIntExtra("color", 0);
		String zone = intent.getStringExtra("zone");
		// Щелчок на кнопке закрытия.
		CityClickListener onClick = new CityClickListener(this);
		findViewById(R.id.cityTransparent).setOnClickListener(onClick);
		LinearLayout base = (LinearLayout)findViewById(R.id.cityStripe);
		base.setBackgroundColor(Palette.getBorderColor(color));
		
		// Поле с часовым поясом.
		TextView tv = (TextView)findViewById(R.id.cityZone);
		tv.setBackgroundColor(Palette.getShadowColor(color));
		// Записать ему часовой пояс.
		tv.setText(zone);
		
		// Задать смещение меридиана, соответствующее часовой зоне вида "UTC +09:00".
		LinearLayout meridian = (LinearLayout)findViewById(R.id.cityMeridian);
		// Expects "UTC ±hh:mm"; index 4 holds the sign and indices 5..6 hold the hours. A shorter
		// string throws.
		char c = zone.charAt(4);
		// Each hour moves 29 units from 343 at UTC+0: -1 gives 314, +9 gives 604, +13 gives 720.
		// Offsets not handled, including -11 and -12, stay at 24.
		float x = 24.0f;
		if (c == '-') {
			c = zone.charAt(5);
			if (c == '0') {
				c = zone.charAt(6);
				switch (c) {
				case '1':
					x = 314.0f;
					break;
				case '2':
					x = 285.0f;
					break;
				case '3':
					x = 256.0f;
					break;
				case '4':
					x = 227.0f;
					break;
				case '5':
					x = 198.0f;
					break;
				case '6':
					x = 169.0f;
					break;
				case '7':
					x = 140.0f;
					break;
				case '8':
					x = 111.0f;
					break;
				case '9':
					x = 82.0f;
					break;
				}
			}
			else {
				c = zone.charAt(6);
				if (c == '0') {
					x = 53.0f;
				}
			}
		}
		else {
			c = zone.charAt(5);
			if (c == '0') {
				c = zone.charAt(6);
				switch (c) {
				case '0':
					x = 343.0f;
					break;
				case '1':
					x = 372.0f;
					break;
				case '2':
					x = 401.0f;
					break;
				case '3':
					x = 430.0f;
					break;
				case '4':
					x = 459.0f;
					break;
				case '5':
					x = 488.0f;
					break;
				case '6':
					x = 517.0f;
					break;
				case '7':
					x = 546.0f;
					break;
				case '8':
					x = 575.0f;
					break;
				case '9':
					x = 604.0f;
					break;
				}
			}
			else {
				c = zone.charAt(6);
				if (c == '0') {
					x = 633.0f;
				}
				else {
					if (c == '1') {
						x = 662.0f;
					}
					else {
						if (c == '2') {
							x = 691.0f;
						}
						else if (c == '3') {
							x = 720.0f;
						}
					}
				}
			}
		}
		
		// Поправка для разметки с cityBase.
		if (findViewById(R.id.cityBase) != null) {
			// The cityBase layout variant is drawn at 8/9 scale.
			x *= 0.8889f;
		}
		
		// Определить соотношение масштабов объектов на экранах разного размера.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The base values are for xhdpi; other densities are scaled, e.g. hdpi at 2/3, and mdpi
		// and densities between the buckets by their density over xhdpi's 2.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			x *= 0.6667f;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			x *= 1.5f;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			x *= 2.0f;
			break;
		default:
			x *= metrics.density / 2.0f;
			break;
		}
		// Сдвинуть меридиан в позицию зоны.
		meridian.setTranslationX(x);
	}
	
	@Override
    protected void onStop() {
    	super.onStop();
    	finish();
    }
}
