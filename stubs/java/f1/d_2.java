/* Stand-in for the consent platform's request parameters (obfuscated as f1.d_2): the debug
   settings a consent information update is asked with, set through new a_2().b(settings).a(). */
package f1;

public final class d_2 {
    final f1.a_2 debugSettings;

    private d_2(f1.a_2 debugSettings) {
        this.debugSettings = debugSettings;
    }

    /** Builder. */
    public static final class a_2 {
        private f1.a_2 debugSettings;

        public a_2 b(f1.a_2 debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public d_2 a() {
            return new d_2(debugSettings);
        }
    }
}
