/*
 * A shortcut editor activity: it shows an IconTable picture together with an app label and icon
 * looked up through PackageManager from the component passed in the launching intent. The results
 * of request 32 (a new picture index) and request 33 (a new package, class and title) update the
 * fields and views in place. It uses the same layout as the dock-slot editor but has no preset
 * modes, so the picture and the app are always shown independently.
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

public class DialogIcon extends Activity {

    int color; // цвет
    int picture; // идентификатор картинки
    String appClassName; // имя активности, которою нужно вызывать
    String packageName; // имя пакета приложения, которое нужно вызывать
    String title; // заголовок ярлыка

    ImageView appIconView;
    ImageView pictureView;
    TextView appNameView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are applied; a cancelled picker leaves the current picture and
        // app in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 32) {
                // A missing "result" extra resets the picture to index 0.
                picture = data.getIntExtra("result", 0);
                pictureView.setImageResource(IconTable.getIcon(picture));
            } else if (requestCode == 33) {
                appClassName = data.getStringExtra("name");
                packageName = data.getStringExtra("package");
                title = data.getStringExtra("title");

                // The fields are overwritten before this check, so an empty class name clears the
                // stored app while the label and icon still show the old one.
                if (!appClassName.isEmpty()) {
                    appNameView.setText(title);
                    ComponentName componentName = new ComponentName(packageName, appClassName);
                    try {
                        PackageManager pm = getPackageManager();
                        appIconView.setImageDrawable(pm.getActivityIcon(componentName));
                    } catch (PackageManager.NameNotFoundException e) {
                        // Used when the component cannot be found: the label and icon show a
                        // prompt instead, while the fields keep the stale component.
                        appNameView.setText(R.string.quick_click);
                        appIconView.setImageResource(R.drawable.attention_add);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_icon);

        // Получить данные об исходном значении
        Intent intent = getIntent();
        color = intent.getIntExtra("color", 0);
        // Picture 0 and colour 0 are the defaults when the intent lacks these extras.
        picture = intent.getIntExtra("picture", 0);
        appClassName = intent.getStringExtra("name");
        packageName = intent.getStringExtra("package");
        title = intent.getStringExtra("title");

        // Покрасить полоску
        LinearLayout stripe = findViewById(R.id.dialogIconStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));

        // Получить ссылки
        appNameView = findViewById(R.id.dialogIconAppName);
        appIconView = findViewById(R.id.dialogIconAppIcon);
        pictureView = findViewById(R.id.dialogIconPictureImage);

        // Загрузить текущие значения
        pictureView.setImageResource(IconTable.getIcon(picture));
        // With an empty class name the layout's own default label and icon stay visible.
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

        // Настроить обработчики событий
        IconClickListener listener = new IconClickListener(this);
        // All five clickable areas go to one IconClickListener, which is given this activity.
        findViewById(R.id.dialogIconTransparent).setOnClickListener(listener);
        findViewById(R.id.dialogIconButtonSave).setOnClickListener(listener);
        findViewById(R.id.dialogIconButtonCancel).setOnClickListener(listener);
        findViewById(R.id.dialogIconPicture).setOnClickListener(listener);
        findViewById(R.id.dialogIconApplication).setOnClickListener(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that leaving the dialog discards it along with any unsaved
        // changes.
        finish();
    }

}
