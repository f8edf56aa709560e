/* Stand-in for the consent platform's debug settings (obfuscated as f1.a_2): the debug
   geography the device pretends to be in, set through new a_3(context).b(geography).a().
   Geography 1 is the EEA; 0 (not set), 2 (not EEA) and any other value count as outside it. */
package f1;

import android.content.Context;

public final class a_2 {
    final int geography;

    private a_2(int geography) {
        this.geography = geography;
    }

    /** Builder. */
    public static final class a_3 {
        private int geography;

        public a_3(Context context) {
        }

        public a_3 b(int geography) {
            this.geography = geography;
            return this;
        }

        public a_2 a() {
            return new a_2(geography);
        }
    }
}
