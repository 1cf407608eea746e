/*
 * Shows a picture grid from PictureAdapter under a stripe tinted by the color extra. A tap on a
 * cell goes to PicturesItemListener and a tap on the backdrop to PicturesDialogListener, both
 * given this activity. The activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

public class DialogPictures extends Activity {

	GridView grid;
	PictureAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pictures);
	    Intent intent = getIntent();
	    int color = intent.getIntExtra("color", 0);
		LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogPicturesStripe);
		stripe.setBackgroundColor(Palette.getBorderColor(color));
		adapter = new PictureAdapter(getLayoutInflater());
		grid = (GridView) findViewById(R.id.dialogPicturesGrid);
        grid.setAdapter(adapter);
        // Portrait gets four columns; landscape and any other orientation value get five.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            grid.setNumColumns(4);
        else
            grid.setNumColumns(5);
        PicturesItemListener itemListener = new PicturesItemListener(this);
        grid.setOnItemClickListener(itemListener);
        PicturesDialogListener dialogListener = new PicturesDialogListener(this);
        findViewById(R.id.dialogPicturesTransparent).setOnClickListener(dialogListener);
	}
	
    @Override
    protected void onStop(){
       super.onStop();
       finish();
    }
    
}
