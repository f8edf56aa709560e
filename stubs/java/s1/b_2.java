// Stand-in for the Kotlin runtime's platform implementations holder (obfuscated s1.b_2): its
// static field a adds a suppressed exception, handed on to Throwable.addSuppressed.
package s1;

public class b_2 {
    public static final b_2 a = new b_2();

    private b_2() {
    }

    public void a(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
