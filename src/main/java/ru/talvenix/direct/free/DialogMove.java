/*
 * Shows a four-column grid of numbered cells from NumberAdapter, sized by the size extra, under a
 * stripe tinted by the color extra. Grid taps go to MoveItemClickListener and backdrop taps to
 * MoveDialogListener. The activity finishes when it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

public class DialogMove extends Activity {

	GridView grid;
	NumberAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_move);
		Intent intent = getIntent();
		int color = intent.getIntExtra("color", 0);
		// Defaults to 2 when the caller passes no size.
		int size = intent.getIntExtra("size", 2);
		LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogMoveStripe);
		stripe.setBackgroundColor(Palette.getBorderColor(color));
		adapter = new NumberAdapter(getLayoutInflater(), size);
		grid = (GridView) findViewById(R.id.dialogMoveGrid);
		grid.setAdapter(adapter);
		grid.setNumColumns(4);
		MoveItemClickListener itemListener = new MoveItemClickListener(this);
		grid.setOnItemClickListener(itemListener);
		MoveDialogListener dialogListener = new MoveDialogListener(this);
		findViewById(R.id.dialogMoveTransparent).setOnClickListener(dialogListener);
	}
	
    @Override
    protected void onStop(){
       super.onStop();
       finish();
    }
    
}
