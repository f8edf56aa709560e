// Stand-in for androidx.sqlite's plain query class (obfuscated k0.a_2): holds its SQL and, if
// given, the values for its parameters, which it binds in order through d_2.
package k0;

public final class a_2 implements e_2 {
    private final String sql;
    private final Object[] values;

    public a_2(String sql) {
        this(sql, null);
    }

    public a_2(String sql, Object[] values) {
        this.sql = sql;
        this.values = values;
    }

    @Override
    public String b() {
        return this.sql;
    }

    @Override
    public void a(d_2 program) {
        if (this.values == null) {
            return;
        }
        for (int k = 0; k < this.values.length; k++) {
            int index = k + 1;
            Object value = this.values[k];
            if (value == null) {
                program.H(index);
            } else if (value instanceof byte[]) {
                program.x(index, (byte[]) value);
            } else if (value instanceof Float || value instanceof Double) {
                program.n(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.t(index, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                program.t(index, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof String) {
                program.i(index, (String) value);
            } else {
                throw new IllegalArgumentException("Cannot bind " + value + " at index " + index);
            }
        }
    }
}
