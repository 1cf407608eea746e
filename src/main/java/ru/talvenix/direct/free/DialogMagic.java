/*
 * Shows a dialog-style screen of six on/off options under a top stripe tinted from the color
 * extra. Each option is loaded from a numbered stored setting. onCreate reads settings 4 through 9
 * into the checked flags, looks up the six checker images, then calls updateCheckers so the images
 * match the flags. That order matters because updateCheckers dereferences the checker fields. One
 * MagicClickListener, built with this activity, receives clicks from the backdrop, every tile and
 * both buttons. Stopping the activity finishes it.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DialogMagic extends Activity {

    /**
     * Settings store that onCreate reads by numeric index; only getSetting is used in this class.
     */
    HomeDbHelper settings = new HomeDbHelper(this);
    ImageView checker1;
    ImageView checker2;
    ImageView checker3;
    ImageView checker4;
    ImageView checker5;
    ImageView checker6;
    /**
     * Each flag matches the checker with the same number; true means that checker shows
     * checker_on.
     */
    boolean checked1;
    boolean checked2;
    boolean checked3;
    boolean checked4;
    boolean checked5;
    boolean checked6;
    int color;

    /**
     * Maps each flag to the checker_on or checker_off drawable. It must run after onCreate has
     * looked up the views, because every checker except checker2 is used without a null check.
     */
    final void updateCheckers() {
        if (checked1)
            checker1.setImageResource(R.drawable.checker_on);
        else
            checker1.setImageResource(R.drawable.checker_off);
        // The second checker view may be absent from the layout. When findViewById found none,
        // checked2 is still kept but nothing is drawn for it.
        if (checker2 != null)
            if (checked2)
                checker2.setImageResource(R.drawable.checker_on);
            else
                checker2.setImageResource(R.drawable.checker_off);
        if (checked3)
            checker3.setImageResource(R.drawable.checker_on);
        else
            checker3.setImageResource(R.drawable.checker_off);
        if (checked4)
            checker4.setImageResource(R.drawable.checker_on);
        else
            checker4.setImageResource(R.drawable.checker_off);
        if (checked5)
            checker5.setImageResource(R.drawable.checker_on);
        else
            checker5.setImageResource(R.drawable.checker_off);
        if (checked6)
            checker6.setImageResource(R.drawable.checker_on);
        else
            checker6.setImageResource(R.drawable.checker_off);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_magic);
        Intent intent = getIntent();
        color = intent.getIntExtra("color", 0);
        LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogMagicStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));
        // Any nonzero stored value counts as checked, so setting 4 holding 2 still sets checked1
        // true. Settings 4 to 9 map in order to checked1 to checked6.
        if (settings.getSetting(4) == 0)
            checked1 = false;
        else
            checked1 = true;
        if (settings.getSetting(5) == 0)
            checked2 = false;
        else
            checked2 = true;
        if (settings.getSetting(6) == 0)
            checked3 = false;
        else
            checked3 = true;
        if (settings.getSetting(7) == 0)
            checked4 = false;
        else
            checked4 = true;
        if (settings.getSetting(8) == 0)
            checked5 = false;
        else
            checked5 = true;
        if (settings.getSetting(9) == 0)
            checked6 = false;
        else
            checked6 = true;
        checker1 = (ImageView) findViewById(R.id.dialogMagicChecker1);
        checker2 = (ImageView) findViewById(R.id.dialogMagicChecker2);
        checker3 = (ImageView) findViewById(R.id.dialogMagicChecker3);
        checker4 = (ImageView) findViewById(R.id.dialogMagicChecker4);
        checker5 = (ImageView) findViewById(R.id.dialogMagicChecker5);
        checker6 = (ImageView) findViewById(R.id.dialogMagicChecker6);
        updateCheckers();
        MagicClickListener listener = new MagicClickListener(this);
        findViewById(R.id.dialogMagicTransparent).setOnClickListener(listener);
        findViewById(R.id.dialogMagicTile1).setOnClickListener(listener);
        // Tile 2 may be absent from the layout, like checker2. Calling setOnClickListener on a
        // missing view would throw NullPointerException.
        if (findViewById(R.id.dialogMagicTile2) != null)
            findViewById(R.id.dialogMagicTile2).setOnClickListener(listener);
        findViewById(R.id.dialogMagicTile3).setOnClickListener(listener);
        findViewById(R.id.dialogMagicTile4).setOnClickListener(listener);
        findViewById(R.id.dialogMagicTile5).setOnClickListener(listener);
        findViewById(R.id.dialogMagicTile6).setOnClickListener(listener);
        findViewById(R.id.dialogMagicButtonSave).setOnClickListener(listener);
        findViewById(R.id.dialogMagicButtonCancel).setOnClickListener(listener);
    }

    /**
     * Finishing on every stop means that leaving the screen discards it, along with its in-memory
     * flags.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

}
