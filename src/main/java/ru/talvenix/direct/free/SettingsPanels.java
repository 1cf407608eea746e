/*
 * Lets the user assign a palette index to each of eighteen panel blocks on the screen. onCreate
 * loads every index from HomeDbHelper by key, paints the swatches through refreshColors, and wires
 * all clickable blocks to one SettingsPanelsClickListener. A pick goes through pickColor, which
 * records the pending block and opens DialogColors; onActivityResult then writes the returned
 * index into the matching field and repaints. The same integer keys (0–7, 9–12, 14–15, 17–20) tie
 * each block to its database row, its pickColor argument and its field, so the load list and the
 * result switch must stay in step.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class SettingsPanels extends Activity {

	/**
	 * Created when the activity object is constructed, before onCreate runs; onCreate reads the
	 * stored indices through it.
	 */
	HomeDbHelper settings = new HomeDbHelper(this);
	
	
	/**
	 * Palette indices, one per block, loaded under the database keys. currentColor is different:
	 * it is the theme index from the launching intent, used for the border views and passed on to
	 * the colour dialog.
	 */
	int mainWindowColor, mainSettingsColor, mainMenuColor,
	left1Color, left2Color, left3Color, left4Color,
	right1Color, right2Color,
	screen1Color, screen2Color, screen3Color, screen4Color, screen5Color,
	page1Color, page2Color, page3Color, page4Color,
	currentColor;
	/**
	 * Key of the block waiting for a result from the colour dialog. -1 means none, so a result
	 * that arrives with nothing pending changes no field.
	 */
	int pendingColorIndex = -1;
	
	/**
	 * Repaints every swatch from the fields. It runs after loading and after each pick, so the
	 * screen shows the in-memory values rather than what is stored.
	 */
	private void refreshColors() {
		applyColor(mainWindowColor, (LinearLayout) findViewById(R.id.panelsMainWindowColor));
		applyColor(mainSettingsColor, (LinearLayout) findViewById(R.id.panelsMainSettingsColor));
		applyColor(mainMenuColor, (LinearLayout) findViewById(R.id.panelsMainMenuColor));
		
		applyColor(left1Color, (LinearLayout) findViewById(R.id.panelsLeft1Color));
		applyColor(left2Color, (LinearLayout) findViewById(R.id.panelsLeft2Color));
		applyColor(left3Color, (LinearLayout) findViewById(R.id.panelsLeft3Color));
		applyColor(left4Color, (LinearLayout) findViewById(R.id.panelsLeft4Color));
		
		applyColor(right1Color, (LinearLayout) findViewById(R.id.panelsRight1Color));
		applyColor(right2Color, (LinearLayout) findViewById(R.id.panelsRight2Color));
		
		applyColor(screen1Color, (LinearLayout) findViewById(R.id.panelsScreen1Color));
		applyColor(screen2Color, (LinearLayout) findViewById(R.id.panelsScreen2Color));
		applyColor(screen3Color, (LinearLayout) findViewById(R.id.panelsScreen3Color));
		applyColor(screen4Color, (LinearLayout) findViewById(R.id.panelsScreen4Color));
		applyColor(screen5Color, (LinearLayout) findViewById(R.id.panelsScreen5Color));
		
		applyColor(page1Color, (LinearLayout) findViewById(R.id.panelsPage1Color));
		applyColor(page2Color, (LinearLayout) findViewById(R.id.panelsPage2Color));
		// Some layouts lack the third page block. Without this check, a mapped index would call
		// setBackgroundColor on a null view.
		if (findViewById(R.id.panelsPage3) != null)
		applyColor(page3Color, (LinearLayout) findViewById(R.id.panelsPage3Color));
		applyColor(page4Color, (LinearLayout) findViewById(R.id.panelsPage4Color));
	}
	
	/**
	 * Maps a palette index to a fixed ARGB background. Indices 0–7 and 10 have a colour; any other
	 * index leaves the view's current background as it is.
	 */
	private static void applyColor(int color, LinearLayout block_layout) {
		switch (color) {
			case 0:
				block_layout.setBackgroundColor(-7303024);
				break;
			case 1:
				block_layout.setBackgroundColor(-7331808);
				break;
			case 2:
				block_layout.setBackgroundColor(-7303168);
				break;
			case 3:
				block_layout.setBackgroundColor(-12546048);
				break;
			case 4:
				block_layout.setBackgroundColor(-16740208);
				break;
			case 5:
				block_layout.setBackgroundColor(-14663536);
				break;
			case 6:
				block_layout.setBackgroundColor(-7339888);
				break;
			case 7:
				block_layout.setBackgroundColor(-7315456);
				break;
			case 10:
				block_layout.setBackgroundColor(-13619152);
				break;				
		}
	}


	/**
	 * Records blockIndex before starting the dialog, because the result carries only the chosen
	 * palette position and not which block asked for it. Request code 48 is what onActivityResult
	 * checks for.
	 */
	final void pickColor(int blockIndex) {
		pendingColorIndex = blockIndex;
		Intent colorDialogIntent = new Intent(getBaseContext(), DialogColors.class);
		colorDialogIntent.putExtra("color", currentColor);
		startActivityForResult(colorDialogIntent, 48);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 48) {
			// A result without a "pos" extra falls back to index 0.
			int selectedColor = data.getIntExtra("pos", 0);
			if (pendingColorIndex != -1) {
				// These keys mirror the getColor keys in onCreate. For example, a pick for key 9
				// sets left1Color, which refreshColors then paints into panelsLeft1Color.
				switch (pendingColorIndex) {
					case 0: 	screen1Color = selectedColor; 		break;
					case 1: 	screen2Color = selectedColor; 		break;
					case 2: 	screen3Color = selectedColor; 		break;
					case 3: 	screen4Color = selectedColor; 		break;
					case 4: 	screen5Color = selectedColor; 		break;
					case 5: 	mainWindowColor = selectedColor; 	break;
					case 6:		mainSettingsColor = selectedColor;	break;
					case 7:		mainMenuColor = selectedColor;		break;
					case 9:		left1Color = selectedColor;			break;
					case 10:	left2Color = selectedColor;			break;
					case 11:	left3Color = selectedColor;			break;
					case 12:	left4Color = selectedColor;			break;
					case 14:	right1Color = selectedColor;		break;
					case 15:	right2Color = selectedColor;		break;
					case 17:	page1Color = selectedColor;		break;
					case 18:	page2Color = selectedColor;		break;
					case 19:	page3Color = selectedColor;		break;
					case 20:	page4Color = selectedColor;		break;
				}
				refreshColors();
				// Cleared after repainting, so a later result without a fresh pickColor call is
				// ignored.
				pendingColorIndex = -1;
			}
		}
	}


	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panels);
        
        // Defaults to 0 when the caller passes no colour.
        currentColor = getIntent().getIntExtra("color", 0);
        
        LinearLayout stripe = (LinearLayout) findViewById(R.id.panelsStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(currentColor));
        
        LinearLayout butt = (LinearLayout) findViewById(R.id.panelsButtons);
        butt.setBackgroundColor(Palette.getBorderColor(currentColor));
        
        // The load order does not matter, but each key must match the one onActivityResult uses
        // for the same field.
        screen1Color = settings.getColor(0);
        screen2Color = settings.getColor(1);
        screen3Color = settings.getColor(2);
        screen4Color = settings.getColor(3);
        screen5Color = settings.getColor(4);
        mainWindowColor = settings.getColor(5);
        mainSettingsColor = settings.getColor(6);
        mainMenuColor = settings.getColor(7);
        left1Color = settings.getColor(9);
        left2Color = settings.getColor(10);
        left3Color = settings.getColor(11);
        left4Color = settings.getColor(12);
        right1Color = settings.getColor(14);
        right2Color = settings.getColor(15);
        page1Color = settings.getColor(17);
        page2Color = settings.getColor(18);
        page3Color = settings.getColor(19);
        page4Color = settings.getColor(20);
        
        // Must come after the loads. Before them every field is 0, and every swatch would be
        // painted with index 0.
        refreshColors();
        
        SettingsPanelsClickListener lis = new SettingsPanelsClickListener(this);
        // Optional views are wired only when the inflated layout has them. Every other view is
        // expected to exist, and a missing one throws here.
        if (findViewById(R.id.panelsTransparent) != null)
        	findViewById(R.id.panelsTransparent).setOnClickListener(lis);
        findViewById(R.id.panelsButtonSave).setOnClickListener(lis);
        findViewById(R.id.panelsButtonCancel).setOnClickListener(lis);
        findViewById(R.id.panelsMainWindow).setOnClickListener(lis);
        findViewById(R.id.panelsMainSettings).setOnClickListener(lis);
        findViewById(R.id.panelsMainMenu).setOnClickListener(lis);
        findViewById(R.id.panelsLeft1).setOnClickListener(lis);
        findViewById(R.id.panelsLeft2).setOnClickListener(lis);
        findViewById(R.id.panelsLeft3).setOnClickListener(lis);
        findViewById(R.id.panelsLeft4).setOnClickListener(lis);
        findViewById(R.id.panelsRight1).setOnClickListener(lis);
        findViewById(R.id.panelsRight2).setOnClickListener(lis);
        findViewById(R.id.panelsScreen1).setOnClickListener(lis);
        findViewById(R.id.panelsScreen2).setOnClickListener(lis);
        findViewById(R.id.panelsScreen3).setOnClickListener(lis);
        findViewById(R.id.panelsScreen4).setOnClickListener(lis);
        findViewById(R.id.panelsScreen5).setOnClickListener(lis);
        findViewById(R.id.panelsPage1).setOnClickListener(lis);
        findViewById(R.id.panelsPage2).setOnClickListener(lis);
        if (findViewById(R.id.panelsPage3) != null)
        	findViewById(R.id.panelsPage3).setOnClickListener(lis);
        findViewById(R.id.panelsPage4).setOnClickListener(lis);
    }
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// A stopped instance is finished instead of kept, so coming back to this screen needs a
		// fresh launch that reloads from the database.
		finish();
	}
}
