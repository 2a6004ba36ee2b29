/*
 * Robolectric tests that run MainActivity against a JDK HttpServer on a free loopback port, named
 * through the promo.server property, which answers with a fixed status and body. launch records
 * the request query, builds the activity and pumps the main looper until the draw answers. The
 * tests then check the screen, the bottom sheet, the alarm and the started intents for a win, a
 * loss, a wait, failures and the supported apps pager. The server is stopped after each test.
 */
package com.eltavo.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JSON prefix left open so each test appends its code field and the closing brace; five
     * screenshot keys give five pages, and the failure test turns the quoted rating into a bare
     * number to make the answer invalid.
     */
    private static final String APP = "{'app_name':'Tide Timer','app_url':'https://play.example/tide','app_summary':'Tides','app_rating':'4.5',"
            + "'image_url':'x','ss1_url':'x','ss2_url':'x','ss3_url':'x','ss4_url':'x','ss5_url':'x',";

    private HttpServer server;
    private String query;
    private ActivityController<MainActivity> controller;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** Plays the promo server on 127.0.0.1 and launches the app against it, letting the draw finish. */
    private MainActivity launch(int status, String body) throws Exception {
        // Single quotes become double so bodies are written without escapes; this would also
        // change an apostrophe inside a value.
        byte[] bytes = body.replace('\'', '"').getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/twitter/getCode4.php", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            // The body is sent whatever the status, so a 500 still carries its JSON.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set before the activity is built, since onCreate starts the draw.
        System.setProperty("promo.server", "http://127.0.0.1:" + server.getAddress().getPort());

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Up to 500 rounds of 10 ms; stops once the status leaves "Drawing…", and idle runs posted
        // tasks without moving the clock.
        for (int i = 0; i < 500 && text(main, R.id.status_textview).equals("Drawing…"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BottomSheetActivity openSheet(MainActivity main) {
        // Takes the most recently started intent off Robolectric's list, so callers must first
        // consume any intent started after the sheet.
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(BottomSheetActivity.class.getName(), sheet.getComponent().getClassName());
        return Robolectric.buildActivity(BottomSheetActivity.class, sheet).setup().get();
    }

    private static void assertReminderIn(MainActivity main, long seconds) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Activity.ALARM_SERVICE)).getNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // Allows up to a minute of drift below the target: for 7500 s, the delay must lie in
        // (7,440,000, 7,500,000] ms.
        assertTrue(delay > seconds * 1000 - 60000 && delay <= seconds * 1000);
        assertEquals(NotifyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void drawWinShowsAppAndCode() throws Exception {
        MainActivity main = launch(200, APP + "'code':'WIN-123'}");
        String id = Utils.getUniquePsuedoID(main);
        // The query must begin with the device id and its encryption under the test key; hex
        // digits pass through URLEncoder unchanged.
        assertTrue(query.startsWith("id=" + id + "&code=" + URLEncoder.encode(Security.encrypt(id, "YOUR_ENCRYPTION_KEY"), "UTF-8")));
        assertEquals("Tide Timer", text(main, R.id.app_name_textview));
        assertEquals(5, ((ViewPager) main.findViewById(R.id.screenshot_viewpager)).getAdapter().getCount());
        assertReminderIn(main, 12 * 3600);
        main.findViewById(R.id.open_app_button).performClick();
        // The click's intent is newer than the sheet's, so it is taken here, and openSheet then
        // finds the sheet.
        assertEquals("https://play.example/tide", shadowOf(main).getNextStartedActivity().getDataString());

        BottomSheetActivity sheet = openSheet(main);
        assertEquals("You won!", text(sheet, R.id.youLost_textview));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("WIN-123\n"));
        assertEquals("WIN-123", ((ClipboardManager) sheet.getSystemService(Activity.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // On a win, tapping the sheet opens the redeem page and finishes the sheet.
        sheet.findViewById(R.id.bottom_sheet_container).performClick();
        assertEquals("https://play.google.com/redeem", shadowOf(sheet).getNextStartedActivity().getDataString());
        assertTrue(sheet.isFinishing());

        // Rebuilt from the same intent to check back on its own: it finishes without starting
        // anything.
        BottomSheetActivity backed = Robolectric.buildActivity(BottomSheetActivity.class, sheet.getIntent()).setup().get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertNull(shadowOf(backed).getNextStartedActivity());
    }

    @Test
    public void drawLossConsolesAndKeepsApp() throws Exception {
        // Image URLs point at a bundled drawable so Picasso loads without a network; the code is a
        // JSON null.
        MainActivity main = launch(200, APP.replace("'x'", "'android.resource://com.eltavo.promo/drawable/icon'") + "'code':null}");
        BottomSheetActivity sheet = openSheet(main);
        assertEquals("Unlucky!", text(sheet, R.id.youLost_textview));
        assertTrue(text(sheet, R.id.youLostContent_textview).startsWith("You didn't win"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        sheet.findViewById(R.id.bottom_sheet_container).performClick();
        assertTrue(sheet.isFinishing());
        assertNull(shadowOf(sheet).getNextStartedActivity());
        assertEquals("Tide Timer", text(main, R.id.app_name_textview));

        // Rotated, the restored screenshot pages load again
        ImageView screenshot = (ImageView) ((ViewPager) controller.recreate().get().findViewById(R.id.screenshot_viewpager)).getChildAt(0);
        // idleFor moves the looper clock so Picasso's delivery runs, for up to 500 rounds.
        for (int i = 0; i < 500 && screenshot.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull(screenshot.getDrawable());
    }

    @Test
    public void waitSaysWhenAndRemindsThen() throws Exception {
        MainActivity main = launch(200, "{'remaining_time':7500}");
        assertEquals("Your next draw is in 2 h 5 min.", text(main, R.id.status_textview));
        assertNull(shadowOf(main).getNextStartedActivity());

        assertReminderIn(main, 7500);
        // Starts the service directly, as the alarm would, then finds the notification it posted.
        NotifyService service = Robolectric.buildService(NotifyService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf((NotificationManager) service.getSystemService(Activity.NOTIFICATION_SERVICE)).getNotification(1873);
        assertEquals("Feeling Lucky?", shadowOf(notification).getContentTitle());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void serverErrorOrBadAnswerFailsTheDraw() throws Exception {
        assertEquals("The draw failed, please try again later.", text(launch(500, "{}"), R.id.status_textview));
        // The first server is stopped here because the next launch replaces the field that
        // stopServer uses.
        server.stop(0);
        MainActivity main = launch(200, (APP + "'code':'X'}").replace("'4.5'", "4.5"));
        assertEquals("The draw failed, please try again later.", text(main, R.id.status_textview));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Pages the supported apps pager to the given app and returns that page's view. */
    private static View supportedAppPage(MainActivity main, int position, String name) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.supported_apps_viewpager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Child order need not follow page order, so children are searched by name; with no match,
        // getChildAt eventually returns null and the test throws.
        for (int i = 0; ; i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.supported_app_name)).getText().toString().equals(name)) {
                return pager.getChildAt(i);
            }
        }
    }

    @Test
    public void supportedAppsOpenStoreOrAskToBeListed() throws Exception {
        // A wait answer keeps the bottom sheet from being started.
        launch(200, "{'remaining_time':60}");
        // Rotated, the restored pages keep their apps
        MainActivity main = controller.recreate().get();
        View app = supportedAppPage(main, 0, "Pixel Diary");
        assertEquals(View.GONE, app.findViewById(R.id.supported_app_summary).getVisibility());
        app.performClick();
        // The space in "Promo Codes" is encoded twice: to %20 inside the referrer, then to %2520
        // when the referrer itself is encoded.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pixeldiary&referrer=utm_source%3DPromo%2520Codes%26utm_medium%3DApp",
                shadowOf(main).getNextStartedActivity().getDataString());

        // Position 2 is the advertisement entry; its click starts a chooser whose EXTRA_INTENT is
        // the email intent.
        supportedAppPage(main, 2, "Your app here?").performClick();
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@promo-app.example", email.getData().getSchemeSpecificPart());
        // Answers here logs each event name under the "Answers" tag, so the order shows that the
        // app visit is logged before the add request.
        assertEquals("App Visit ViewPager", ShadowLog.getLogsForTag("Answers").get(0).msg);
        assertEquals("Add App", ShadowLog.getLogsForTag("Answers").get(1).msg);
    }
}
