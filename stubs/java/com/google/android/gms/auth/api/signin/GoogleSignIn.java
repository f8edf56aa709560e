/* Stand-in for Google Sign-In's GoogleSignIn. There is no Google account on this machine until
   a sign-in result carrying one comes back: what the account picker returns, an intent with the
   account name in the extra "authAccount" (AccountManager.KEY_ACCOUNT_NAME; tests build one
   with GoogleSignIn.signInResultIntent(name)). Reading such a result remembers the account as
   this app's last signed-in account, in the app's SharedPreferences "google_sign_in" (key
   "account"); a result without one (cancelled, or no intent) fails with CANCELED. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String PREFS = "google_sign_in";
    private static final String KEY_ACCOUNT = "account";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString(KEY_ACCOUNT, null);
        return name == null ? null : GoogleSignInAccount.fromAccount(new Account(name, "com.google"));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = readResult(data);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(account);
    }

    /** Test hook: the result the account picker gives when the user picks this account. */
    public static Intent signInResultIntent(String accountName) {
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
    }

    /**
     * The account a picker result carries, remembered as the last signed-in one, or null. The
     * result comes without a context, so the app's own is used.
     */
    static GoogleSignInAccount readResult(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            return null;
        }
        Context app = ActivityThread.currentApplication();
        prefs(app).edit().putString(KEY_ACCOUNT, name).commit();
        return getLastSignedInAccount(app);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
