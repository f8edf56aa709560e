/*
 * getValue reads the volatile b without a lock. Only while b still holds the o_2.a marker does a
 * thread take the lock, re-check and run the initializer. a() reports whether the value exists,
 * and toString never triggers the computation.
 */
package m1;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// Computes its value once on first access, guarded by the lock object
final class m_2 implements e_2, Serializable {
    private Function0 a;
    private volatile Object b;
    private final Object c;

    public m_2(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.a = initializer;
        this.b = o_2.a;
        this.c = lock == null ? this : lock;
    }

    public boolean a() {
        return this.b != o_2.a;
    }

    @Override
    public Object getValue() {
        Object result;
        Object value = this.b;
        if (value != o_2.a) {
            return value;
        }
        synchronized (this.c) {
            result = this.b;
            // If invoke throws, b keeps the marker and the initializer stays in place, so the next
            // getValue retries.
            if (result == o_2.a) {
                Function0 initializer = this.a;
                Intrinsics.checkNotNull(initializer);
                result = initializer.invoke();
                this.b = result;
                this.a = null;
            }
        }
        return result;
    }

    public String toString() {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public m_2(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 means the lock was defaulted. g_2 passes mask 2, so the lock becomes null and
        // the m_2 locks on itself.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
