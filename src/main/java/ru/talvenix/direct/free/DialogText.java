/*
 * Shows an editor prefilled from the text extra under a stripe tinted by the color extra.
 * Backdrop, save and cancel clicks go to one TextDialogListener built with this activity. The
 * activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

public class DialogText extends Activity {

	/**
	 * Kept as a field, unlike the text and color locals, so it stays reachable after onCreate
	 * returns.
	 */
	EditText edit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_text);
		Intent intent = getIntent();
		String text = intent.getStringExtra("text");
		int color = intent.getIntExtra("color", 0);
        edit = (EditText) findViewById(R.id.dialogTextEdit);
        edit.setText(text);
        LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogTextStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));
        TextDialogListener listener = new TextDialogListener(this);
        findViewById(R.id.dialogTextTransparent).setOnClickListener(listener);
        findViewById(R.id.dialogTextButtonSave).setOnClickListener(listener);
        findViewById(R.id.dialogTextButtonCancel).setOnClickListener(listener);
	}
	
    @Override
    protected void onStop(){
       super.onStop();
       finish();
    }
    
}
