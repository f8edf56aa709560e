/* Stand-in for AppCompat's night mode setting (obfuscated as f.d_2): b(mode) keeps the default
   night mode it is given (1 is "no night"). */
package f;

public final class d_2 {
    private static int defaultNightMode;

    private d_2() {
    }

    public static void b(int mode) {
        defaultNightMode = mode;
    }
}
