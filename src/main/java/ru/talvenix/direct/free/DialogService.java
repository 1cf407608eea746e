/*
 * Edits an entry's name, number and picture, seeded from the name, number, picture and color
 * extras. onCreate fills the editors and the icon, and sends backdrop, save, cancel and picture
 * clicks to one ServiceDialogListener. A new picture index returns through onActivityResult under
 * request code 40. The activity finishes when it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DialogService extends Activity {

	ImageView pictureImage;
	EditText titleEdit;
	EditText numberEdit;
	int color;
	/**
	 * Picture index; the shown image is set from IconTable.getIcon of this value.
	 */
	int picture;
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only an OK result for request code 40 counts. The result extra, default 0, becomes the
    	// picture and the icon is redrawn.
    	if (resultCode == RESULT_OK) {
    		if (requestCode == 40) {
    			picture = data.getIntExtra("result", 0);
    			pictureImage.setImageResource(IconTable.getIcon(picture));
    		}
    	}
    }	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_service);
        Intent intent = getIntent();
        color = intent.getIntExtra("color", 0);
        picture = intent.getIntExtra("picture", 0);
        String title = intent.getStringExtra("name");
        String number = intent.getStringExtra("number");
        LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogServiceStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));
        pictureImage = (ImageView) findViewById(R.id.dialogServicePictureImage);
        titleEdit = (EditText) findViewById(R.id.dialogServiceTitle);
        numberEdit = (EditText) findViewById(R.id.dialogServiceNumber);
        pictureImage.setImageResource(IconTable.getIcon(picture));
        titleEdit.setText(title);
        numberEdit.setText(number);
        ServiceDialogListener listener = new ServiceDialogListener(this);
        findViewById(R.id.dialogServiceTransparent).setOnClickListener(listener);
        findViewById(R.id.dialogServiceButtonSave).setOnClickListener(listener);
        findViewById(R.id.dialogServiceButtonCancel).setOnClickListener(listener);
        findViewById(R.id.dialogServicePicture).setOnClickListener(listener);
	}
	
    @Override
    protected void onStop(){
       super.onStop();
       finish();
    }
    
}
