package com.cybetix.face.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brainmoji.R;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    // launches the app as its launcher does and waits for HomeActivity's loading thread
    static HomeActivity startApp() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-"))
                t.join(10000);
        }
        return activity;
    }

    static AppDatabase db() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "brainmoji")
                .allowMainThreadQueries().build();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int image(HomeActivity activity) {
        ImageView iv = activity.findViewById(R.id.iv_sound);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstRunLoadsLevelsAndQuestionsOnce() throws Exception {
        startApp();
        AppDatabase db = db();
        List<Level> levels = db.getLevelDao().getAll();
        assertEquals(3, levels.size());
        assertEquals("Movies", levels.get(0).getName());
        assertEquals(1000, levels.get(2).getType());
        assertEquals(10, db.getDataDao().get(1).size());
        Item item = new Item();
        item.fromJson(db.getDataDao().get(1000).get(0).getJson());
        assertTrue(item.answerOption.contains(item.answer));
        assertTrue(Utils.getPref(RuntimeEnvironment.getApplication(), "pref_json_loaded", false));

        db.getLevelDao().update(12, 3, 12, 1);
        startApp();
        levels = db.getLevelDao().getAll();
        assertEquals(3, levels.size());
        assertEquals(12, levels.get(0).getBest());
        assertEquals(10, db.getDataDao().get(1).size());
    }

    @Test
    public void soundTogglesImageAndPref() throws Exception {
        HomeActivity activity = startApp();
        assertEquals(R.drawable.ic_on, image(activity));
        activity.findViewById(R.id.iv_sound).performClick();
        assertEquals(R.drawable.ic_off, image(activity));
        assertFalse(Utils.getPref(activity, "pref_sound", true));
        assertEquals(R.drawable.ic_off, image(startApp()));
        activity.findViewById(R.id.iv_sound).performClick();
        assertEquals(R.drawable.ic_on, image(activity));
        assertTrue(Utils.getPref(activity, "pref_sound", false));
    }

    @Test
    public void settingsShowsVersionAndCloses() throws Exception {
        HomeActivity activity = startApp();
        activity.findViewById(R.id.iv_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0.1", text(dialog, R.id.tv_app_ver));
        dialog.findViewById(R.id.iv_cross).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateAndShareOpenTheStorePage() throws Exception {
        HomeActivity activity = startApp();
        activity.findViewById(R.id.iv_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.brainmoji", rate.getDataString());

        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.brainmoji"));
    }

    @Test
    public void overallStatsFromPrefs() throws Exception {
        HomeActivity activity = startApp();
        activity.findViewById(R.id.iv_stats).performClick();
        assertEquals("0%", text(ShadowDialog.getLatestDialog(), R.id.tv_accuracy));

        Utils.setPref(activity, "pref_correct", 3);
        Utils.setPref(activity, "pref_incorrect", 1);
        activity.findViewById(R.id.iv_stats).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Overall Stats", text(dialog, R.id.tv_title));
        assertEquals("4", text(dialog, R.id.tv_total));
        assertEquals("3", text(dialog, R.id.tv_correct));
        assertEquals("1", text(dialog, R.id.tv_incorrect));
        assertEquals("75%", text(dialog, R.id.tv_accuracy));
    }

    @Test
    public void playOpensLevelsOnlyOnceLoaded() throws Exception {
        HomeActivity activity = startApp();
        Utils.setPref(activity, "pref_json_loaded", false);
        activity.findViewById(R.id.tv).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Utils.setPref(activity, "pref_json_loaded", true);
        activity.findViewById(R.id.tv).performClick();
        assertEquals(LevelActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
