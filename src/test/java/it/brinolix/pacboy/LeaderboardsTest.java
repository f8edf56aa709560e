/*
 * Tests the Leaderboards activity: how it signs in, the panel it shows when signed out, and the
 * intents its two board buttons start. Each test opens the activity, answers the sign-in picker
 * with a result or leaves an account signed in beforehand, then checks views and the next started
 * activity. The helpers idle the main looper after each step so that posted work has run before
 * anything is asserted. The first test instead starts from Host and taps through the menu to reach
 * the activity.
 */
package it.brinolix.pacboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.core.DrawableIds;
import app.core.MiscIds;

/** The Leaderboards activity. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {
    private static final String NAME = "player@example.com";

    /**
     * setup() runs create, start and resume. The idle that follows lets work posted during start,
     * such as the sign-in picker launch, finish before the test reads the started activities.
     */
    private static Leaderboards open(Intent intent) {
        Leaderboards screen = Robolectric.buildActivity(Leaderboards.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * performClick only calls the listener; the idle runs whatever that listener posts.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsOpensLeaderboardsWhichSignsInAndOpensBothBoards() {
        Host host = new Host();
        host.tap("buttonStart");
        host.tap("buttonRecords");
        // A one-element array lets the lambda store the intent, since a captured local must stay
        // effectively final.
        Intent[] records = {null}; // started from a thread, after the sign-in picker the splash opened
        assertTrue(host.until(3, () -> {
            // Each poll drains every started intent and keeps only one with a component, so
            // intents without one are skipped and the poll goes on.
            for (Intent i; (i = shadowOf(host.activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) records[0] = i;
            }
            return records[0] != null;
        }));
        assertEquals(Leaderboards.class.getName(), records[0].getComponent().getClassName());

        // The activity is opened with the exact intent the menu sent, so it starts as it would on
        // a device.
        Leaderboards screen = open(records[0]);
        ShadowActivity shadow = shadowOf(screen);
        // The picker must be the first activity started for a result, under request code 9001.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(9001, picker.requestCode);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, GoogleSignIn.signInResultIntent(NAME));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NAME, text(screen, DrawableIds.playerName));
        assertEquals(View.GONE, screen.findViewById(DrawableIds.signedOutPanel).getVisibility());

        // Each click starts one activity for a result. The queue is read in order, so the second
        // assertion sees only the intent from the second button.
        click(screen, DrawableIds.primaryButton);
        assertEquals(screen.getString(MiscIds.primaryLeaderboard),
                shadow.getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
        click(screen, DrawableIds.secondaryButton);
        assertEquals(screen.getString(MiscIds.secondaryLeaderboard),
                shadow.getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
    }

    @Test
    public void failedSignInShowsTheErrorAndSignedOutPanelUntilRefreshFindsTheAccount() {
        Leaderboards screen = open(null);
        ShadowActivity shadow = shadowOf(screen);
        // A cancelled result with no data stands for a failed sign-in.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(DrawableIds.signedOutPanel).getVisibility());
        assertFalse(screen.findViewById(DrawableIds.primaryButton).isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(MiscIds.infoMessage),
                ((TextView) dialog.findViewById(DrawableIds.dialogText)).getText().toString());

        // The sign-in button hands its clicks to the button inside it.
        ((ViewGroup) screen.findViewById(DrawableIds.signInButton)).getChildAt(0).performClick();
        // Clicking the inner button starts a fresh picker with the same request code.
        assertEquals(9001, shadow.getNextStartedActivityForResult().requestCode);

        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.signInResultIntent(NAME)); // signed in elsewhere
        // The refresh must find the account on its own, with no new sign-in result delivered.
        click(screen, DrawableIds.refreshButton);
        assertEquals(View.GONE, screen.findViewById(DrawableIds.signedOutPanel).getVisibility());
        assertEquals(NAME, text(screen, DrawableIds.playerName));
        assertTrue(screen.findViewById(DrawableIds.primaryButton).isEnabled());
    }

    @Test
    public void cachedAccountSkipsSignInAndRefreshAfterSignOutShowsTheSignedOutPanel() {
        // The account is recorded before the activity opens, so the activity must find it and
        // launch no picker.
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.signInResultIntent(NAME));
        Leaderboards screen = open(null);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(NAME, text(screen, DrawableIds.playerName));

        // Signed out: the stand-in forgets the account it kept.
        RuntimeEnvironment.getApplication().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE)
                .edit().clear().commit();
        // After the kept account is cleared, the same refresh must bring the signed-out panel
        // back.
        click(screen, DrawableIds.refreshButton);
        assertEquals(View.VISIBLE, screen.findViewById(DrawableIds.signedOutPanel).getVisibility());
    }
}
