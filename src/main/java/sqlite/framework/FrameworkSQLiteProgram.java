/*
 * Forwards typed parameter binding to an Android SQLiteProgram. FrameworkSQLiteDatabase hands
 * instances of it to queries, and FrameworkSQLiteStatement extends it so that compiled statements
 * bind values the same way.
 */
package sqlite.framework;

import android.database.sqlite.SQLiteProgram;

import k0.d_2;

class FrameworkSQLiteProgram implements d_2 {
    private final SQLiteProgram program;

    FrameworkSQLiteProgram(SQLiteProgram program) {
        this.program = program;
    }

    /**
     * Indexes are 1-based as in SQLite, so the first ? is index 1.
     */
    @Override
    public void H(int index) {
        this.program.bindNull(index);
    }

    @Override
    public void t(int index, long value) {
        this.program.bindLong(index, value);
    }

    @Override
    public void n(int index, double value) {
        this.program.bindDouble(index, value);
    }

    /**
     * The framework rejects a null value here, so SQL NULL must be bound through H instead.
     */
    @Override
    public void i(int index, String value) {
        this.program.bindString(index, value);
    }

    @Override
    public void x(int index, byte[] value) {
        this.program.bindBlob(index, value);
    }

    @Override
    public void close() {
        this.program.close();
    }
}
