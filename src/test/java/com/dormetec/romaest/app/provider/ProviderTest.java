/*
 * Checks the generated content-provider helpers against the app's provider through a
 * ContentResolver. Values builders insert and update rows, selection builders filter, query and
 * delete them, and typed cursors read the columns back. Each test inserts its own rows and asserts
 * on ids, counts and column values, covering cards, favorites and receipts, including null
 * matching, exclusion, LIKE patterns and quoted values.
 */
package com.dormetec.romaest.app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;

import com.dormetec.romaest.app.provider.cards.CardsContentValues;
import com.dormetec.romaest.app.provider.cards.CardsCursor;
import com.dormetec.romaest.app.provider.cards.CardsSelection;
import com.dormetec.romaest.app.provider.favorites.FavoritesContentValues;
import com.dormetec.romaest.app.provider.favorites.FavoritesCursor;
import com.dormetec.romaest.app.provider.favorites.FavoritesSelection;
import com.dormetec.romaest.app.provider.receipts.ReceiptsColumns;
import com.dormetec.romaest.app.provider.receipts.ReceiptsContentValues;
import com.dormetec.romaest.app.provider.receipts.ReceiptsCursor;
import com.dormetec.romaest.app.provider.receipts.ReceiptsSelection;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private long receipt(String store, Date date) {
        // Every receipt gets two warranty years, so the warranty filters below differ only by
        // operator.
        ReceiptsContentValues values = new ReceiptsContentValues().putStore(store).putDate(date).putWarrantyyers(2);
        return ContentUris.parseId(values.insert(resolver));
    }

    private static long[] ids(ReceiptsCursor cursor) {
        // The array is sized from the count. The loop fills it in cursor order, because a fresh
        // cursor sits before the first row.
        long[] ids = new long[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getId();
        }
        return ids;
    }

    @Test
    public void cardIsInsertedReadBackUpdatedAndDeleted() {
        long id = ContentUris.parseId(new CardsContentValues().putBarcode("123").putType("CODE_128")
                .putUrllogo("http://stores.example/images/loghi/moda.png").insert(resolver));

        CardsCursor card = new CardsSelection().id(id).query(resolver);
        assertTrue(card.moveToFirst());
        assertEquals(id, card.getId());
        assertEquals("123", card.getBarcode());
        assertEquals("CODE_128", card.getType());
        assertEquals("http://stores.example/images/loghi/moda.png", card.getUrllogo());

        // update returns the number of rows changed; only the barcode is put, so the type keeps
        // its value.
        assertEquals(1, new CardsContentValues().putBarcode("456").update(resolver, new CardsSelection().id(id)));
        card = new CardsSelection().id(id).query(resolver);
        assertTrue(card.moveToFirst());
        assertEquals("456", card.getBarcode());
        assertEquals("CODE_128", card.getType());

        // delete also returns the affected count, after which the table is empty.
        assertEquals(1, new CardsSelection().id(id).delete(resolver));
        assertEquals(0, new CardsSelection().query(resolver).getCount());
    }

    @Test
    public void favoriteIsFoundByUrlAndRemoved() {
        new FavoritesContentValues().putUrl("http://a.example/1").putLogo("logo1").insert(resolver);
        new FavoritesContentValues().putUrl("http://a.example/2").putLogo("logo2").insert(resolver);

        // The url filter is an exact match, so only the second favorite is found.
        FavoritesCursor found = new FavoritesSelection().url("http://a.example/2").query(resolver);
        assertEquals(1, found.getCount());
        assertTrue(found.moveToFirst());
        assertEquals("logo2", found.getLogo());

        assertEquals(1, new FavoritesSelection().url("http://a.example/2").delete(resolver));
        FavoritesCursor left = new FavoritesSelection().query(resolver);
        assertTrue(left.moveToFirst());
        assertEquals("http://a.example/1", left.getUrl());
        // Deleting by url leaves exactly the other favorite.
        assertFalse(left.moveToNext());
    }

    @Test
    public void receiptsAreFilteredByDateRangeAndByIds() {
        // Three increasing timestamps, one per receipt.
        Date d1 = new Date(1000000000000L);
        Date d2 = new Date(1100000000000L);
        Date d3 = new Date(1200000000000L);
        long r1 = receipt("A", d1);
        long r2 = receipt("B", d2);
        long r3 = receipt("C", d3);

        // The lower bound is inclusive and the upper exclusive, so of the three rows only the
        // middle one qualifies: d2 is kept and d3 is dropped.
        ReceiptsCursor range = new ReceiptsSelection().dateAfterEq(d2).dateBefore(d3).query(resolver);
        assertTrue(range.moveToFirst());
        assertEquals(r2, range.getId());
        assertEquals(d2, range.getDate());
        assertEquals(Integer.valueOf(2), range.getWarrantyyers());
        assertFalse(range.moveToNext());

        // A strict lower bound at d2 leaves r3 first, and an inclusive upper bound at d2 counts r1
        // and r2.
        assertEquals(r3, ids(new ReceiptsSelection().dateAfter(d2).query(resolver))[0]);
        assertEquals(2, new ReceiptsSelection().dateBeforeEq(d2).query(resolver).getCount());
        // Several ids match any one of them, and with the default order applied r1 comes before
        // r3.
        long[] byIds = ids(new ReceiptsSelection().id(r1, r3).query(resolver, null, ReceiptsColumns.DEFAULT_ORDER));
        assertEquals(2, byIds.length);
        assertEquals(r1, byIds[0]);
        assertEquals(r3, byIds[1]);
    }

    @Test
    public void selectionMatchesNullsExcludesValuesAndKeepsQuotesAsArguments() {
        // The apostrophe in this store value shows that values are passed as arguments rather than
        // pasted into the SQL.
        long quoted = receipt("Bar dell'Angolo", null);
        long noStore = receipt(null, new Date(5L));
        long other = receipt("Moda", new Date(6L));

        // A null value selects rows whose store is null, not rows equal to a literal.
        ReceiptsCursor nullStore = new ReceiptsSelection().store((String) null).query(resolver);
        assertTrue(nullStore.moveToFirst());
        assertEquals(noStore, nullStore.getId());
        assertNull(nullStore.getStore());

        ReceiptsCursor noDate = new ReceiptsSelection().date((Date) null).query(resolver);
        assertTrue(noDate.moveToFirst());
        assertEquals(quoted, noDate.getId());
        assertNull(noDate.getDate());

        // Several values match any one of them; the second value exists in no row.
        assertEquals(quoted, ids(new ReceiptsSelection().store("Bar dell'Angolo", "Nessuno").query(resolver))[0]);
        // Excluding the quoted store and null leaves the other named store first.
        assertEquals(other, ids(new ReceiptsSelection().storeNot("Bar dell'Angolo", null).query(resolver))[0]);
        // The LIKE pattern matches a single store name, and warranty 2 holds for every row.
        assertEquals(other, ids(new ReceiptsSelection().storeLike("%od%").warrantyyers(2).query(resolver))[0]);
        // All warranties are 2, so the added strictly-greater condition removes every match.
        assertEquals(0, new ReceiptsSelection().storeLike("%od%").warrantyyersGt(2).query(resolver).getCount());
    }
}
