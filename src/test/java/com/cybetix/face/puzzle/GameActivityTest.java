/*
 * Robolectric tests that play GameActivity rounds against the database filled by the home screen
 * and check the stats dialog, the stored level row, the global prefs and the tones. The helpers
 * chain together: play() starts the first level's game through LevelActivity, answer() looks up
 * the shown question's answer in the data table and taps a right or wrong choice, and round()
 * answers ten questions.
 */
package com.cybetix.face.puzzle;

import static android.media.ToneGenerator.TONE_PROP_ACK;
import static android.media.ToneGenerator.TONE_PROP_NACK;
import static com.cybetix.face.puzzle.HomeActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToneGenerator.getPlayedTones;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brainmoji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        HomeActivityTest.startApp();
        db = HomeActivityTest.db();
    }

    /**
     * Clicking the first level row and replaying the started intent carries the serialized level
     * into the game, as the app itself does.
     */
    private GameActivity play() {
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        ((LinearLayout) levels.findViewById(R.id.ll_level)).getChildAt(0).performClick();
        return Robolectric.buildActivity(GameActivity.class, shadowOf(levels).getNextStartedActivity())
                .setup().get();
    }

    private void answer(GameActivity game, boolean right) {
        TextView puzzle = (TextView) ((LinearLayout) game.findViewById(R.id.ll_question)).getChildAt(0);
        Item item = new Item();
        // Finds the question by searching type-1 rows for the text of the first question view, so
        // it expects text questions and text choices.
        for (Data d : db.getDataDao().get(1)) {
            if (d.getJson().contains(puzzle.getText()))
                item.fromJson(d.getJson());
        }
        LinearLayout choices = game.findViewById(R.id.ll_answer);
        // Scans choices in order until one whose match with the answer equals the wanted result.
        for (int i = 0; ; i++) {
            TextView choice = (TextView) choices.getChildAt(i);
            if (choice.getText().toString().equals(item.answer) == right) {
                choice.performClick();
                return;
            }
        }
    }

    private void round(GameActivity game, int right) {
        // The first right answers are correct and the rest wrong: round(game, 4) gives 4 right and
        // 6 wrong.
        for (int i = 0; i < 10; i++)
            answer(game, i < right);
    }

    @Test
    public void roundsSaveScoresAndKeepTheBest() {
        round(play(), 10);
        GameActivity game = play();
        round(game, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Type 1 has ten questions, so a round is ten long, and best stays 10 from the first
        // round.
        assertEquals("10", text(dialog, R.id.tv_total));
        assertEquals("4", text(dialog, R.id.tv_correct));
        assertEquals("6", text(dialog, R.id.tv_incorrect));
        assertEquals("40%", text(dialog, R.id.tv_accuracy));
        assertEquals("10/10", text(dialog, R.id.tv_best));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(game.isFinishing());

        Level level = db.getLevelDao().get(1).get(0);
        // Counters accumulate across rounds: 10 + 4 = 14 correct and 0 + 6 = 6 incorrect.
        assertEquals(14, level.getCorrect());
        assertEquals(6, level.getInCorrect());
        assertEquals(10, level.getBest());
        assertEquals(14, Utils.getPref(game, "pref_correct", 0));
        assertEquals(6, Utils.getPref(game, "pref_incorrect", 0));
    }

    @Test
    public void soundFollowsPref() {
        GameActivity game = play();
        answer(game, true);
        answer(game, false);
        assertEquals(TONE_PROP_ACK, getPlayedTones().get(0).type());
        assertEquals(TONE_PROP_NACK, getPlayedTones().get(1).type());
        Utils.setPref(game, "pref_sound", false);
        answer(game, true);
        // With the pref off, the third answer plays no tone, so the count stays at two.
        assertEquals(2, getPlayedTones().size());
    }

    @Test
    public void backShowsRoundSoFarAndResumeGoesOn() {
        GameActivity game = play();
        answer(game, true);
        game.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1", text(dialog, R.id.tv_total));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        answer(game, true);
        // Each answer is saved at once, so two correct taps show up in the row without finishing
        // the round.
        assertEquals(2, db.getLevelDao().get(1).get(0).getCorrect());
    }
}
