/*
 * Edits a note's text and font size. onCreate fills the editor and the font label from the text,
 * font and color extras, and routes backdrop, font, save and cancel clicks to one
 * NoteDialogListener. A font change comes back through onActivityResult, which updates fontSize
 * and refreshes the label. The activity finishes when it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogNote extends Activity {

    EditText textEdit;
    TextView fontText;
    String text;
    int color;
    int fontSize;
    Context context;

    /**
     * Labels fontSize in upper case: 1 is medium, 2 is large, and 0 or any other value is small,
     * so an unknown size such as 5 reads as small.
     */
    private void updateFontText() {
        String fontText;
        switch (fontSize) {
            case 1:
                fontText = getResources().getString(R.string.font_medium).toUpperCase();
                break;
            case 2:
                fontText = getResources().getString(R.string.font_large).toUpperCase();
                break;
            default:
                fontText = getResources().getString(R.string.font_small).toUpperCase();
                break;
        }
        this.fontText.setText(fontText);
    }

    /**
     * Only an OK result for request code 64 counts. Its result extra, default 0 (small), replaces
     * fontSize.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
            if (requestCode == 64) {
                fontSize = data.getIntExtra("result", 0);
                updateFontText();
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_note);
        context = this;
        Intent intent = getIntent();
        color = intent.getIntExtra("color", 0);
        text = intent.getStringExtra("text");
        // A missing font extra gives 0, which is shown as small.
        fontSize = intent.getIntExtra("font", 0);
        LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogNoteStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));
        textEdit = (EditText) findViewById(R.id.dialogNoteText);
        textEdit.setText(text);
        fontText = (TextView) findViewById(R.id.dialogNoteFontText);
        updateFontText();
        NoteDialogListener listener = new NoteDialogListener(this);
        findViewById(R.id.dialogNoteTransparent).setOnClickListener(listener);
        findViewById(R.id.dialogNoteFont).setOnClickListener(listener);
        findViewById(R.id.dialogNoteButtonSave).setOnClickListener(listener);
        findViewById(R.id.dialogNoteButtonCancel).setOnClickListener(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

}
