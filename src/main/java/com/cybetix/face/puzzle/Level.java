/*
 * Room row for one level, with an explicit id rather than a generated one. It is Serializable so
 * it can travel as an intent extra into GameActivity. correct and inCorrect (stored in the
 * incorrect column) are lifetime answer counts, best is the highest completed-round score, and
 * type selects which question rows belong to the level. GameActivity writes these three counters
 * back by id after every answer.
 */
package com.cybetix.face.puzzle;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "level")
public class Level implements Serializable {
    @PrimaryKey
    private int id;
    private String name;
    private String icon;
    private int type;
    private int correct;
    @ColumnInfo(name = "incorrect")
    private int inCorrect;
    private int best;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getInCorrect() {
        return inCorrect;
    }

    public void setInCorrect(int inCorrect) {
        this.inCorrect = inCorrect;
    }

    public int getBest() {
        return best;
    }

    public void setBest(int best) {
        this.best = best;
    }
}
