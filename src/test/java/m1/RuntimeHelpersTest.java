/*
 * Unit tests for helpers in package m1. Each checks one behaviour through call counters and
 * identity assertions: a value computed once on first access, a retry after a throwing supplier,
 * pair equality and hash, wrapping and rethrowing a failure, and adding a suppressed throwable.
 */
package m1;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

public class RuntimeHelpersTest {
    @Test
    public void lazyComputesOnceOnFirstAccess() {
        // A one-element array lets the lambda count calls while the captured variable stays
        // effectively final.
        int[] calls = {0};
        e_2 lazy = f_2.a(() -> ++calls[0]);
        assertEquals(0, calls[0]);
        assertEquals(1, lazy.getValue());
        assertEquals(1, lazy.getValue());
        assertEquals(1, calls[0]);
    }

    @Test
    public void lazyRunsAgainAfterThrowingInitializer() {
        int[] calls = {0};
        e_2 lazy = f_2.a(() -> {
            if (++calls[0] == 1) {
                throw new IllegalStateException();
            }
            return "v";
        });
        // The first call throws; the second must run the supplier again and return its value.
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("v", lazy.getValue());
        assertEquals(2, calls[0]);
    }

    @Test
    public void pairEqualityAndHash() {
        j_2<Integer, Integer> pair = new j_2<>(3, 5);
        assertEquals(pair, new j_2<>(3, 5));
        assertNotEquals(pair, new j_2<>(4, 5));
        assertNotEquals(pair, new j_2<>(3, 6));
        // 98 equals 31 × 3 + 5, and the null case, 5, fits a null first element counting as 0.
        assertEquals(98, pair.hashCode());
        assertEquals(5, new j_2<>(null, 5).hashCode());
    }

    @Test
    public void resultWrapsFailureAndRethrowsIt() throws Exception {
        IOException error = new IOException("x");
        Object failure = l_2.a(error);
        assertTrue(k_2.c(failure));
        assertSame(error, k_2.b(failure));
        // The exception thrown must be the very instance that was wrapped.
        assertSame(error, assertThrows(IOException.class, () -> l_2.b(failure)));

        Object success = k_2.a("ok");
        assertFalse(k_2.c(success));
        assertNull(k_2.b(success));
        // On a success value this call must return without throwing.
        l_2.b(success);
    }

    @Test
    public void addSuppressedSkipsSelf() {
        Throwable main = new Exception();
        Throwable other = new Exception();
        b_2.a(main, other);
        // Throwable.addSuppressed throws IllegalArgumentException when given itself, so this call
        // must skip the throwable and record only other.
        b_2.a(main, main);
        assertArrayEquals(new Throwable[] {other}, main.getSuppressed());
    }
}
