// Stand-in for the Kotlin runtime's intrinsics (obfuscated x1.k_2): the null checks and the
// equality that package m1 calls, handed on to the JDK.
package x1;

import java.util.Objects;

public final class k_2 {
    private k_2() {
    }

    /** Equality that allows nulls. */
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Checks that a value is not null. */
    public static void b(Object value) {
        Objects.requireNonNull(value);
    }

    /** Checks that the named parameter is not null. */
    public static void e(Object value, String name) {
        Objects.requireNonNull(value, () -> name + " must not be null");
    }
}
