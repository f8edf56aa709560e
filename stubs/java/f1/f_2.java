/* Stand-in for the consent platform's entry points (obfuscated as f1.f_2). The consent state
   lives in the app's SharedPreferences "consent_platform": "updated" (an information update was
   made), "required" (consent is required: EEA only), "given" (the user gave consent), and the
   counts "consent_forms_shown" and "privacy_forms_shown".
   - a(context): the consent information c_2.
   - b(activity, listener): load and show the consent form if required. There is no user here to
     answer a form, so when consent is required and not given the form is counted as shown and
     consent stays not given; either way the listener gets null (no error).
   - c(activity, listener): the privacy options form; it is counted as shown and the listener
     gets null (no error).
   Listeners are told on the main looper. */
package f1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class f_2 {
    static final String UPDATED = "updated";
    static final String REQUIRED = "required";
    static final String GIVEN = "given";
    private static final String CONSENT_FORMS_SHOWN = "consent_forms_shown";
    private static final String PRIVACY_FORMS_SHOWN = "privacy_forms_shown";

    private f_2() {
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public static void b(Activity activity, b_2.a_2 listener) {
        SharedPreferences prefs = prefs(activity);
        if (prefs.getBoolean(REQUIRED, false) && !prefs.getBoolean(GIVEN, false)) {
            prefs.edit().putInt(CONSENT_FORMS_SHOWN, prefs.getInt(CONSENT_FORMS_SHOWN, 0) + 1).commit();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.a(null));
    }

    public static void c(Activity activity, b_2.a_2 listener) {
        SharedPreferences prefs = prefs(activity);
        prefs.edit().putInt(PRIVACY_FORMS_SHOWN, prefs.getInt(PRIVACY_FORMS_SHOWN, 0) + 1).commit();
        new Handler(Looper.getMainLooper()).post(() -> listener.a(null));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("consent_platform", Context.MODE_PRIVATE);
    }
}
