/* Stand-in for Play Games' AnnotatedData: the data a load returned (null when there is none). */
package com.google.android.gms.games;

public final class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
