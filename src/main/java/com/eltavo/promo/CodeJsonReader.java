/*
 * Makes one HTTP request to the promo server and turns the JSON reply into a CodeDetails. The
 * query carries the device id, an encrypted copy of it, the API level and a rooted flag. A reply
 * with "remaining_time" is a wait answer; otherwise every app field must be present.
 */
package com.eltavo.promo;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to get the code info from the server as a JSON object
 */
@SuppressWarnings("ALL")
public class CodeJsonReader {
    /**
     * Reads one char at a time until read() returns -1, so it blocks until the server closes the
     * stream.
     */
    static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * The stream is closed in finally, so it is released even when parsing throws JSONException.
     */
    private static JSONObject readJsonFromUrl(String url) throws IOException, JSONException {
        InputStream is = new URL(url).openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String jsonText = readAll(rd);
            return new JSONObject(jsonText);
        } finally {
            is.close();
        }
    }

    public static CodeDetails getCode(Context ctx) throws IOException, JSONException {
        // The base URL comes from the "promo.server" system property when set. The encrypted id is
        // URL-encoded as UTF-8 so that reserved characters keep their meaning inside the query
        // value.
        JSONObject json = readJsonFromUrl(System.getProperty("promo.server", "https://www.promo-app.example") + "/twitter/getCode4.php?id=" + Utils.getUniquePsuedoID(ctx) + "&code=" + URLEncoder.encode(Security.encrypt(Utils.getUniquePsuedoID(ctx), "YOUR_ENCRYPTION_KEY"),"UTF-8") + "&api=" + Utils.getAPILevel() + "&rooted=" + (RootTools.isDeviceRooted()?"true":"false"));

        CodeDetails code = new CodeDetails();

        // JSONObject.get throws when the key is absent; the catch turns that into "not a wait
        // answer" and falls through to the full parse.
        try {
            if (json.get("remaining_time") != null) {
                code.setRemainingTime(json.getLong("remaining_time"));
                return code;
            }
        } catch (Exception e) {

        }
        // A missing key throws JSONException to the caller, and a non-string value fails the cast.
        code.setAppName((String) json.get("app_name"));
        code.setAppUrl((String) json.get("app_url"));
        code.setAppSummary((String) json.get("app_summary"));
        code.setAppRating((String) json.get("app_rating"));
        code.setAppImageUrl((String) json.get("image_url"));
        code.setAppSS1Url((String) json.get("ss1_url"));
        code.setAppSS2Url((String) json.get("ss2_url"));
        code.setAppSS3Url((String) json.get("ss3_url"));
        code.setAppSS4Url((String) json.get("ss4_url"));
        code.setAppSS5Url((String) json.get("ss5_url"));
        // -1 marks a full answer, as opposed to the server's wait time.
        code.setRemainingTime(-1L);

        // A missing "code" key makes get throw JSONException to the caller.
        if (json.get("code") == null) {
            code.setCode(null);
        } else {
            code.setCode(json.getString("code"));
        }
        return code;
    }
}
