/* Stand-in for the consent platform's form error (obfuscated as f1.e_2): a() is the error code,
   b() the message. */
package f1;

public final class e_2 {
    private final int code;
    private final String message;

    e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
