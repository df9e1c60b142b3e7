package tv.huan.ad.sqliteutils;

import android.content.ContentValues;

/**
 * One row of a raw query: its values by column name.
 */
public class ResultSet {

    private final ContentValues values;

    /**
     * Only classes of this package create rows; GenericDao makes them from cursor rows.
     */
    ResultSet(ContentValues values) {
        this.values = values;
    }

    public ContentValues getValues() {
        return values;
    }
}
