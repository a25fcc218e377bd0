/*
 * Builds a WHERE clause and its argument list side by side, so the nth ? in sel() lines up with
 * the nth entry of args(). Subclasses call the protected add methods; delete, like any subclass
 * query, hands both to the content resolver for uri().
 */
package com.dormetec.romaest.app.provider.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the *Selection builders. Each condition is ANDed to the ones before it; the values of one
 * call match any of them (none of them, for addNotEquals). A null value matches NULL. Values are
 * passed as ? arguments; a Date as its epoch milliseconds.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<String>();

    public abstract Uri uri();

    private void add(String column, String operator, String nullTest, String joiner, Object[] values) {
        // A null array counts as a single null value, which turns the condition into a NULL test.
        if (values == null) {
            values = new Object[] { null };
        }
        // Conditions after the first are joined with AND, so each further call narrows the result.
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        mSelection.append("(");
        // Example: addEquals("url", {"a", null}) appends (url=? OR url IS NULL) and adds one
        // argument, "a".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                mSelection.append(joiner);
            }
            mSelection.append(column);
            // Null values add no argument, which keeps the number of ? marks equal to the number
            // of arguments.
            if (values[i] == null) {
                mSelection.append(nullTest);
            } else {
                mSelection.append(operator).append("?");
                mSelectionArgs.add(valueOf(values[i]));
            }
        }
        mSelection.append(")");
    }

    private static String valueOf(Object value) {
        // A Date becomes its epoch milliseconds as text, the unit AbstractCursor.getDate reads
        // back.
        return value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString();
    }

    protected void addEquals(String column, Object[] value) {
        add(column, "=", " IS NULL", " OR ", value);
    }

    protected void addNotEquals(String column, Object[] value) {
        // The values are joined with AND, e.g. (col<>? AND col<>?), so a row must differ from
        // every value given.
        add(column, "<>", " IS NOT NULL", " AND ", value);
    }

    protected void addLike(String column, String[] value) {
        add(column, " LIKE ", " IS NULL", " OR ", value);
    }

    protected void addGreaterThan(String column, Object value) {
        add(column, ">", " IS NULL", " OR ", new Object[] { value });
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        add(column, ">=", " IS NULL", " OR ", new Object[] { value });
    }

    protected void addLessThan(String column, Object value) {
        add(column, "<", " IS NULL", " OR ", new Object[] { value });
    }

    protected void addLessThanOrEquals(String column, Object value) {
        add(column, "<=", " IS NULL", " OR ", new Object[] { value });
    }

    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            // Each long is boxed to a Long, which valueOf later turns into its decimal text.
            res[i] = array[i];
        }
        return res;
    }

    public String sel() {
        // No conditions gives null, which selects every row; delete then removes the whole table.
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    public String[] args() {
        return mSelectionArgs.isEmpty() ? null : mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(uri(), sel(), args());
    }
}
