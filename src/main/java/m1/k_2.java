/*
 * Encodes a result as a plain Object. A success is the value itself, which a returns unchanged,
 * and a failure is a b_2 wrapping its throwable. b extracts that throwable, or returns null for
 * any success, and c reports whether the result is a failure. A success value that is itself a b_2
 * reads as a failure.
 */
package m1;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class k_2<T> implements Serializable {
    public static final a_2 a = new a_2(null);

    // Wraps the exception of a failed result
    public static final class b_2 implements Serializable {
        public final Throwable a;

        public b_2(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.a = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Throwable keeps Object's identity equals, so two wrappers are equal only when they
            // hold the same exception object.
            return (other instanceof b_2) && Intrinsics.areEqual(this.a, ((b_2) other).a);
        }

        @Override
        public int hashCode() {
            return this.a.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.a + ")";
        }
    }

    public static final class a_2 {
        private a_2() {
        }

        public a_2(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static <T> T a(T value) {
        return value;
    }

    public static final Throwable b(Object result) {
        return result instanceof b_2 ? ((b_2) result).a : null;
    }

    public static final boolean c(Object result) {
        return result instanceof b_2;
    }
}
