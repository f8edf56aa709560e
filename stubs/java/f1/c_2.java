/* Stand-in for the consent platform's consent information (obfuscated as f1.c_2). The state
   lives in the app's SharedPreferences (see f_2). requestConsentInfoUpdate decides from the
   request's debug geography whether consent is required (only for the EEA, geography 1) and
   tells its success listener c_2.a_2 on the main looper; the information is local, so the
   failure listener c_2.b_2 is never told. canRequestAds is true once an update has been made and
   consent is either not required or has been given. */
package f1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class c_2 {
    /** Told when the consent information has been updated. */
    public interface a_2 {
        void a();
    }

    /** Told when the consent information could not be updated. */
    public interface b_2 {
        void a(e_2 error);
    }

    private final Context context;

    c_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean canRequestAds() {
        SharedPreferences prefs = f_2.prefs(context);
        return prefs.getBoolean(f_2.UPDATED, false)
                && (!prefs.getBoolean(f_2.REQUIRED, false) || prefs.getBoolean(f_2.GIVEN, false));
    }

    public void requestConsentInfoUpdate(Activity activity, d_2 params, a_2 onSuccess, b_2 onFailure) {
        int geography = params.debugSettings == null ? 0 : params.debugSettings.geography;
        f_2.prefs(activity).edit()
                .putBoolean(f_2.UPDATED, true)
                .putBoolean(f_2.REQUIRED, geography == 1)
                .commit();
        new Handler(Looper.getMainLooper()).post(onSuccess::a);
    }
}
