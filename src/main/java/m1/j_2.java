/*
 * Holds an immutable pair of values compared by value. equals and hashCode combine both components
 * null-safely, and toString prints them as (first, second). a and c both return the first value; b
 * and d both return the second.
 */
package m1;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class j_2<A, B> implements Serializable {
    private final A a;
    private final B b;

    public j_2(A first, B second) {
        this.a = first;
        this.b = second;
    }

    public final A a() {
        return this.a;
    }

    public final B b() {
        return this.b;
    }

    public final A c() {
        return this.a;
    }

    public final B d() {
        return this.b;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof j_2)) {
            return false;
        }
        j_2 pair = (j_2) other;
        return !Intrinsics.areEqual(this.a, pair.a) ? false : Intrinsics.areEqual(this.b, pair.b);
    }

    public int hashCode() {
        A first = this.a;
        int hashCode = first != null ? first.hashCode() : 0;
        B second = this.b;
        // Nulls hash as 0. A first hash of 3 and a second hash of 5 give 3*31+5=98.
        return (hashCode * 31) + (second != null ? second.hashCode() : 0);
    }

    public String toString() {
        return "(" + this.a + ", " + this.b + ")";
    }
}
