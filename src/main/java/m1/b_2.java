package m1;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;

abstract class b_2 {
    // Adds exception as suppressed to throwable unless both are the same object
    public static void a(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Skipped because a throwable cannot suppress itself.
        if (throwable == exception) {
            return;
        }
        PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
    }
}
