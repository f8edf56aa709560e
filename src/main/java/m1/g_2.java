package m1;

abstract class g_2 {
    public static e_2 a(w1.a_2 initializer) {
        x1.k_2.e(initializer, "initializer");
        // Mask 2 drops the lock, so the lazy value synchronizes on itself.
        return new m_2(initializer, null, 2, null);
    }
}
