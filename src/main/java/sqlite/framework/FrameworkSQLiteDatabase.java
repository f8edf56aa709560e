/*
 * Adapts an Android SQLiteDatabase to the k0 interface b_2 by forwarding each call to the wrapped
 * database. Statements compiled by k come back wrapped in FrameworkSQLiteStatement. Queries run
 * through w or m build their cursor with a factory that first hands the compiled SQLiteQuery,
 * wrapped as FrameworkSQLiteProgram, to the query object. Transactions follow the framework order:
 * d begins, u marks success and E ends.
 */
package sqlite.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.CancellationSignal;

import java.util.List;

import k0.a_2;
import k0.b_2;
import k0.e_2;
import k0.f_2;

class FrameworkSQLiteDatabase implements b_2 {
    // SQL conflict clauses
    private static final String[] conflictClauses = {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};
    private static final String[] noArgs = new String[0];
    private final SQLiteDatabase database;

    FrameworkSQLiteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public f_2 k(String sql) {
        return new FrameworkSQLiteStatement(this.database.compileStatement(sql));
    }

    @Override
    public void d() {
        this.database.beginTransaction();
    }

    /**
     * endTransaction commits only if u was called since the matching d; otherwise the work is
     * rolled back.
     */
    @Override
    public void E() {
        this.database.endTransaction();
    }

    @Override
    public void u() {
        this.database.setTransactionSuccessful();
    }

    @Override
    public boolean J() {
        return this.database.inTransaction();
    }

    @Override
    public boolean f() {
        return this.database.isOpen();
    }

    @Override
    public String I() {
        return this.database.getPath();
    }

    @Override
    public List g() {
        return this.database.getAttachedDbs();
    }

    @Override
    public void h(String sql) {
        this.database.execSQL(sql);
    }

    /**
     * bindArgs go straight to execSQL, which fills the statement's ? placeholders in order.
     */
    @Override
    public void v(String sql, Object[] bindArgs) {
        this.database.execSQL(sql, bindArgs);
    }

    /**
     * Wraps the raw SQL text in an a_2 and runs it through w, so both paths share the same cursor
     * factory.
     */
    @Override
    public Cursor B(String query) {
        return w(new a_2(query));
    }

    @Override
    public Cursor w(final e_2 supportQuery) {
        // The SQL text comes from supportQuery.b(). noArgs is passed as the selection arguments,
        // so the framework binds no strings itself.
        return this.database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                // Runs when the framework has compiled the query, before the cursor is created.
                supportQuery.a(new FrameworkSQLiteProgram(query));
                return new SQLiteCursor(masterQuery, editTable, query);
            }
        }, supportQuery.b(), noArgs, null);
    }

    /**
     * Works the same as w, but the cancellation signal lets the caller abort the query while it
     * runs.
     */
    @Override
    public Cursor m(final e_2 supportQuery, CancellationSignal cs) {
        return this.database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                supportQuery.a(new FrameworkSQLiteProgram(query));
                return new SQLiteCursor(masterQuery, editTable, query);
            }
        }, supportQuery.b(), noArgs, null, cs);
    }

    // true when this instance wraps the given database
    boolean wraps(SQLiteDatabase sqLiteDatabase) {
        // This is a reference comparison, not equals, so it is true only for the very same
        // database object.
        return this.database == sqLiteDatabase;
    }

    /**
     * Closes the wrapped database itself, not just this adapter.
     */
    @Override
    public void close() {
        this.database.close();
    }
}
