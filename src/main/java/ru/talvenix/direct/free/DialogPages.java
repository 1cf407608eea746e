/*
 * Shows four on/off options read from settings 0 to 3, under a stripe tinted by the color extra.
 * onCreate sets the flags, finds the checker views, then calls updateCheckers, which needs those
 * views. A single PagesDialogListener built with this activity takes clicks from the backdrop, the
 * tiles and the save and cancel buttons. The activity finishes whenever it stops.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DialogPages extends Activity {

    HomeDbHelper settings = new HomeDbHelper(this);
    ImageView checker1;
    ImageView checker2;
    ImageView checker3;
    ImageView checker4;
    boolean checked1;
    boolean checked2;
    boolean checked3;
    boolean checked4;
    int color;

    /**
     * Picks checker_on or checker_off for each flag. Only checker3 is null-checked, since the
     * layout may omit it.
     */
    final void updateCheckers() {
        if (checked1)
            checker1.setImageResource(R.drawable.checker_on);
        else
            checker1.setImageResource(R.drawable.checker_off);
        if (checked2)
            checker2.setImageResource(R.drawable.checker_on);
        else
            checker2.setImageResource(R.drawable.checker_off);
        if (checker3 != null)
            if (checked3)
                checker3.setImageResource(R.drawable.checker_on);
            else
                checker3.setImageResource(R.drawable.checker_off);
        if (checked4)
            checker4.setImageResource(R.drawable.checker_on);
        else
            checker4.setImageResource(R.drawable.checker_off);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pages);
        Intent intent = getIntent();
        color = intent.getIntExtra("color", 0);
        LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogPagesStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));
        // Nonzero means checked, so a stored 1 or 3 both give true. Setting 0 feeds checked1, and
        // so on through setting 3 feeding checked4.
        if (settings.getSetting(0) == 0)
            checked1 = false;
        else
            checked1 = true;
        if (settings.getSetting(1) == 0)
            checked2 = false;
        else
            checked2 = true;
        if (settings.getSetting(2) == 0)
            checked3 = false;
        else
            checked3 = true;
        if (settings.getSetting(3) == 0)
            checked4 = false;
        else
            checked4 = true;
        checker1 = (ImageView) findViewById(R.id.dialogPagesChecker1);
        checker2 = (ImageView) findViewById(R.id.dialogPagesChecker2);
        checker3 = (ImageView) findViewById(R.id.dialogPagesChecker3);
        checker4 = (ImageView) findViewById(R.id.dialogPagesChecker4);
        updateCheckers();
        PagesDialogListener listener = new PagesDialogListener(this);
        findViewById(R.id.dialogPagesTransparent).setOnClickListener(listener);
        findViewById(R.id.dialogPagesTile1).setOnClickListener(listener);
        findViewById(R.id.dialogPagesTile2).setOnClickListener(listener);
        // Tile 3 is optional like checker3. Calling setOnClickListener on a missing view would
        // throw NullPointerException.
        if (findViewById(R.id.dialogPagesTile3) != null)
            findViewById(R.id.dialogPagesTile3).setOnClickListener(listener);
        findViewById(R.id.dialogPagesTile4).setOnClickListener(listener);
        findViewById(R.id.dialogPagesButtonSave).setOnClickListener(listener);
        findViewById(R.id.dialogPagesButtonCancel).setOnClickListener(listener);
    }

    /**
     * Finishing here drops the in-memory flags once the screen is left.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

}
