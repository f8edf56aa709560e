/*
 * Wraps an initializer in an m_2 that runs it once, locking on the m_2 itself.
 */
package m1;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

abstract class g_2 {
    public static e_2 a(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new m_2(initializer, null, 2, null);
    }
}
