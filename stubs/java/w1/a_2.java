// Stand-in for the Kotlin runtime's function of no arguments (obfuscated w1.a_2): b() gives its
// result.
package w1;

public interface a_2<R> {
    R b();
}
