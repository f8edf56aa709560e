package m1;

/**
 * Declares no members; the lazy factory a(w1.a_2) comes from g_2.
 */
abstract class h_2 extends g_2 {
}
