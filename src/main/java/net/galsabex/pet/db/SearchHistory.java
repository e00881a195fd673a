/*
 * content is the primary key, so saving the same keyword again updates its row instead of adding
 * one, and the newly set date replaces the old one. DBFlow reads and writes the fields through
 * these getters and setters.
 */
package net.galsabex.pet.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A search keyword the user entered, with the time it was last searched (DBFlow table).
 */
@Table
public class SearchHistory extends BaseModel {

    @PrimaryKey
    @Column
    private String content;

    @Column
    private Date date;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
