/*
 * Runs FrameworkSQLiteDatabase under Robolectric on a fresh in-memory SQLite database for each
 * test, holding one table t. One test writes rows through INSERT and UPDATE statements and reads
 * them back in two ways. The other runs two transactions and expects a row to survive only from
 * the one that called u() before ending.
 */
package sqlite.framework;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import k0.a_2;
import k0.f_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkSQLiteDatabaseTest {
    private FrameworkSQLiteDatabase db;

    @Before
    public void setUp() {
        // SQLiteDatabase.create(null) opens an in-memory database, so every test starts with an
        // empty table t and leaves nothing on disk.
        db = new FrameworkSQLiteDatabase(SQLiteDatabase.create(null));
        db.h("CREATE TABLE t (id INTEGER PRIMARY KEY, name TEXT, score REAL, data BLOB)");
    }

    @After
    public void tearDown() {
        if (db.f()) {
            db.close();
        }
    }

    @Test
    public void statementsBindInsertAndUpdate() {
        f_2 insert = db.k("INSERT INTO t (name, score, data) VALUES (?, ?, ?)");
        insert.i(1, "ann");
        insert.n(2, 2.5);
        insert.x(3, new byte[] {7});
        // The expected 1 and 2 are the ids SQLite assigns in an empty table whose id column is an
        // INTEGER PRIMARY KEY.
        assertEquals(1, insert.O());
        insert.H(1); // the second row keeps score and data but has no name
        assertEquals(2, insert.O());
        insert.close();

        f_2 update = db.k("UPDATE t SET score = ? WHERE id = ?");
        update.t(1, 9);
        // With 9 for score and 2 for id, only the nameless second row matches, so one changed row
        // is expected.
        update.t(2, 2);
        assertEquals(1, update.j());
        update.close();

        try (Cursor c = db.B("SELECT name, score, data FROM t ORDER BY id")) {
            assertTrue(c.moveToNext());
            assertEquals("ann", c.getString(0));
            // A delta of 0 works because 2.5 is exact in binary floating point.
            assertEquals(2.5, c.getDouble(1), 0);
            assertArrayEquals(new byte[] {7}, c.getBlob(2));
            assertTrue(c.moveToNext());
            assertTrue(c.isNull(0));
            // 9 was given as an integer, but the REAL column stores it as 9.0, so the read gives 9
            // exactly.
            assertEquals(9, c.getDouble(1), 0);
            assertFalse(c.moveToNext());
        }
        try (Cursor c = db.w(new a_2("SELECT id FROM t WHERE name = ?", new Object[] {"ann"}))) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getLong(0));
        }
    }

    @Test
    public void transactionCommitsOnlyWhenMarkedSuccessful() {
        db.d();
        assertTrue(db.J());
        db.v("INSERT INTO t (name) VALUES (?)", new Object[] {"kept"});
        db.u();
        db.E();
        assertFalse(db.J());

        // Unlike the first transaction, this one ends without u() being called, so its row is
        // expected to be rolled back and only kept remains in t.
        db.d();
        db.v("INSERT INTO t (name) VALUES (?)", new Object[] {"dropped"});
        db.E();

        try (Cursor c = db.m(new a_2("SELECT name FROM t"), new CancellationSignal())) {
            assertEquals(1, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("kept", c.getString(0));
        }
        assertTrue(db.f());
        db.close();
        assertFalse(db.f());
    }
}
