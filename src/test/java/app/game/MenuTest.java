/*
 * Robolectric tests that drive the app through Host from the splash screen: they tap named
 * buttons, let frames or seconds pass, and then check the current screen, the shared preferences,
 * the activities started, the dialogs and the sound players. Preferences seeded before a Host is
 * built are what the game reads when it starts. The static helpers here (prefs, nextStarted,
 * touchWorld, touchCell) are shared with PauseAndLevelCompleteTest.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.DrawableIds;
import app.core.PacboyGame;
import game.Cell;
import game.SoundManager;
import it.brinolix.pacboy.Host;
import it.brinolix.pacboy.Leaderboards;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Splash, main menu, settings and info dialogs, rate prompt, sound. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The store page that both the info dialog's rate button and the rate prompt's rate button
     * must open, compared with the started intent's data string.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.pacboy";

    /**
     * The tests read the game's "pacboy" and "consent_platform" files through this, and seed
     * values in them before building a Host.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The next activity started; the menu starts some from a thread, so frames pass until one is. */
    static Intent nextStarted(Host host) {
        // A one-slot array, because the lambda cannot assign a local; getNextStartedActivity takes
        // the intent off Robolectric's queue, so each call returns a different start, or null if
        // none came within the limit.
        Intent[] next = {null};
        host.until(3, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Touches the game screen at world point (x, y) of its board camera. */
    static void touchWorld(Host host, float x, float y) {
        // The board camera shows 50 units times cameraZoom across the screen width; at zoom 1.9 on
        // 1080 pixels that is 1080 / 95, about 11.37 pixels a unit.
        float pixelsPerUnit = Host.WIDTH / (50 * ((PacboyGame) host.game()).cameraZoom);
        // The camera is centred on world (0, 0) and screen y grows downward, so y is subtracted;
        // world x -37.5 lands at 540 - 426.3 = 113.7 pixels.
        host.touch(Host.WIDTH / 2f + x * pixelsPerUnit, Host.HEIGHT / 2f - y * pixelsPerUnit);
    }

    static void touchCell(Host host, int row, int col) {
        // Tiles are indexed [row][col], and each cell carries the world centre that touchWorld
        // converts.
        Cell cell = ((PacboyGame) host.game()).tiles[row][col];
        touchWorld(host, cell.worldX, cell.worldY);
    }

    private static int bannerVisibility(Host host) {
        // The banner is the first child of its container, so its visibility is read from there.
        return ((ViewGroup) host.activity.findViewById(DrawableIds.banner_container)).getChildAt(0).getVisibility();
    }

    @Test
    public void splashShowsTitleGathersConsentSendsBackToBackgroundAndStartsTheMenu() {
        Host host = new Host();
        assertTrue(host.screen() instanceof SplashScreen);
        assertEquals("Pac-Boy", Host.text(host.stage().getActors().first()));
        assertTrue(prefs("consent_platform").getBoolean("updated", false));
        // Back on the splash moves the task to the background instead of leaving a screen.
        host.back();
        assertTrue(shadowOf(host.activity).isTaskMovedToBack());
        host.tap("buttonStart");
        assertTrue(host.screen() instanceof MenuScreen);
    }

    @Test
    public void menuPlaysShowsRecordsGoesBackAndShowsTheBannerMeanwhile() {
        Host host = new Host();
        // The banner goes from invisible on the splash to visible on the menu, and then to gone
        // once the player goes home or starts a game.
        assertEquals(View.INVISIBLE, bannerVisibility(host));
        host.tap("buttonStart");
        assertEquals(View.VISIBLE, bannerVisibility(host));
        // One visit to the menu already leaves the counter at 2, and no dialog shows, so the rate
        // prompt is not yet due.
        assertEquals(2, prefs("pacboy").getInt("countrate", 0));
        assertNull(ShadowDialog.getLatestDialog());
        // Drains any start already queued, so the next call reads only the one the Records tap
        // starts.
        nextStarted(host);
        host.tap("buttonRecords");
        assertEquals(Leaderboards.class.getName(), nextStarted(host).getComponent().getClassName());
        host.tap("buttonHome");
        assertTrue(host.screen() instanceof SplashScreen);
        assertEquals(View.GONE, bannerVisibility(host));
        host.tap("buttonStart");
        host.back();
        assertTrue(host.screen() instanceof SplashScreen);
        host.tap("buttonStart");
        host.tap("buttonPlay");
        assertTrue(host.screen() instanceof GameScreen);
        assertEquals(View.GONE, bannerVisibility(host));
    }

    @Test
    public void settingsSaveTheChoicesAndTheGamePlaysWithoutSiren() {
        Host host = new Host();
        host.tap("buttonStart");
        host.tap("buttonSetting");
        host.tap("checkBoxSound");
        host.tap("checkBoxMusic");
        host.tap("checkTilt");
        // Each control choice is stored at once as prefdriver: 1 for tilt, then back to 0 for the
        // joystick.
        assertEquals(1, prefs("pacboy").getInt("prefdriver", 0));
        host.tap("checkJoystick");
        assertEquals(0, prefs("pacboy").getInt("prefdriver", 1));
        assertFalse(prefs("pacboy").getBoolean("soundenabled", true));
        assertFalse(prefs("pacboy").getBoolean("musicenabled", true));
        host.tap("buttonOk");
        host.tap("buttonPlay");
        // Waits out the first 4 s, before which the player does not move; the touch then starts a
        // walk, which would start the siren if sound were on.
        host.seconds(4.5f);
        touchCell(host, 15, 1);
        host.frames(20);
        PacboyGame game = (PacboyGame) host.game();
        assertFalse(game.soundManager.siren.isPlaying());
        assertFalse(game.soundManager.music.isPlaying());
    }

    @Test
    public void infoDialogOpensTheLinksAndThePrivacyOptions() {
        Host host = new Host();
        host.tap("buttonStart");
        host.tap("buttonInf");
        nextStarted(host);
        String[][] links = {{"buttonMore", "https://play.google.com/store/apps/developer?id=Example+Studio"},
            {"buttonRate", STORE}, {"buttonPrivacy", "https://www.studio.example/privacy_policy.htm"}};
        for (String[] link : links) {
            host.tap(link[0]);
            Intent intent = nextStarted(host);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
        host.tap("buttonEUA");
        // The EUA button opens the privacy options form, counted in the consent file, and no toast
        // is shown.
        assertEquals(1, prefs("consent_platform").getInt("privacy_forms_shown", 0));
        assertNull(ShadowToast.getLatestToast());
        host.tap("buttonOk");
        assertFalse(host.describe().contains("windowsInfo"));
    }

    private static Host hostShowingTheRatePromptOnFifthMenu() {
        // Seeding the counter at 4 before the Host exists makes the first menu visit show the rate
        // prompt.
        prefs("pacboy").edit().putInt("countrate", 4).commit();
        Host host = new Host();
        host.tap("buttonStart");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("RATE US", ((TextView) dialog.findViewById(DrawableIds.drawableId25)).getText().toString());
        return host;
    }

    @Test
    public void fifthMenuOpensTheRatePromptAndLaterClosesIt() {
        hostShowingTheRatePromptOnFifthMenu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This button closes the prompt, resets the counter to 0 and leaves israted false.
        dialog.findViewById(DrawableIds.drawableId11).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, prefs("pacboy").getInt("countrate", -1));
        assertFalse(prefs("pacboy").getBoolean("israted", false));
    }

    @Test
    public void rateMarksRatedAndOpensTheStore() {
        Host host = hostShowingTheRatePromptOnFifthMenu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Drains earlier starts so that the intent checked below is the one from the rate button.
        nextStarted(host);
        dialog.findViewById(DrawableIds.drawableId12).performClick();
        host.frames(5);
        assertFalse(dialog.isShowing());
        assertTrue(prefs("pacboy").getBoolean("israted", false));
        Intent intent = nextStarted(host);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    @Test
    public void gameStartsSilentWhenAudioCannotLoad() {
        // A fresh process starts with sound on; the flag is static, so earlier tests may have left it off.
        new SoundManager(null).setSoundEnabled(true);
        // The siren loads, the next track cannot be decoded.
        int[] loads = {0};
        // Post-increment: the first load sees 0 and gets "siren", and every later load gets
        // "unreadable".
        DataSource.setFileDescriptorTransform((fd, offset) -> loads[0]++ == 0 ? "siren" : "unreadable");
        // Setting a player to that data source throws, so the music track fails while the game
        // must still reach GameScreen, with no siren.
        ShadowMediaPlayer.addException(DataSource.toDataSource("unreadable"), new IOException("no decoder"));
        Host host = new Host();
        host.tap("buttonStart");
        host.tap("buttonPlay");
        host.seconds(4.5f);
        assertTrue(host.screen() instanceof GameScreen);
        assertFalse(((PacboyGame) host.game()).soundManager.siren.isPlaying());
    }
}
