/*
 * A folder editor activity: it shows a picture index and a text from its launching intent, on a
 * stripe tinted from the passed colour, and updates the picture when request 40 returns a new
 * index. Clicks on its four areas go to one FolderClickListener.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DialogFolder extends Activity {
    int color;
    int picture;
    ImageView pictureView;
    EditText editText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 40 carries the chosen picture index under "result"; it defaults to 0 if absent.
        if (resultCode == RESULT_OK && requestCode == 40) {
            picture = data.getIntExtra("result", 0);
            pictureView.setImageResource(IconTable.getIcon(picture));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_folder);

        // Получить данные об исходном значении
        Intent intent = getIntent();
        color = intent.getIntExtra("color", 0);
        picture = intent.getIntExtra("picture", 0);
        String text = intent.getStringExtra("text");

        // Покрасить полоску
        LinearLayout stripe = findViewById(R.id.dialogFolderStripe);
        stripe.setBackgroundColor(Palette.getBorderColor(color));

        // Получить ссылки
        pictureView = findViewById(R.id.dialogFolderPictureImage);
        editText = findViewById(R.id.dialogFolderEdit);

        // Заполнить текущие значения
        pictureView.setImageResource(IconTable.getIcon(picture));
        // The text goes into an editable field, so the user can change the folder name directly.
        editText.setText(text);

        // Настроить обработчики событий
        FolderClickListener listener = new FolderClickListener(this);
        View transparent = findViewById(R.id.dialogFolderTransparent);
        View saveButton = findViewById(R.id.dialogFolderButtonSave);
        View cancelButton = findViewById(R.id.dialogFolderButtonCancel);
        View pictureButton = findViewById(R.id.dialogFolderPicture);
        // The transparent background, save, cancel and picture areas all share one listener that
        // holds this activity.
        transparent.setOnClickListener(listener);
        saveButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        pictureButton.setOnClickListener(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity closes once it is no longer visible instead of staying in the back stack.
        finish();
    }
}
