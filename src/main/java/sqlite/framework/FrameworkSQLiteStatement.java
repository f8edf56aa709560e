/*
 * Adds execution to the binding inherited from FrameworkSQLiteProgram. statement is the same
 * object passed to super, kept with its SQLiteStatement type so the execute methods can be called.
 */
package sqlite.framework;

import android.database.sqlite.SQLiteStatement;

import k0.f_2;

class FrameworkSQLiteStatement extends FrameworkSQLiteProgram implements f_2 {
    private final SQLiteStatement statement;

    FrameworkSQLiteStatement(SQLiteStatement delegate) {
        super(delegate);
        this.statement = delegate;
    }

    /**
     * Returns the number of rows changed by an UPDATE or DELETE.
     */
    @Override
    public int j() {
        return this.statement.executeUpdateDelete();
    }

    /**
     * Returns the row id of the inserted row, or -1 if the insert failed.
     */
    @Override
    public long O() {
        return this.statement.executeInsert();
    }
}
