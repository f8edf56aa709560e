package m1;

/**
 * Declares no members; the lazy factory a(Function0) comes from g_2.
 */
abstract class h_2 extends g_2 {
}
