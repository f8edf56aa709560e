/*
 * Builds failure results for k_2 and rethrows the stored throwable of a failure, leaving any other
 * result alone.
 */
package m1;

import kotlin.jvm.internal.Intrinsics;

public abstract class l_2 {
    public static final Object a(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new k_2.b_2(exception);
    }

    public static final void b(Object result) {
        if (result instanceof k_2.b_2) {
            // T is fixed to RuntimeException, so no throws clause is needed. The outer throw is
            // never reached because sneakyThrow always throws.
            throw l_2.<RuntimeException>sneakyThrow(((k_2.b_2) result).a);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
