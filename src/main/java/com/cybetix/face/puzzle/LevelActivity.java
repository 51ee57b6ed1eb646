/*
 * Shows the stored levels as rows, rebuilding them each time the screen resumes so scores written
 * during a game appear on return. Each row has a name, icon, score and lock. A level is open when
 * it is first, or when the row just before it in id order has a best of at least 10. Tapping an
 * open row starts GameActivity with the Level in the intent; tapping a locked row shows a lock
 * message; tapping the score opens that level's stats. Queries run on the main thread, and the
 * database is closed in onDestroy.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.Room;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brainmoji.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class LevelActivity extends AppCompatActivity {
    private AppDatabase db;
    private LinearLayout llLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        // allowMainThreadQueries is needed because createLevel queries synchronously from
        // onResume.
        db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "brainmoji")
                .allowMainThreadQueries().build();
        llLevel = findViewById(R.id.ll_level);
        try {
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
            final AdView mAdView = findViewById(R.id.adView);
            // The banner is made visible only after an ad actually loads.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", "G");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes the database opened in onCreate, so no query may run after this point.
        db.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here instead of in onCreate refreshes scores and locks when returning from a
        // game.
        createLevel();
    }

    private void createLevel() {

        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Clearing first stops the rows from doubling on each resume.
            llLevel.removeAllViews();
            LevelDao dao = db.getLevelDao();
            // getAll orders by id, and the lock rule below relies on that order.
            final List<Level> levels = dao.getAll();
            for (int i = 0; i < levels.size(); i++) {
                Level l = levels.get(i);
                final View view = inflater.inflate(R.layout.view_level, null, false);
                final TextView tvLevel = view.findViewById(R.id.tv_level);
                final ImageView ivLevel = view.findViewById(R.id.iv_level);
                final TextView tvScore = view.findViewById(R.id.tv_score);
                final ImageView ivLock = view.findViewById(R.id.iv_lock);
                // The Level is stored as a tag on both the row and the score view, so each
                // listener reads its own row's Level.
                view.setTag(l);
                tvScore.setTag(l);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ivLock's visibility, set further down, is read at click time to choose
                        // between starting the game and showing the lock message.
                        if (ivLock.getVisibility() != View.VISIBLE) {
                            Level level = (Level) v.getTag();
                            Intent intent = new Intent(LevelActivity.this, GameActivity.class);
                            intent.putExtra("level", level);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                        } else {
                            showDialog();
                        }
                    }
                });
                tvScore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Level level = (Level) v.getTag();
                        showStats(level);
                    }
                });
                int total = l.getCorrect() + l.getInCorrect();
                // Type 1000 levels show correct answers over attempts, such as 7/10. Other types
                // show the best score out of a fixed 15, such as 12/15. Both stay empty until an
                // answer is recorded.
                if (l.getType() == 1000) {
                    if (total > 0)
                        tvScore.setText(l.getCorrect() + "/" + total);
                    else
                        tvScore.setText("");
                } else {
                    if (total > 0)
                        tvScore.setText(l.getBest() + "/15");
                    else
                        tvScore.setText("");
                }
                // a level is unlocked once the previous one has a best score of at least 10
                if (i == 0)
                    ivLock.setVisibility(View.GONE);
                else {
                    // Only the previous row is checked: a previous best of 10 unlocks this row,
                    // and 9 keeps it locked.
                    Level prev = levels.get(i - 1);
                    if (prev.getBest() >= 10)
                        ivLock.setVisibility(View.GONE);
                    else
                        ivLock.setVisibility(View.VISIBLE);
                }
                tvLevel.setText(l.getName());
                // Utils.getRes turns the stored icon name into a drawable resource id.
                ivLevel.setImageResource(Utils.getRes(this, l.getIcon()));
                llLevel.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the stats layout with the cancel and ok buttons hidden. For type 1000 the extra line
     * shows total score as correct/attempts; for other types it shows best/15.
     */
    private void showStats(final Level level) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LevelActivity.this);
        View dialogView = View.inflate(LevelActivity.this, R.layout.dialog_stats, null);
        dialogBuilder.setView(dialogView);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);

        TextView tvTotal = dialogView.findViewById(R.id.tv_total);
        TextView tvCorrect = dialogView.findViewById(R.id.tv_correct);
        TextView tvIncorrect = dialogView.findViewById(R.id.tv_incorrect);
        TextView tvAccuracy = dialogView.findViewById(R.id.tv_accuracy);
        TextView tvBest = dialogView.findViewById(R.id.tv_best);
        TextView tvBestTitle = dialogView.findViewById(R.id.tv_best_title);
        TextView tvResume = dialogView.findViewById(R.id.tv_cancel);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        tvResume.setVisibility(View.GONE);
        tvOk.setVisibility(View.GONE);
        if (level.getType() != 1000) {
            tvBestTitle.setText("Best Score");
            tvBest.setVisibility(View.VISIBLE);
            tvBestTitle.setVisibility(View.VISIBLE);
            tvBest.setText(level.getBest() + "/15");
        } else {
            tvBestTitle.setText("Total Score");
            tvBest.setVisibility(View.VISIBLE);
            tvBestTitle.setVisibility(View.VISIBLE);
            tvBest.setText(level.getCorrect() + "/" + (level.getCorrect() + level.getInCorrect()));
        }

        int total = level.getCorrect() + level.getInCorrect();
        tvTotal.setText(String.format(getString(R.string.value), total));
        tvCorrect.setText(String.format(getString(R.string.value), level.getCorrect()));
        tvIncorrect.setText(String.format(getString(R.string.value), level.getInCorrect()));
        // Same truncating formula as the overall stats: 7 correct of 9 gives 700/9 = 77%; no
        // attempts shows "0%".
        if (total > 0)
            tvAccuracy.setText(String.format(getString(R.string.value_s), ((level.getCorrect() * 100) / total) + "%"));
        else
            tvAccuracy.setText("0%");
        tvTitle.setText(Html.fromHtml("<b>" + level.getName() + " Stats</b>"));
        final AlertDialog alertDialog = dialogBuilder.create();
        dialogView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        try {
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog.show();

    }

    /**
     * Reuses the settings layout for the lock notice: the version line is hidden, the link text is
     * replaced with the lock message, and its alpha is set to 1 for full opacity.
     */
    private void showDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LevelActivity.this);
        View dialogView = View.inflate(LevelActivity.this, R.layout.dialog_settings, null);
        dialogBuilder.setView(dialogView);
        TextView tvMessage = dialogView.findViewById(R.id.tv_link);
        View ivCross = dialogView.findViewById(R.id.iv_cross);
        dialogView.findViewById(R.id.tv_app_ver).setVisibility(View.GONE);
        tvMessage.setText(R.string.lock_msg);
        tvMessage.setAlpha(1);
        final AlertDialog alertDialog = dialogBuilder.create();
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        try {
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog.show();
    }
}
