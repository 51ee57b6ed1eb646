/*
 * Holds one quiz question and converts it to and from a JSON object with short keys ("q", "a",
 * "t", "is_q_i", "is_a_i", "q_o", "a_o"). HomeActivity reads each asset entry through
 * fromJson(JSONObject) and stores the string toJson returns. The same short names are given to
 * Firebase through @PropertyName.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.Ignore;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Item {
    @PropertyName("q")
    public String question;

    @PropertyName("a")
    public String answer;

    @PropertyName("is_q_i")
    public boolean isImageQuestion = true;

    @PropertyName("is_a_i")
    public boolean isImageAnswer;

    /**
     * Room skips this field, and toJson and fromJson never touch it.
     */
    @Ignore
    public int id;

    @PropertyName("t")
    public int type;

    @PropertyName("a_o")
    public List<String> answerOption = new ArrayList<>();

    @PropertyName("q_o")
    public List<String> questionOption = new ArrayList<>();

    /**
     * Returns null when building the object throws; id is never written.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("q", question);
            json.put("a", answer);
            json.put("is_a_i", isImageAnswer);
            json.put("is_q_i", isImageQuestion);
            json.put("t", type);

            JSONArray answerArray = new JSONArray();
            for (String opt : answerOption) {
                answerArray.put(opt);
            }
            json.put("a_o", answerArray);

            JSONArray questionArray = new JSONArray();
            for (String opt : questionOption) {
                questionArray.put(opt);
            }
            json.put("q_o", questionArray);
            return json.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void fromJson(String json) {
        try {
            fromJson(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are set in key order, so a missing key stops reading there: without "q_o", the text,
     * flags and type are set but both option lists stay as they were. Options are appended, not
     * replaced, so calling this twice on one Item merges both sets.
     */
    public void fromJson(JSONObject object) {
        try {
            question = object.getString("q");
            answer = object.getString("a");
            isImageQuestion = object.getBoolean("is_q_i");
            isImageAnswer = object.getBoolean("is_a_i");
            type = object.getInt("t");
            JSONArray jsonArray = object.getJSONArray("q_o");
            for (int i = 0; i < jsonArray.length(); i++) {
                questionOption.add(jsonArray.getString(i));
            }

            jsonArray = object.getJSONArray("a_o");
            for (int i = 0; i < jsonArray.length(); i++) {
                answerOption.add(jsonArray.getString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
