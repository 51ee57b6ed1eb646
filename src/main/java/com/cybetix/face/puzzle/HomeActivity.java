/*
 * Sets up the home screen. Each time it is created, it seeds the Room database from two bundled
 * JSON assets on a background thread, shows the saved sound state, loads a banner ad, and routes
 * icon taps to dialogs, Utils helpers or the level list. Level rows are checked on every launch
 * but added only when their id is missing. Questions are loaded once and then marked by the
 * "pref_json_loaded" preference. That same preference gates the tap that opens LevelActivity, so
 * the level list opens only after question loading has finished without error.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.Room;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brainmoji.R;
import com.crashlytics.android.Crashlytics;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener: every view registered in onCreate is dispatched by id in
 * onClick.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The database is built without main-thread queries and is used only from the seeding thread
     * started in onCreate.
     */
    private AppDatabase db;
    /**
     * Kept as a field so the sound toggle in onClick can swap the icon later.
     */
    private ImageView ivSound;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home);
        // LevelActivity opens the same database name, so it sees the rows seeded here.
        db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "brainmoji")
                .build();

        findViewById(R.id.iv_stats).setOnClickListener(this);
        findViewById(R.id.iv_settings).setOnClickListener(this);
        findViewById(R.id.iv_rate).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_sound).setOnClickListener(this);
        findViewById(R.id.tv).setOnClickListener(this);

        // Seeding runs off the main thread because this builder does not allow main-thread
        // queries; levels are inserted before questions.
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertLevel();
                // Locking on the class object serialises the check and the load, so a second
                // seeding thread from another instance waits and then sees the flag already set.
                synchronized (HomeActivity.class) {
                    boolean loaded = Utils.getPref(HomeActivity.this, "pref_json_loaded", false);
                    if (!loaded) {
                        loadJson();
                    }
                }
            }
        }).start();
        // Sound counts as on when the preference has never been written.
        boolean isOn = Utils.getPref(this, "pref_sound", true);
        ivSound = findViewById(R.id.iv_sound);
        if (isOn)
            ivSound.setImageResource(R.drawable.ic_on);
        else
            ivSound.setImageResource(R.drawable.ic_off);
        // Any failure in ad setup is caught and printed, so it cannot stop the screen from
        // opening.
        try {
            MobileAds.initialize(this,
                    "YOUR_ADMOB_APP_ID");
            mAdView = findViewById(R.id.adView);
            Bundle extras = new Bundle();
            // Passed to AdMob as a network extra to cap the content rating of served ads at "G".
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

    /**
     * Each entry is parsed into an Item and re-serialised, so the stored JSON always has the same
     * key set; the type is also stored as its own column. The flag is written only after every
     * insert succeeds. Any exception, such as a missing asset or bad JSON, skips the flag, so the
     * whole file is tried again on the next launch, including rows already stored.
     */
    private void loadJson() {
        try {
            String json = Utils.loadJSONFromAsset(this, "question.json");
            DataDao dao = db.getDataDao();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Item item = new Item();
                // Item.fromJson catches its own exceptions, so a malformed entry gives a partly
                // filled Item instead of aborting the loop.
                item.fromJson(jsonArray.getJSONObject(i));
                Data d = new Data();
                d.setType(item.type);
                d.setJson(item.toJson());
                dao.insertData(d);
            }
            Utils.setPref(this, "pref_json_loaded", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every launch and inserts an entry only when no row with its id exists, so a stored
     * row keeps its progress instead of being replaced by the insert's REPLACE strategy.
     */
    private void insertLevel() {
        try {
            String json = Utils.loadJSONFromAsset(this, "level.json");
            JSONArray jsonArray = new JSONArray(json);
            LevelDao dao = db.getLevelDao();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A per-entry try lets one bad entry be skipped while the rest are still inserted.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String icon = jsonObject.getString("icon");
                    int type = jsonObject.getInt("type");
                    int id = jsonObject.getInt("id");
                    Level level = new Level();
                    level.setName(name);
                    level.setIcon(icon);
                    level.setType(type);
                    level.setId(id);
                    List<Level> levels = dao.get(id);
                    if (levels == null || levels.size() == 0)
                        dao.insert(level);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_settings: {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
                View dialogView = View.inflate(HomeActivity.this, R.layout.dialog_settings, null);
                TextView tvVer = dialogView.findViewById(R.id.tv_app_ver);
                tvVer.setText(String.format(getString(R.string.app_version), "1.0.1"));
                dialogBuilder.setView(dialogView);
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
                        // Clearing the decor background leaves only the inflated layout's own
                        // background visible.
                        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertDialog.show();
            }
            break;
            case R.id.iv_rate: {
                Utils.rateUs(this);
            }
            break;
            case R.id.iv_share: {
                Utils.share(this);
            }
            break;
            case R.id.iv_sound: {
                // The preference and the icon are flipped together, so the icon always matches the
                // saved value.
                boolean isOn = Utils.getPref(this, "pref_sound", true);
                if (isOn) {
                    ivSound.setImageResource(R.drawable.ic_off);
                    Utils.setPref(this, "pref_sound", false);
                } else {
                    ivSound.setImageResource(R.drawable.ic_on);
                    Utils.setPref(this, "pref_sound", true);
                }
            }
            break;

            case R.id.iv_stats: {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
                View dialogView = View.inflate(HomeActivity.this, R.layout.dialog_stats, null);
                dialogBuilder.setView(dialogView);
                TextView tvTitle = dialogView.findViewById(R.id.tv_title);
                tvTitle.setText(Html.fromHtml("<b>" + getString(R.string.overall_stats) + "</b>"));
                TextView tvTotal = dialogView.findViewById(R.id.tv_total);
                TextView tvCorrect = dialogView.findViewById(R.id.tv_correct);
                TextView tvIncorrect = dialogView.findViewById(R.id.tv_incorrect);
                TextView tvAccuracy = dialogView.findViewById(R.id.tv_accuracy);
                // The best-score rows are hidden because the overall stats have no per-level best.
                dialogView.findViewById(R.id.tv_best_title).setVisibility(View.GONE);
                dialogView.findViewById(R.id.tv_best).setVisibility(View.GONE);


                // Overall counts come from preferences, not the database; both default to 0.
                int correct = Utils.getPref(this, "pref_correct", 0);
                int inCorrect = Utils.getPref(this, "pref_incorrect", 0);
                int total = correct + inCorrect;
                tvTotal.setText(String.format(getString(R.string.value), total));
                tvCorrect.setText(String.format(getString(R.string.value), correct));
                tvIncorrect.setText(String.format(getString(R.string.value), inCorrect));
                // The percentage is truncated by integer division: 2 correct and 1 incorrect gives
                // 200/3 = 66%. A total of 0 shows "0%" instead of dividing by zero.
                if (total > 0)
                    tvAccuracy.setText(String.format(getString(R.string.value_s), ((correct * 100) / total) + "%"));
                else
                    tvAccuracy.setText("0%");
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
            break;

            case R.id.tv: {
                // levels can only be opened once the questions are in the database
                boolean loaded = Utils.getPref(this, "pref_json_loaded", false);
                // Until the flag is set, the tap does nothing and shows no message.
                if (loaded) {
                    Intent intent = new Intent(this, LevelActivity.class);
                    startActivity(intent);
                    // Passing 0 for both animations switches off the transition.
                    overridePendingTransition(0,0);
                }
            }
            break;


        }
    }

}
