// Stand-in for androidx.sqlite's program interface (obfuscated k0.d_2): binds values to the
// 1-based parameters of a compiled SQL program. Members are those sqlite.framework overrides.
package k0;

public interface d_2 {
    void H(int index);

    void t(int index, long value);

    void n(int index, double value);

    void i(int index, String value);

    void x(int index, byte[] value);

    void close();
}
