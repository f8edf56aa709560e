package m1;

/**
 * Stands in a lazy value's field until its initializer has run; compared by reference.
 */
final class o_2 {
    static final o_2 a = new o_2();

    private o_2() {
    }
}
