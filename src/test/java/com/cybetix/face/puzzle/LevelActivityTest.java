/*
 * Robolectric tests of the level list. setUp inserts four levels in reverse id order, gives three
 * of them scores through the DAO, then builds LevelActivity. The tests check row order, score
 * text, locks, the per-level stats dialog, the locked-level message and the intent that opens a
 * game.
 */
package com.cybetix.face.puzzle;

import static com.cybetix.face.puzzle.HomeActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brainmoji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    private LevelDao dao;
    private ActivityController<LevelActivity> controller;

    @Before
    public void setUp() {
        dao = HomeActivityTest.db().getLevelDao();
        // Inserted from 4 down to 1 so the list order is checked apart from insert order; level 4
        // gets type 1000, the others types 1 to 3.
        for (int i = 4; i > 0; i--) {
            Level level = new Level();
            level.setId(i);
            level.setName("L" + i);
            level.setIcon("ic_movies");
            level.setType(i < 4 ? i : 1000);
            dao.insert(level);
        }
        // Arguments are correct, incorrect, best and id, the same order GameActivity uses.
        dao.update(12, 3, 10, 1);
        dao.update(9, 6, 9, 2);
        dao.update(2, 1, 0, 4);
        controller = Robolectric.buildActivity(LevelActivity.class).setup();
    }

    private View row(int i) {
        return ((LinearLayout) controller.get().findViewById(R.id.ll_level)).getChildAt(i);
    }

    private String rowText(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    private int lock(int i) {
        return row(i).findViewById(R.id.iv_lock).getVisibility();
    }

    @Test
    public void listsLevelsInOrderWithScoresAndLocks() {
        assertEquals("L1", rowText(0, R.id.tv_level));
        assertEquals("L4", rowText(3, R.id.tv_level));
        assertNotNull(((ImageView) row(0).findViewById(R.id.iv_level)).getDrawable());
        // Ordinary levels show best over 15, and level 3 with no score shows blank; the type-1000
        // level shows correct over correct plus incorrect, 2/3.
        assertEquals("10/15", rowText(0, R.id.tv_score));
        assertEquals("9/15", rowText(1, R.id.tv_score));
        assertEquals("", rowText(2, R.id.tv_score));
        assertEquals("2/3", rowText(3, R.id.tv_score));
        assertEquals(View.GONE, lock(0));
        assertEquals(View.GONE, lock(1));
        // With level 2 at 9 correct and best 9 the third row stays locked; raising it to 10 and 10
        // unlocks that row.
        assertEquals(View.VISIBLE, lock(2));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.adView).getVisibility());

        dao.update(10, 5, 10, 2);
        // The test expects the list to be rebuilt on resume, picking up the new scores.
        controller.pause().resume();
        assertEquals("10/15", rowText(1, R.id.tv_score));
        assertEquals(View.GONE, lock(2));
    }

    @Test
    public void scoreTapShowsLevelStats() {
        row(0).findViewById(R.id.tv_score).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("L1 Stats", text(dialog, R.id.tv_title));
        assertEquals("10/15", text(dialog, R.id.tv_best));
        assertEquals("15", text(dialog, R.id.tv_total));
        // Total is correct plus incorrect, 12 + 3 = 15, and accuracy is 12 * 100 / 15 = 80%.
        assertEquals("80%", text(dialog, R.id.tv_accuracy));

        row(3).findViewById(R.id.tv_score).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The type-1000 level's dialog relabels its best row.
        assertEquals("Total Score", text(dialog, R.id.tv_best_title));
        assertEquals("2/3", text(dialog, R.id.tv_best));
    }

    @Test
    public void lockedLevelShowsMessageAndOpenLevelStartsGame() {
        row(2).performClick();
        assertEquals(controller.get().getString(R.string.lock_msg),
                text(ShadowDialog.getLatestDialog(), R.id.tv_link));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        row(1).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // The opened game receives the tapped level's serialized copy under the level extra.
        assertEquals(2, ((Level) intent.getSerializableExtra("level")).getId());
    }
}
