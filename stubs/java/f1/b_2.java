/* Stand-in for the consent platform's consent form (obfuscated as f1.b_2), of which only the
   form-dismissed listener a_2 is used: a(error) gets null when the form closed without error. */
package f1;

public interface b_2 {
    interface a_2 {
        void a(e_2 error);
    }
}
