/*
 * Tests how MainActivity signs in when it starts or resumes, and how it merges leaderboard scores
 * into the "pacboy" preferences (highscore, steplevels, lastlevel). Each test first writes scores
 * to the boards and to the preferences, then starts a Host and checks the merged values. The
 * assertions fit a rule: progress is steplevels × 100 + lastlevel; a board level is taken only if
 * it is higher, and is then split into hundreds and remainder. The high score keeps the larger of
 * the two values. The static sign-in fields are cleared before each test, because statics outlive
 * a test in the same JVM.
 */
package it.brinolix.pacboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.core.MiscIds;

/** Sign-in on resume and the sync of the high score and level from the leaderboards. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String NAME = "player@example.com";
    /**
     * Robolectric's application context, which the activity also uses, so both read the same
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The file the game keeps its progress in; the tests write to it and read it back.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("pacboy", Context.MODE_PRIVATE);

    @Before
    public void forgetEarlierSignIns() {
        // Without this reset, an account left by one test could make a later test skip its sign-in
        // picker.
        MainActivity.signInAccount = null;
        MainActivity.leaderboardsClient = null;
    }

    /** The player's scores on the (local stand-in) leaderboards. */
    private void onTheBoards(long highScore, long level) {
        // Scores are submitted under NAME, the account the sign-in results in these tests return,
        // so the sync reads these values.
        LeaderboardsClient boards = Games.getLeaderboardsClient(app,
                GoogleSignInAccount.fromAccount(new Account(NAME, "com.google")));
        boards.submitScore(app.getString(MiscIds.leaderboard_highscore), highScore);
        boards.submitScore(app.getString(MiscIds.leaderboard_levels), level);
    }

    @Test
    public void failedSilentSignInAsksThePlayerAndThenRaisesScoreAndLevel() {
        // The boards hold 1234, which splits into 12 and 34 (1234 / 100 and 1234 % 100). That is
        // above the local 3 × 100 + 7 = 307, so it replaces the local level; 5000 beats the local
        // 300.
        onTheBoards(5000, 1234);
        prefs.edit().putInt("highscore", 300).putInt("steplevels", 3).putInt("lastlevel", 7).commit();
        Host host = new Host();
        ShadowActivity shadow = shadowOf(host.activity);
        // No account is cached, so starting the activity must launch the picker.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(9001, picker.requestCode);

        shadow.receiveResult(picker.intent, Activity.RESULT_OK, GoogleSignIn.signInResultIntent(NAME));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, prefs.getInt("highscore", 0));
        assertEquals(12, prefs.getInt("steplevels", 0)); // 1234: 12 hundreds,
        assertEquals(34, prefs.getInt("lastlevel", 0)); // level 34 of them
    }

    @Test
    public void silentSignInKeepsAHigherLocalScoreAndTakesTheLevelAsItIsWithoutStepLevels() {
        // The local 900 beats the board's 200 and is kept. The board's 57 is above the local 3
        // with no hundreds, so 57 is taken as it is.
        onTheBoards(200, 57);
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.signInResultIntent(NAME)); // signed in before
        prefs.edit().putInt("highscore", 900).putInt("lastlevel", 3).commit();
        Host host = new Host();
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        assertEquals(900, prefs.getInt("highscore", 0));
        assertEquals(57, prefs.getInt("lastlevel", 0));
    }

    @Test
    public void onlyALevelAboveTheLocalProgressIsTakenAndAWrappedOneIsSplit() throws ReflectiveOperationException {
        onTheBoards(0, 57);
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.signInResultIntent(NAME));
        // Local progress is 307, above the board's 57, so the first sync must leave both values
        // unchanged.
        prefs.edit().putInt("steplevels", 3).putInt("lastlevel", 7).commit(); // level 7 of the fourth hundred
        Host host = new Host();
        assertEquals(3, prefs.getInt("steplevels", 0));
        assertEquals(7, prefs.getInt("lastlevel", 0));

        // Syncs again, as the next sign-in would.
        Method sync = MainActivity.class.getDeclaredMethod("syncLeaderboardScores", GoogleSignInAccount.class);
        // The method is private, so reflection is used; renaming it breaks this test at
        // getDeclaredMethod.
        sync.setAccessible(true);
        // Local progress is now 80, still above the board's 57, so 80 stays.
        prefs.edit().putInt("steplevels", 0).putInt("lastlevel", 80).commit();
        sync.invoke(host.activity, MainActivity.signInAccount);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, prefs.getInt("lastlevel", 0));

        // 101 is above 80, so it is split into 1 hundred and level 1.
        onTheBoards(0, 101); // played past level 100 elsewhere
        sync.invoke(host.activity, MainActivity.signInAccount);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("steplevels", 0));
        assertEquals(1, prefs.getInt("lastlevel", 0));
    }

    @Test
    public void cancelledSignInIsNotAskedAgainOnResume() {
        Host host = new Host();
        ShadowActivity shadow = shadowOf(host.activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Pausing and resuming would run sign-in again, but after a cancel it must not start a
        // picker.
        host.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivityForResult());
        assertNull(MainActivity.signInAccount);
    }
}
