// Stand-in for androidx.sqlite's database interface (obfuscated k0.b_2): the members that
// sqlite.framework's FrameworkSQLiteDatabase overrides.
package k0;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;

public interface b_2 {
    /** Compiles a statement. */
    f_2 k(String sql);

    /** Begins a transaction. */
    void d();

    /** Ends the transaction: committed if u() was called, rolled back otherwise. */
    void E();

    /** Marks the transaction successful. */
    void u();

    /** Whether a transaction is open. */
    boolean J();

    /** Whether the database is open. */
    boolean f();

    /** The database file's path. */
    String I();

    /** The attached databases as (name, path) pairs. */
    List<Pair<String, String>> g();

    /** Runs SQL that returns no rows. */
    void h(String sql);

    /** Runs SQL that returns no rows, with values for its parameters. */
    void v(String sql, Object[] bindArgs);

    /** Queries with plain SQL. */
    Cursor B(String query);

    /** Queries with a query that binds its own values. */
    Cursor w(e_2 query);

    /** As w, cancellable. */
    Cursor m(e_2 query, CancellationSignal cancellationSignal);

    void close();
}
