// Stand-in for androidx.sqlite's statement interface (obfuscated k0.f_2): a program that can be
// bound (d_2) and then run as an update/delete (j) or an insert (O).
package k0;

public interface f_2 extends d_2 {
    /** Runs the statement; the number of rows changed. */
    int j();

    /** Runs the insert; the new row id, or -1. */
    long O();
}
