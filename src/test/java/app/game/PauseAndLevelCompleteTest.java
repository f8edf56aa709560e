/*
 * Tests pausing and resuming play, and what completing a level stores: the high score and the next
 * level in the "pacboy" preferences and on the leaderboards, including the wrap after level 100.
 * signedInPlaying answers the sign-in at launch so that the leaderboard client accepts scores, and
 * eatLastDot finishes a level quickly by setting the screen's private dot counter.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import app.core.MiscIds;
import app.core.PacboyGame;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import it.brinolix.pacboy.Host;
import it.brinolix.pacboy.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pause, level complete, and the score and level bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class PauseAndLevelCompleteTest {
    private static SharedPreferences prefs() {
        return MenuTest.prefs("pacboy");
    }

    private static int shownScore(Host host) {
        for (Actor actor : host.visibleActors()) {
            String text = Host.text(actor);
            // Only a label of the form "Score N" counts; substring(6) skips "Score ".
            if (text != null && text.startsWith("Score ")) return Integer.parseInt(text.substring(6).trim());
        }
        // Carries the screen's description, so a failure shows what was visible.
        throw new AssertionError(host.describe());
    }

    /** Signs in through the account picker's answer, then starts play from the splash. */
    private static Host signedInPlaying() {
        Host host = new Host();
        // Answers the sign-in activity the Host started at launch with RESULT_OK and a signed-in
        // account, as the account picker would.
        shadowOf(host.activity).receiveResult(shadowOf(host.activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, GoogleSignIn.signInResultIntent("player"));
        host.tap("buttonStart");
        host.tap("buttonPlay");
        return host;
    }

    private static long best(Host host, int board) {
        // Reads the player's all-time public score on the given board, to check what level
        // completion submitted.
        return MainActivity.leaderboardsClient.loadCurrentPlayerLeaderboardScore(host.activity.getString(board),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).getResult().get().getRawScore();
    }

    /**
     * Stands in for eating every dot but the one under the player (the only use of reflection),
     * then lets the player eat that one by a touch next to it, once the control hint that
     * covers the dialog's buttons for the first 4 s is gone. Returns the score shown.
     */
    private static int eatLastDot(Host host) throws ReflectiveOperationException {
        host.seconds(4.5f);
        Field remaining = GameScreen.class.getDeclaredField("dotsRemaining");
        remaining.setAccessible(true);
        // With one dot left, the dot eaten at the touched cell (14,6), next to the start at
        // (15,6), completes the level.
        remaining.setInt(host.screen(), 1);
        MenuTest.touchCell(host, 14, 6);
        host.frames(3);
        assertTrue(host.describe(), host.describe().contains("\"OVERCOMING\""));
        return shownScore(host);
    }

    @Test
    public void pauseStopsPlayAndRepeatResumes() {
        Host host = signedInPlaying();
        host.seconds(4.5f);
        MenuTest.touchCell(host, 15, 1);
        host.frames(20);
        PacboyGame game = (PacboyGame) host.game();
        assertTrue(game.soundManager.siren.isPlaying());
        assertTrue(game.soundManager.music.isPlaying());
        Actor pause = host.actor("buttonPaused");
        // The pause button is placed in world units on the board camera, so its centre is touched
        // through touchWorld.
        MenuTest.touchWorld(host, pause.getX() + pause.getWidth() / 2, pause.getY() + pause.getHeight() / 2);
        assertEquals("PAUSED", Host.text(host.actor("labelTitle")));
        assertFalse(pause.isVisible());
        assertFalse(game.soundManager.siren.isPlaying());
        int score = shownScore(host);
        // While paused, 1.2 s of frames must leave the score unchanged.
        host.seconds(1.2f);
        assertEquals(score, shownScore(host));
        host.tap("buttonRepeat");
        // The pause button shows again only once the PAUSED panel has slid out, so frames pass
        // until it does.
        assertTrue(host.until(3, pause::isVisible)); // once PAUSED has slid out
        assertTrue(game.soundManager.siren.isPlaying());
        host.frames(20);
        assertTrue(shownScore(host) > score);
    }

    @Test
    public void levelCompleteSavesAndSubmitsTheRunningHighScoreAndTheNextLevel() throws Exception {
        prefs().edit().putInt("highscore", 5000).commit();
        Host host = signedInPlaying();
        int first = eatLastDot(host);
        // The shown and stored high score is the 5000 seeded plus this level's score: it
        // accumulates rather than keeping a maximum.
        assertEquals(String.valueOf(5000 + first), Host.text(host.actor("scoreWinner")));
        assertEquals(5000 + first, prefs().getInt("highscore", 0));
        assertEquals(5000 + first, best(host, MiscIds.leaderboard_highscore));
        assertEquals(2, prefs().getInt("lastlevel", 0));
        assertEquals(2, best(host, MiscIds.leaderboard_levels));
        host.tap("buttonNext");
        assertTrue(host.describe().contains("\"Level-2\""));
        assertFalse(host.describe().contains("\"OVERCOMING\""));
    }

    @Test
    public void levelHundredWrapsToLevelOneOfTheNextHundred() throws Exception {
        // Level 100 is the last of a hundred: completing it stores lastlevel 1 and steplevels 1,
        // and the level board gets 1 * 100 + 1 = 101, which is also the level shown on the next
        // play.
        prefs().edit().putInt("lastlevel", 100).commit();
        Host host = signedInPlaying();
        assertTrue(host.describe().contains("\"Level-100\""));
        eatLastDot(host);
        assertEquals(1, prefs().getInt("lastlevel", 0));
        assertEquals(1, prefs().getInt("steplevels", 0));
        assertEquals(101, best(host, MiscIds.leaderboard_levels));
        host.tap("buttonMenu");
        assertTrue(host.screen() instanceof MenuScreen);
        host.tap("buttonPlay");
        assertTrue(host.describe().contains("\"Level-101\""));
    }
}
