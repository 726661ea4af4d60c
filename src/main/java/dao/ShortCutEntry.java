/*
 * Room entity for a shortcut row in short_cut_entry.
 */
package dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "short_cut_entry")
public class ShortCutEntry {

    /**
     * Room treats an id of 0 on insert as unset and lets SQLite assign the next one.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String title;

    public String url;

    public int position;

    public ShortCutEntry(String title, String url, int position) {
        this.title = title;
        this.url = url;
        this.position = position;
    }
}
