/*
 * Static helpers shared by the activities: typed reads and writes of the default
 * SharedPreferences, reading a whole asset as text, opening the store page or a share sheet, and
 * resolving drawable names to resource ids.
 */
package com.cybetix.face.puzzle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.brainmoji.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class Utils {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getPref(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * Each getPref overload picks its typed getter from the default's type, so a key has to be
     * read with the type it was written with.
     */
    public static int getPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * apply() updates the in-memory values at once and writes to disk later, so a following
     * getPref already sees the new value.
     */
    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String loadJSONFromAsset(Context context, String name) throws IOException {
        try (InputStream is = context.getAssets().open(name)) {
            // The \\A delimiter matches only the start of input, so the single token is the whole
            // stream; an empty asset makes next() throw NoSuchElementException.
            return new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static void rateUs(Context context) {
        try {
            // Tries the store app's market: link first and falls back to the web page when no
            // activity can handle that link.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(STORE_URL + context.getPackageName())));
        }
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static int getRes(Context context, String name) {
        // Returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
