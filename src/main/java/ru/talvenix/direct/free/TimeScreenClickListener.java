/*
 * Handles taps on TimeScreen: closing it, opening DialogTime to edit the countdown event, and
 * starting, pausing and resetting the stopwatch. Stopwatch state lives in the screen's mode,
 * startTime and counter fields, and every tap that changes that state sets shouldSave.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

final class TimeScreenClickListener implements View.OnClickListener {

    final TimeScreen screen;

    TimeScreenClickListener(TimeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.timeTransparent:
                screen.finish();
                break;
            case R.id.timeCountdownEvent:
                Intent intent = new Intent(screen.getBaseContext(), DialogTime.class);
                intent.putExtra("color", screen.color);
                intent.putExtra("text", screen.eventText);
                intent.putExtra("time", screen.eventTime);
                // The current event text and time are passed in, with request code 50.
                screen.startActivityForResult(intent, 50);
                break;
            case R.id.timeButton1:
                // mode: 0 = not running, 1 = running, 2 = paused
                if(screen.mode == 1) {
                    Calendar now = Calendar.getInstance();
                    screen.mode = 2;
                    // startTime holds the start instant in ms while running and the elapsed ms
                    // while paused, and subtracting from now switches between the two. Example:
                    // started at 10000 and paused at 15000 gives 5000; resuming at 20000 gives
                    // 15000, so now minus startTime still counts from 5000.
                    screen.startTime = now.getTimeInMillis() - screen.startTime;
                    screen.buttonText.setText(R.string.stopwatch_start);
                } else {
                    Calendar now = Calendar.getInstance();
                    screen.mode = 1;
                    screen.startTime = now.getTimeInMillis() - screen.startTime;
                    screen.buttonText.setText(R.string.stopwatch_stop);
                }
                screen.shouldSave = true;
                break;
            case R.id.timeButton2:
                // Resetting a stopwatch that is already reset does not mark it for saving.
                if(screen.mode != 0) {
                    screen.shouldSave = true;
                }
                screen.mode = 0;
                screen.startTime = 0L;
                screen.seconds = 0;
                screen.minutes = 0;
                screen.hours = 0;
                screen.updateElapsedDisplay();
                screen.buttonText.setText(R.string.stopwatch_start);
                break;
        }
    }
}
