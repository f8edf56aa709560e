/*
 * Gathers user consent through one shared instance built once from a context and kept in a static
 * field. gatherConsent first requests a consent-information update. Only when that update succeeds
 * does it ask f_2.b for the form. The form's outcome and any update failure both reach the same
 * ConsentResultListener. canRequestAds and showPrivacyOptionsForm pass straight through.
 */
package it.brinolix.pacboy;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f1.a_2;
import f1.b_2;
import f1.c_2;
import f1.d_2;
import f1.e_2;
import f1.f_2;

public final class ConsentManager {
    private static ConsentManager instance;

    /**
     * Receives the outcome of gatherConsent; MainActivity treats a null argument as no error.
     */
    public interface ConsentResultListener {
        void onConsentResult(e_2 consentError);
    }

    private final c_2 consentInformation;

    private ConsentManager(@NonNull Context context) {
        consentInformation = f_2.a(context);
    }

    @NonNull
    public static ConsentManager getInstance(@NonNull Context context) {
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }
    private   static void loadAndShowConsentForm(
            Activity activity, ConsentResultListener consentResultListener) {
        f_2.b(activity,
                currentConsentError -> notifyConsentResult(consentResultListener, currentConsentError));
    }

    private static void notifyConsentResult(
            ConsentResultListener consentResultListener, @Nullable e_2 currentConsentError) {
         consentResultListener.onConsentResult(currentConsentError);
    }
    public void gatherConsent(
            Activity activity, ConsentResultListener consentResultListener) {
        // Consent request built with debug settings
        a_2 debugSettings = new a_2.a_3(activity)

                .b(4)
                .a();
        d_2 params = new d_2.a_2()

                .b(debugSettings).a();
        // The form step runs only from the success callback, so it always follows a completed
        // update; a failed update skips the form and reports its error.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> loadAndShowConsentForm(activity, consentResultListener),

                    consentError ->   notifyConsentError(consentResultListener, consentError));
    }
    private static void notifyConsentError(
            ConsentResultListener consentResultListener, e_2 consentError) {

 consentResultListener.onConsentResult(consentError);

    }

    public void showPrivacyOptionsForm(Activity activity,
            b_2.a_2 onDismissListener) {
        f_2.c(activity, onDismissListener);
    }
}
