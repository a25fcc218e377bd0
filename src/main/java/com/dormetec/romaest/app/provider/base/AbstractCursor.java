/*
 * Wraps a cursor and remembers each column's index after the first lookup, so typed getters in
 * subclasses ask the underlying cursor once per column name. getDate and getIntegerOrNull turn SQL
 * NULL into Java null instead of 0.
 */
package com.dormetec.romaest.app.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

import java.util.Date;
import java.util.HashMap;

/**
 * Base of the *Cursor wrappers: column indexes are looked up once and kept.
 */
public abstract class AbstractCursor extends CursorWrapper {
    private final HashMap<String, Integer> mColumnIndexes = new HashMap<String, Integer>();

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public long getId() {
        return getLong(getCachedColumnIndexOrThrow(BaseColumns._ID));
    }

    protected Integer getCachedColumnIndexOrThrow(String colName) {
        Integer index = mColumnIndexes.get(colName);
        // A missing column throws from getColumnIndexOrThrow before anything is cached, so every
        // later call throws again.
        if (index == null) {
            index = getColumnIndexOrThrow(colName);
            mColumnIndexes.put(colName, index);
        }
        return index;
    }

    /**
     * The column holds epoch milliseconds. NULL gives null.
     */
    public Date getDate(String colName) {
        Integer index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : new Date(getLong(index));
    }

    public Integer getIntegerOrNull(String colName) {
        Integer index = getCachedColumnIndexOrThrow(colName);
        // Without the isNull check, getInt would report 0 for a NULL column.
        return isNull(index) ? null : getInt(index);
    }
}
