// Stand-in for the Kotlin runtime's default-constructor marker (obfuscated x1.g_2): a type
// used only in constructor signatures, always passed as null.
package x1;

public final class g_2 {
    private g_2() {
    }
}
