/*
 * Runs one quiz round for the level passed in the intent. It loads that level's question rows from
 * the Room database, shuffles them, keeps at most 15 and shows one question at a time. Each tap
 * goes to answer(), which updates the round tally, the level's lifetime counters, the global prefs
 * and the stored level row, then moves on or ends in the stats dialog. index and right are shared
 * by the question, answer and stats steps.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.Room;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brainmoji.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameActivity extends AppCompatActivity {
    private AppDatabase db;
    private Level level;
    private List<Item> items = new ArrayList<>();
    /**
     * Position of the current question in items; after the last answer it equals items.size(),
     * which marks the round as finished.
     */
    private int index;
    /**
     * Correct answers in this round only, unlike level's counters, which accumulate across rounds.
     */
    private int right;
    private TextView tvQuestion;
    private LinearLayout llQuestion;
    private LinearLayout llAnswer;
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Main-thread queries are allowed because loading and each per-answer update run
        // synchronously inside UI callbacks; the handle is closed in onDestroy.
        db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "brainmoji")
                .allowMainThreadQueries().build();
        tvQuestion = findViewById(R.id.tv_question);
        llQuestion = findViewById(R.id.ll_question);
        llAnswer = findViewById(R.id.ll_answer);
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        // Deserialized copy of the tapped level; its counters are changed here and written back by
        // id after every answer.
        level = (Level) getIntent().getSerializableExtra("level");
        // Rows are matched on the level's type, so levels that share a type also share a question
        // pool.
        for (Data d : db.getDataDao().get(level.getType())) {
            Item item = new Item();
            item.fromJson(d.getJson());
            items.add(item);
        }
        // Shuffling before cutting to 15 gives a random subset each round; with only 10 rows all
        // 10 are kept, in a new order.
        Collections.shuffle(items);
        if (items.size() > 15)
            items = items.subList(0, 15);
        showQuestion();
    }

    private void showQuestion() {
        // Rebuilds both option rows for items[index]; the click listener compares the tapped
        // option string with item.answer by equals, so only an exact match counts as right.
        final Item item = items.get(index);
        tvQuestion.setText(item.question);
        llQuestion.removeAllViews();
        llAnswer.removeAllViews();
        for (String q : item.questionOption) {
            llQuestion.addView(createView(q, item.isImageQuestion));
        }
        for (final String a : item.answerOption) {
            View view = createView(a, item.isImageAnswer);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(a.equals(item.answer));
                }
            });
            llAnswer.addView(view);
        }
    }

    /**
     * Image values are drawable names resolved through Utils.getRes; text values get the Text
     * style.
     */
    private View createView(String value, boolean isImage) {
        if (isImage) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(Utils.getRes(this, value));
            return iv;
        }
        TextView tv = new TextView(this, null, 0, R.style.Text);
        tv.setText(value);
        return tv;
    }

    private void answer(boolean isRight) {
        if (isRight) {
            right++;
            // The level's lifetime counters and the global pref totals move together, one step per
            // tap.
            level.setCorrect(level.getCorrect() + 1);
            Utils.setPref(this, "pref_correct", Utils.getPref(this, "pref_correct", 0) + 1);
        } else {
            level.setInCorrect(level.getInCorrect() + 1);
            Utils.setPref(this, "pref_incorrect", Utils.getPref(this, "pref_incorrect", 0) + 1);
        }
        // Sound counts as on when the pref was never set.
        if (Utils.getPref(this, "pref_sound", true))
            toneGenerator.startTone(isRight ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK, 200);
        index++;
        // Best is only considered once the round completes: a stored best of 10 and a round of 4
        // keeps max(10, 4) = 10, and leaving mid-round never changes it.
        if (index == items.size())
            level.setBest(Math.max(level.getBest(), right));
        // Written after every answer, so a round left part way still keeps its counts.
        db.getLevelDao().update(level.getCorrect(), level.getInCorrect(), level.getBest(), level.getId());
        if (index < items.size())
            showQuestion();
        else
            showStats();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Back opens the stats dialog instead of leaving; only its OK button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showStats();
    }

    private void showStats() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(GameActivity.this);
        View dialogView = View.inflate(GameActivity.this, R.layout.dialog_stats, null);
        dialogBuilder.setView(dialogView);
        // Not cancelable, so outside taps and Back don't dismiss it; only its buttons do.
        dialogBuilder.setCancelable(false);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvTotal = dialogView.findViewById(R.id.tv_total);
        TextView tvCorrect = dialogView.findViewById(R.id.tv_correct);
        TextView tvIncorrect = dialogView.findViewById(R.id.tv_incorrect);
        TextView tvAccuracy = dialogView.findViewById(R.id.tv_accuracy);
        TextView tvBest = dialogView.findViewById(R.id.tv_best);
        // Questions answered so far, not the round size, so mid-round stats cover completed
        // questions only.
        int total = index;
        tvTitle.setText(Html.fromHtml("<b>" + level.getName() + " Stats</b>"));
        tvTotal.setText(getString(R.string.value, total));
        tvCorrect.setText(getString(R.string.value, right));
        tvIncorrect.setText(getString(R.string.value, total - right));
        // Integer percentage, truncated: 4 right of 10 gives 400 / 10 = 40%, 2 of 3 gives 66%;
        // with nothing answered it shows 0% and skips the division by zero.
        if (total > 0)
            tvAccuracy.setText(getString(R.string.value_s, ((right * 100) / total) + "%"));
        else
            tvAccuracy.setText("0%");
        // Best over the round size, for example 10/10 when the pool holds ten questions.
        tvBest.setText(level.getBest() + "/" + items.size());
        final AlertDialog alertDialog = dialogBuilder.create();
        dialogView.findViewById(R.id.iv_cross).setVisibility(View.GONE);
        dialogView.findViewById(R.id.tv_ok).setVisibility(View.VISIBLE);
        // Cancel, which resumes play, is made visible only mid-round; after the last answer the
        // dialog can only finish.
        if (index < items.size())
            dialogView.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
        try {
            Window window = alertDialog.getWindow();
            if (window != null) {
                // A transparent window background lets the inflated layout's own background show;
                // any failure here is only logged and the dialog is still shown.
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog.show();
    }
}
