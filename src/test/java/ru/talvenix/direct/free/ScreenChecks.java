package ru.talvenix.direct.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;

/** What the screen tests read from a screen, and how they answer the dialog a screen opened. */
final class ScreenChecks {

    private ScreenChecks() {
    }

    /** The drawable resource an ImageView shows. */
    static int shownRes(Activity a, int id) {
        // Only a drawable loaded from a resource carries an id here.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the activity the screen started last for a result, after checking its class and request code. */
    static Intent answer(Activity a, Class<?> dialog, int request, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(dialog.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        // RESULT_OK goes back even when data is null, so the screen always sees a reply.
        // PhoneScreensTest.answer skips the reply for null.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }
}
