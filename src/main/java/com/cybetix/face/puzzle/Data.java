/*
 * Room row in the data table holding one serialized question; id is generated on insert, type
 * matches a Level's type, and json is what GameActivity parses into an Item.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "data")
public class Data {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int type;
    private String json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
