package m1;

abstract class b_2 {
    // Adds exception as suppressed to throwable unless both are the same object
    public static void a(Throwable throwable, Throwable exception) {
        x1.k_2.e(throwable, "<this>");
        x1.k_2.e(exception, "exception");
        // Skipped because a throwable cannot suppress itself.
        if (throwable == exception) {
            return;
        }
        s1.b_2.a.a(throwable, exception);
    }
}
