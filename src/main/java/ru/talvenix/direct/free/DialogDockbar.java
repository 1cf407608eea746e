/*
 * A dock-slot editor activity: it reads a colour, a mode, a picture index and an optional app
 * component and title from its launching intent, shows them, and lets them change through results
 * that come back to it. Mode 255 means a chosen app: it shows an IconTable picture plus that app's
 * own icon and title. Any other mode is a preset that updateDockIcons draws from fixed resources.
 * Requests 32 (picture), 33 (app) and 34 (preset position) update the same fields the views were
 * drawn from, so the fields always hold what is on screen.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogDockbar extends Activity {

    /**
     * Either a preset index (0 to 11 are drawn, anything else falls back to the mode 0 look) or
     * 255 for a chosen app.
     */
    int mode;
    int color;
    /**
     * Index passed to IconTable.getIcon; 0 is also the reset value when an app is picked.
     */
    int picture;
    String appClassName;
    String packageName;
    String title;

    ImageView appIconView;
    ImageView pictureView;
    TextView appNameView;

    /**
     * Sets all three views from mode alone and ignores picture and the app fields. Modes 0 to 5
     * use dock_* pictures and modes 6 to 11 use icon_* pictures, with the same six labels dock_1
     * to dock_6 repeated; for example, mode 7 gives icon_clock, color_office and dock_2.
     */
    private void updateDockIcons() {
        switch (mode) {
            case 0:
                pictureView.setImageResource(R.drawable.dock_phone);
                appIconView.setImageResource(R.drawable.color_phone);
                appNameView.setText(R.string.dock_1);
                break;
            case 1:
                pictureView.setImageResource(R.drawable.dock_office);
                appIconView.setImageResource(R.drawable.color_office);
                appNameView.setText(R.string.dock_2);
                break;
            case 2:
                pictureView.setImageResource(R.drawable.dock_menu);
                appIconView.setImageResource(R.drawable.color_apps);
                appNameView.setText(R.string.dock_3);
                break;
            case 3:
                pictureView.setImageResource(R.drawable.dock_device);
                appIconView.setImageResource(R.drawable.color_device);
                appNameView.setText(R.string.dock_4);
                break;
            case 4:
                pictureView.setImageResource(R.drawable.dock_star);
                appIconView.setImageResource(R.drawable.color_star);
                appNameView.setText(R.string.dock_5);
                break;
            case 5:
                pictureView.setImageResource(R.drawable.dock_telephone);
                appIconView.setImageResource(R.drawable.color_telephone);
                appNameView.setText(R.string.dock_6);
                break;
            case 6:
                pictureView.setImageResource(R.drawable.icon_phone);
                appIconView.setImageResource(R.drawable.color_phone);
                appNameView.setText(R.string.dock_1);
                break;
            case 7:
                pictureView.setImageResource(R.drawable.icon_clock);
                appIconView.setImageResource(R.drawable.color_office);
                appNameView.setText(R.string.dock_2);
                break;
            // Unlike mode 2, which uses color_apps, mode 8 pairs its menu picture with color_menu.
            case 8:
                pictureView.setImageResource(R.drawable.icon_menu);
                appIconView.setImageResource(R.drawable.color_menu);
                appNameView.setText(R.string.dock_3);
                break;
            case 9:
                pictureView.setImageResource(R.drawable.icon_settings);
                appIconView.setImageResource(R.drawable.color_device);
                appNameView.setText(R.string.dock_4);
                break;
            case 10:
                pictureView.setImageResource(R.drawable.icon_star);
                appIconView.setImageResource(R.drawable.color_star);
                appNameView.setText(R.string.dock_5);
                break;
            case 11:
                pictureView.setImageResource(R.drawable.icon_telephone);
                appIconView.setImageResource(R.drawable.color_telephone);
                appNameView.setText(R.string.dock_6);
                break;
            // Covers 255 and any out-of-range value, showing the same views as mode 0.
            default:
                pictureView.setImageResource(R.drawable.dock_phone);
                appIconView.setImageResource(R.drawable.color_phone);
                appNameView.setText(R.string.dock_1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing, so the dialog keeps its previous state.
        if (resultCode == RESULT_OK) {
            if (requestCode == 32) {
                // Only the picture changes here; mode and the app fields stay as they were.
                picture = data.getIntExtra("result", 0);
                pictureView.setImageResource(IconTable.getIcon(picture));
            } else if (requestCode == 33) {
                appClassName = data.getStringExtra("name");
                packageName = data.getStringExtra("package");
                title = data.getStringExtra("title");

                // An empty class name leaves the label and app icon as they were, but the mode
                // switch below still happens.
                if (!appClassName.isEmpty()) {
                    appNameView.setText(title);
                    ComponentName componentName = new ComponentName(packageName, appClassName);
                    try {
                        PackageManager pm = getPackageManager();
                        appIconView.setImageDrawable(pm.getActivityIcon(componentName));
                    } catch (PackageManager.NameNotFoundException e) {
                        // Used when PackageManager cannot find the component, for example when the
                        // app has been removed; the saved fields still hold the missing component.
                        appNameView.setText(R.string.quick_click);
                        appIconView.setImageResource(R.drawable.attention_add);
                    }
                }
                // Picking an app always turns the slot into a custom one and resets the picture to
                // index 0, even when the returned class name is empty.
                mode = 255;
                picture = 0;
                pictureView.setImageResource(IconTable.getIcon(picture));
            } else if (requestCode == 34) {
                int pos = data.getIntExtra("pos", 0);
                // Position 6 opens the app list, and its answer comes back as request 33. Because
                // of this, request 34 never sets mode to 6 itself; mode 6 only arrives from the
                // launching intent.
                if (pos == 6) {
                    Intent intentApp = new Intent(getBaseContext(), DialogApps.class);
                    // The colour is forwarded so the app list can be tinted to match.
                    intentApp.putExtra("color", color);
                    startActivityForResult(intentApp, 33);
                } else {
                    // Any other position is stored as the preset mode as it is, so values above 11
                    // show the default look.
                    mode = pos;
                    updateDockIcons();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_icon);

        //получить данные об исходном значении
        Intent intent = getIntent();
        // Missing extras default to colour 0, mode 0 (the phone preset) and picture 0.
        color = intent.getIntExtra("color", 0);
        mode = intent.getIntExtra("mode", 0);
        picture = intent.getIntExtra("picture", 0);
        appClassName = intent.getStringExtra("name");
        packageName = intent.getStringExtra("package");
        title = intent.getStringExtra("title");

        //покрасить полоску
        LinearLayout stripe = (LinearLayout) findViewById(R.id.dialogIconStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));

        //получить ссылки
        appNameView = (TextView) findViewById(R.id.dialogIconAppName);
        appIconView = (ImageView) findViewById(R.id.dialogIconAppIcon);
        pictureView = (ImageView) findViewById(R.id.dialogIconPictureImage);

        //загрузить текущие значения
        if (mode == 255) {
            // Custom slot: the picture comes from IconTable and the app label and icon come from
            // the stored component, with the same missing-app fallback as request 33.
            pictureView.setImageResource(IconTable.getIcon(picture));
            if (!appClassName.isEmpty()) {
                appNameView.setText(title);
                ComponentName componentName = new ComponentName(packageName, appClassName);
                try {
                    PackageManager pm = getPackageManager();
                    appIconView.setImageDrawable(pm.getActivityIcon(componentName));
                } catch (PackageManager.NameNotFoundException e) {
                    appNameView.setText(R.string.quick_click);
                    appIconView.setImageResource(R.drawable.attention_add);
                }
            }
        } else {
            // Preset slot: the stored picture and app fields are kept but not shown.
            updateDockIcons();
        }

        //настроить обработчики событий
        DockbarClickListener listener = new DockbarClickListener(this);
        // All five clickable areas share one DockbarClickListener, which is given this activity.
        findViewById(R.id.dialogIconTransparent).setOnClickListener(listener);
        findViewById(R.id.dialogIconButtonSave).setOnClickListener(listener);
        findViewById(R.id.dialogIconButtonCancel).setOnClickListener(listener);
        findViewById(R.id.dialogIconPicture).setOnClickListener(listener);
        findViewById(R.id.dialogIconApplication).setOnClickListener(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity finishes whenever it stops being visible, so a stopped instance is never
        // resumed later.
        finish();
    }

}
