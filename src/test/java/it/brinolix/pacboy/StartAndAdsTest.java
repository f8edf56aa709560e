/*
 * Tests what MainActivity does at start, including its layout, immersive flags and start count. It
 * also tests when the banner, native and interstitial ads appear during menus and games, and the
 * rules for the app-open ad. Ads are queued through the static queueAd methods before the code
 * that loads them runs, and the tests watch isShowing and view visibility. The app-open tests move
 * the app to the background and back through the controller, advancing the looper past the delay
 * before the stop is reported. The consent manager singleton is cleared by reflection before the
 * class runs and after every test.
 */
package it.brinolix.pacboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.DrawableIds;

/** The start and the ads, with the app-open ad rules. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAdsTest {

    /** The consent manager outlives a test with the first context it got: start each test without it. */
    @BeforeClass
    public static void forgetConsentManager() throws ReflectiveOperationException {
        // The field is private and static, so it is set through reflection with a null target.
        Field instance = ConsentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // @BeforeClass runs once, so this call also clears the singleton between the tests of this
        // class.
        forgetConsentManager();
    }

    @Test
    public void startPutsTheGameInItsLayoutWithAdsAndCountsStarts() {
        Host host = new Host();
        MainActivity activity = host.activity;

        ViewGroup game = activity.findViewById(DrawableIds.game_container);
        // The libGDX view must be the first child of the game container.
        assertSame(host.graphics.getView(), game.getChildAt(0));
        View banner = ((ViewGroup) activity.findViewById(DrawableIds.banner_container)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertTrue(banner.getMinimumHeight() > 0); // the adaptive size was set before the load
        assertEquals(View.GONE, activity.findViewById(DrawableIds.native_ad_container).getVisibility());
        // The mask keeps only these three flags, so other bits set on the decor view do not affect
        // the check.
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
        // A window still marked not focusable would not receive key events.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The first start writes 1. One stop-restart-resume cycle must raise it to 2, so the count
        // rises on restart as well as on first start.
        assertEquals(1, activity.getSharedPreferences("pacboy", Context.MODE_PRIVATE).getInt("startcount", 0));
        host.controller.pause().stop().restart().resume();
        assertEquals(2, activity.getSharedPreferences("pacboy", Context.MODE_PRIVATE).getInt("startcount", 0));
    }

    @Test
    public void bannerOnTheMenuNativeAdAtGameOverInterstitialOnEverySecondGameOver() {
        Host host = new Host();
        View banner = ((ViewGroup) host.activity.findViewById(DrawableIds.banner_container)).getChildAt(0);
        ViewGroup nativeAds = host.activity.findViewById(DrawableIds.native_ad_container);
        // On the first screen the banner is hidden. After buttonStart the menu shows it.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        host.tap("buttonStart");
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Both ads are queued before play so that the first native load and the interstitial load
        // receive them.
        AdLoader.queueAd(new NativeAd("First", "Body", "Install", null, "Free", "Store", 4.5, "Maker"));
        AdManagerInterstitialAd interstitial = new AdManagerInterstitialAd();
        AdManagerInterstitialAd.queueAd(interstitial);
        host.tap("buttonPlay");
        assertTrue(host.until(3, () -> nativeAds.getChildCount() > 0)); // the game's timer asks for one after 1 s
        // During play the banner and the native container are hidden, even though the container
        // already holds an ad.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, nativeAds.getVisibility());
        assertEquals("First", headline(nativeAds));
        AdLoader.queueAd(new NativeAd("Second", null, null, null, null, null, null, null));
        host.activity.loadNativeAd(); // what the timer does every 60 s
        host.frames(1);
        // A new load replaces the old ad rather than adding a second one.
        assertEquals(1, nativeAds.getChildCount());
        assertEquals("Second", headline(nativeAds));

        waitForGameOver(host);
        assertEquals(View.VISIBLE, nativeAds.getVisibility());
        // The first game over shows the native ad but no interstitial.
        assertFalse(interstitial.isShowing());
        host.tap("buttonRepeat");
        host.seconds(1.5f);
        // After the repeat, the native ad is hidden again once the game runs. The second game over
        // then shows the interstitial.
        assertEquals(View.GONE, nativeAds.getVisibility());
        waitForGameOver(host);
        assertTrue(interstitial.isShowing());
    }

    @Test
    public void appOpenAdFromTheSixthStartOnAndOnlyWhileConsentAllowsAds() {
        // A device installs the manifest's providers (androidx.startup, which attaches
        // ProcessLifecycleOwner) at process start; Robolectric does not, so do it here.
        Robolectric.setupContentProvider(InitializationProvider.class, "it.brinolix.pacboy.androidx-startup");
        Host host = new Host(); // start 1; consent is gathered at the splash (not EEA: ads allowed)
        // The queued ad is handed to the first app-open load, which the sixth start triggers.
        AppOpenAd first = new AppOpenAd();
        AppOpenAd.queueAd(first);
        for (int start = 2; start <= 6; start++) {
            backToForeground(host);
            assertFalse("start " + start, first.isShowing());
        }
        backToForeground(host); // the sixth start loaded the ad, this return shows it
        assertTrue(first.isShowing());

        host.activity.getSharedPreferences("consent_platform", Context.MODE_PRIVATE).edit()
                .putBoolean("required", true).commit(); // consent required and not given
        AppOpenAd second = new AppOpenAd();
        AppOpenAd.queueAd(second);
        // Dismissing the first ad lets a new one load. The idle runs the callbacks that dismissal
        // posts.
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Two returns are needed: the first could load the second ad and the next could show it.
        // Neither may show it while consent is required and not given.
        backToForeground(host);
        backToForeground(host);
        assertFalse(second.isShowing());
    }

    @Test
    public void appOpenAdCountsAsAvailableForFourHoursAfterItsLoad() throws ReflectiveOperationException {
        // The manager and its fields are private, so each one is reached through reflection.
        Field field = MyApplication.class.getDeclaredField("appOpenAdManager");
        field.setAccessible(true);
        Object manager = field.get(RuntimeEnvironment.getApplication());
        Method available = manager.getClass().getDeclaredMethod("isAdAvailable");
        available.setAccessible(true);
        Field ad = manager.getClass().getDeclaredField("appOpenAd");
        ad.setAccessible(true);
        Field loadTime = manager.getClass().getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        long fourHours = 4 * 3600_000L;

        // A fresh load time alone does not count: no ad is set yet.
        loadTime.set(manager, System.currentTimeMillis());
        assertFalse((Boolean) available.invoke(manager)); // no ad
        ad.set(manager, new AppOpenAd());
        // One minute inside the four hours counts as available, and one minute past it does not.
        loadTime.set(manager, System.currentTimeMillis() - fourHours + 60_000);
        assertTrue((Boolean) available.invoke(manager));
        loadTime.set(manager, System.currentTimeMillis() - fourHours - 60_000);
        assertFalse((Boolean) available.invoke(manager));
    }

    private static String headline(ViewGroup nativeAds) {
        // Reads the headline of the first child, the ad view currently placed in the container.
        return ((TextView) nativeAds.getChildAt(0).findViewById(DrawableIds.ad_headline)).getText().toString();
    }

    private static void waitForGameOver(Host host) {
        // The pause button is hidden once the game is over, so its visibility is what the wait
        // polls.
        Actor pause = host.actor("buttonPaused");
        assertTrue("no game over within two minutes", host.until(120, () -> !pause.isVisible()));
        host.seconds(1.2f); // the GAME OVER panel slides in over 1 s
    }

    /** The app goes to the background (ProcessLifecycleOwner reports a stop 700 ms later) and back. */
    private static void backToForeground(Host host) {
        host.controller.pause().stop();
        // 800 ms is past the 700 ms delay, so the stop is reported before the restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        host.controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
