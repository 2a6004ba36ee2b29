/*
 * Builds MainActivity under Robolectric and lets real time and the paused main looper advance
 * together, so the background draw and its callbacks complete. It then prints every shown text of
 * the main screen, of the bottom sheet if one was started, its dialog and clipboard, and the next
 * alarm.
 */
package com.eltavo.promo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Date;

/**
 * The app's host here, kept out of the test run (see README): launches MainActivity against the
 * server named by -Dpromo.server, lets the draw finish and prints what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300 rounds of 10 ms sleep plus 10 ms of looper time: the sleep lets the background
        // thread run, and idleFor runs what it posts to the main thread.
        for (int i = 0; i < 300; i++) {
            // Lets the draw finish
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        print("== Main screen", main.getWindow().getDecorView());

        // Null unless the draw path started the bottom sheet; on a wait or a failure nothing is
        // started.
        Intent sheetIntent = shadowOf(main).getNextStartedActivity();
        if (sheetIntent != null) {
            BottomSheetActivity sheet = Robolectric.buildActivity(BottomSheetActivity.class, sheetIntent).setup().get();
            print("== Sheet", sheet.getWindow().getDecorView());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Activity.CLIPBOARD_SERVICE);
            if (dialog != null) {
                print("== Dialog: " + shadowOf(dialog).getMessage() + "\n== Clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText(), null);
            }
        }
        // Null when no reminder was set, which happens when the draw failed.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Activity.ALARM_SERVICE)).getNextScheduledAlarm();
        if (alarm != null) {
            print("== Reminder: NotifyService at " + new Date(alarm.getTriggerAtMs()), null);
        }
    }

    /** Prints the text, then every shown text under the view. */
    private static void print(CharSequence text, View view) {
        if (text.length() > 0) System.out.println(text);
        // Buttons are TextViews too, so their labels print; isShown skips views hidden directly or
        // through an ancestor.
        if (view instanceof TextView && view.isShown()) {
            print(((TextView) view).getText(), null);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print("", ((ViewGroup) view).getChildAt(i));
        }
    }
}
