/*
 * Opening screen: fills the supported apps pager from the supported_apps.json asset, then asks
 * CodeJsonReader for a draw on a background thread and shows the outcome on the main thread. A
 * null result means the request threw. A remaining time of -1 means a draw was made: the app is
 * shown, the bottom sheet is started with the code and a reminder is set 12 hours ahead. Any other
 * value is the wait in seconds, and the reminder is set for then. Every reminder uses the same
 * PendingIntent, so a new one replaces the one before.
 */
package com.eltavo.promo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.promo.supported_apps.App;
import com.eltavo.promo.supported_apps.SupportedAppsViewPagerAdapter;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The start: lists the supported apps, asks the server for a draw and shows its result.
 */
@SuppressWarnings("ALL")
public class MainActivity extends FragmentActivity {

    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms, the reminder delay after a draw is shown.
     */
    private static final long DRAW_INTERVAL_MILLIS = 12 * 60 * 60 * 1000L;

    TextView statusTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusTextView = (TextView) findViewById(R.id.status_textview);

        ViewPager supportedAppsViewPager = (ViewPager) findViewById(R.id.supported_apps_viewpager);
        // Runs on the main thread before the draw starts; a missing or malformed asset makes
        // loadSupportedApps throw, and onCreate fails.
        supportedAppsViewPager.setAdapter(new SupportedAppsViewPagerAdapter(getSupportFragmentManager(), loadSupportedApps()));

        new AsyncTask<Void, Void, CodeDetails>() {
            @Override
            protected CodeDetails doInBackground(Void... params) {
                try {
                    // Any exception, including a parse error, becomes null here, so every failure
                    // shows the same message.
                    return CodeJsonReader.getCode(MainActivity.this);
                } catch (Exception e) {
                    // Server down or a bad answer
                    return null;
                }
            }

            @Override
            protected void onPostExecute(CodeDetails code) {
                if (code == null) {
                    statusTextView.setText("The draw failed, please try again later.");
                } else if (code.getRemainingTime() == -1) {
                    showDraw(code);
                } else {
                    long remaining = code.getRemainingTime();
                    // Remaining time is in seconds, and integer division drops leftovers: 7500
                    // gives 7500 / 3600 = 2 h, and 7500 % 3600 = 300, / 60 = 5 min.
                    statusTextView.setText("Your next draw is in " + remaining / 3600 + " h " + remaining % 3600 / 60 + " min.");
                    // Seconds to milliseconds for the alarm delay.
                    setReminder(remaining * 1000);
                }
            }
        }.execute();
    }

    private ArrayList<App> loadSupportedApps() {
        ArrayList<App> apps = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(CodeJsonReader.readAll(new BufferedReader(new InputStreamReader(getAssets().open("supported_apps.json"), "UTF-8"))));
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // name and summary must exist or getString throws; a missing icon_url or
                // play_store_url gives an empty string, and a missing advertisment flag gives
                // false.
                apps.add(new App(app.getString("name"), app.getString("summary"), app.optString("icon_url"), app.optString("play_store_url"), app.optBoolean("advertisment")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return apps;
    }

    private void showDraw(final CodeDetails code) {
        statusTextView.setText("Today's draw:");
        Picasso.with(this).load(code.getAppImageUrl()).into((ImageView) findViewById(R.id.app_icon_imageview));
        ((TextView) findViewById(R.id.app_name_textview)).setText(code.getAppName());
        ((TextView) findViewById(R.id.app_rating_textview)).setText("Rating: " + code.getAppRating());
        ((TextView) findViewById(R.id.app_summary_textview)).setText(code.getAppSummary());
        ((ViewPager) findViewById(R.id.screenshot_viewpager)).setAdapter(new ScreenshotViewPagerAdapter(getSupportFragmentManager(), code));

        View openAppButton = findViewById(R.id.open_app_button);
        openAppButton.setVisibility(View.VISIBLE);
        openAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(code.getAppUrl())));
            }
        });

        // A loss arrives as the text "null", which the sheet reads as such
        Intent sheet = new Intent(this, BottomSheetActivity.class);
        sheet.putExtra("promo_code", code.getCode());
        startActivity(sheet);
        // Rearms the reminder 12 hours from now, replacing any alarm set earlier.
        setReminder(DRAW_INTERVAL_MILLIS);
    }

    /**
     * Starts NotifyService when the next draw is due.
     */
    private void setReminder(long delayMillis) {
        // Request code 0 and the same target intent make every call match one PendingIntent, and
        // AlarmManager.set with a matching PendingIntent replaces the earlier alarm.
        PendingIntent reminder = PendingIntent.getService(this, 0, new Intent(this, NotifyService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, reminder);
    }
}
