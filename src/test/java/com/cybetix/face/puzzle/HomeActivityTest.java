/*
 * Robolectric tests of the home screen, plus helpers the other test classes reuse: startApp
 * launches the app and waits for its loading thread, db opens the same Room database file the app
 * uses, and text reads a dialog's TextView. The tests check one-time loading of levels and
 * questions, the sound toggle and its pref, the settings dialog, the rate and share intents,
 * overall stats built from prefs, and the gate on opening levels.
 */
package com.cybetix.face.puzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brainmoji.R;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    // launches the manifest's launcher activity and waits for HomeActivity's loading thread
    static HomeActivity startApp() throws Exception {
        // Resolving the launcher class by name makes the test follow whatever activity the
        // manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brainmoji");
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Threads alive before launch are excluded; of the new ones, those with the default Java
        // name Thread-N are joined, each for at most ten seconds.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        HomeActivity activity = (HomeActivity) Robolectric.buildActivity(home, launch).setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-"))
                t.join(10000);
        }
        return activity;
    }

    static AppDatabase db() {
        // Same database name as GameActivity, so tests see the rows the app wrote.
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "brainmoji")
                .allowMainThreadQueries().build();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int soundImage(HomeActivity activity) {
        // Reads which drawable resource the sound icon was created from, to tell the on and off
        // images apart.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_sound)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstRunLoadsLevelsAndQuestionsOnce() throws Exception {
        startApp();
        AppDatabase db = db();
        assertEquals("Movies", db.getLevelDao().getAll().get(0).getName());
        assertEquals(10, db.getDataDao().get(1).size());

        // Setting best to 12 and launching again checks that a second load adds no levels or
        // questions and keeps saved scores.
        db.getLevelDao().update(12, 3, 12, 1);
        startApp();
        assertEquals(3, db.getLevelDao().getAll().size());
        assertEquals(12, db.getLevelDao().get(1).get(0).getBest());
        assertEquals(10, db.getDataDao().get(1).size());
    }

    @Test
    public void soundTogglesImageAndPref() throws Exception {
        HomeActivity activity = startApp();
        assertEquals(R.drawable.ic_on, soundImage(activity));
        activity.findViewById(R.id.iv_sound).performClick();
        assertEquals(R.drawable.ic_off, soundImage(activity));
        // The pref counts as on by default, so one tap stores false; a fresh launch reads it back
        // and shows the off icon.
        assertFalse(Utils.getPref(activity, "pref_sound", true));
        activity = startApp();
        assertEquals(R.drawable.ic_off, soundImage(activity));
        activity.findViewById(R.id.iv_sound).performClick();
        assertEquals(R.drawable.ic_on, soundImage(activity));
    }

    @Test
    public void settingsShowsVersionAndCloses() throws Exception {
        startApp().findViewById(R.id.iv_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0.1", text(dialog, R.id.tv_app_ver));
        dialog.findViewById(R.id.iv_cross).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateAndShareOpenTheStorePage() throws Exception {
        HomeActivity activity = startApp();
        activity.findViewById(R.id.iv_rate).performClick();
        assertEquals("market://details?id=com.brainmoji", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.iv_share).performClick();
        // The share sheet is a chooser, so the ACTION_SEND intent sits in its EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.brainmoji"));
    }

    @Test
    public void overallStatsFromPrefs() throws Exception {
        HomeActivity activity = startApp();
        activity.findViewById(R.id.iv_stats).performClick();
        // With no prefs set the total is zero and accuracy shows 0%.
        assertEquals("0%", text(ShadowDialog.getLatestDialog(), R.id.tv_accuracy));

        Utils.setPref(activity, "pref_correct", 3);
        Utils.setPref(activity, "pref_incorrect", 1);
        activity.findViewById(R.id.iv_stats).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4", text(dialog, R.id.tv_total));
        assertEquals("1", text(dialog, R.id.tv_incorrect));
        // 3 correct and 1 incorrect give a total of 4 and 3 * 100 / 4 = 75%.
        assertEquals("75%", text(dialog, R.id.tv_accuracy));
    }

    @Test
    public void playOpensLevelsOnlyOnceLoaded() throws Exception {
        HomeActivity activity = startApp();
        Utils.setPref(activity, "pref_json_loaded", false);
        activity.findViewById(R.id.tv).performClick();
        // While the loaded flag is false, tapping play starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Utils.setPref(activity, "pref_json_loaded", true);
        activity.findViewById(R.id.tv).performClick();
        assertEquals(LevelActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
