// Stand-in for androidx.sqlite's query interface (obfuscated k0.e_2): its SQL (b) and the
// binding of its values onto a program (a).
package k0;

public interface e_2 {
    void a(d_2 program);

    String b();
}
