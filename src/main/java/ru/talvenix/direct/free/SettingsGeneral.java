/*
 * Shows a four-tile general settings menu in the caller's theme colour, with every tile and the
 * transparent area handled by one SettingsGeneralClickListener. When a child started with request
 * 80 returns RESULT_OK, this activity sets RESULT_OK as its own result. It finishes whenever it
 * stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class SettingsGeneral extends Activity
{
	int color;
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		if (responseCode == RESULT_OK)
		{
			if (requestCode == 80)
			{
				// Tells the caller only that the child returned OK; no data is passed on.
				this.setResult(RESULT_OK, null);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general);
		Intent intent = getIntent();
		color = intent.getIntExtra("color", 0);
		LinearLayout tbl = (LinearLayout) this.findViewById(R.id.generalStripe);
		tbl.setBackgroundColor(Palette.getBorderColor(color));
		
		SettingsGeneralClickListener sgcl = new SettingsGeneralClickListener(this);
		findViewById(R.id.generalTransparent).setOnClickListener(sgcl);
		findViewById(R.id.generalTile1).setOnClickListener(sgcl);
		findViewById(R.id.generalTile2).setOnClickListener(sgcl);
		findViewById(R.id.generalTile3).setOnClickListener(sgcl);
		findViewById(R.id.generalTile4).setOnClickListener(sgcl);
	}
	
	/**
	 * Closing on stop means that leaving the menu ends it, and the result set above is delivered
	 * to the caller at that point.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		finish();
	}
}
