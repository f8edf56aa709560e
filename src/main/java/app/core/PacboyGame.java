/*
 * Starts the libGDX game. In create it builds five outlined fonts sized from the screen height,
 * opens private shared preferences, and picks a camera zoom from the screen width in dp. It then
 * loads sounds and assets and shows the splash screen. The public fields hold board geometry and
 * map state that the screens read and write. Each screen is built on its first request and reused
 * after that. On dispose, the base Game runs first, then assets and sounds are freed.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.GdxRuntimeException;

import game.Assets;
import game.Cell;
import game.FontLoader;
import game.SoundManager;

import app.game.GameScreen;
import app.game.MenuScreen;
import app.game.SplashScreen;

import it.brinolix.pacboy.MainActivity;

public class PacboyGame extends Game {
    /**
     * This is set in create from the width class: 1.9 for COMPACT, and 2.1 for MEDIUM or EXPANDED.
     */
    public float cameraZoom;
    public float boardLeft;
    public float touchBoardLeft;
    public Assets assets;
    public SoundManager soundManager;
    public float cellHeight;
    public boolean circleLevel;
    // Enum per dimensioni schermo
    public enum ScreenSize {
        COMPACT,   // < 600dp
        MEDIUM,    // 600-840dp
        EXPANDED   // >= 840dp
    }
    public Cell[][] tiles;
    public int mapColumns;
    public int mapRows;
    public FontLoader titleFont;
    public FontLoader crackManFont;
    public FontLoader smallFont;
    public FontLoader mediumFont;
    public FontLoader earlyGameBoyFont;
    public MainActivity activity;
    public float boardBottom;
    public float boardTop;
    public float cellWidth;
    public int currentLevel = 0;
    private GameScreen gameScreen;
    /**
     * This is assigned in create, so getInstance returns null until create has run.
     */
    private PacboyGame instance;
    private MenuScreen menuScreen;
    private SplashScreen splashScreen;
    // Costruttore che riceve il riferimento all'Activity
    public PacboyGame(MainActivity activity) {
        this.activity = activity;
    }
    // Calcola e categorizza dimensioni schermo
    private ScreenSize computeScreenSize() {
        // The width is converted to dp using the density scale, where 160 dpi equals 1. For
        // example, 1080 px at density 3 gives 360 dp, which is COMPACT. 1800 px at density 2 gives
        // 900 dp, which is EXPANDED.
        float widthDp = Gdx.graphics.getWidth() / Gdx.graphics.getDensity();

        if (widthDp < 600) {
            return ScreenSize.COMPACT;
        } else if (widthDp < 840) {
            return ScreenSize.MEDIUM;
        } else {
            return ScreenSize.EXPANDED;
        }
    }

    public PacboyGame getInstance() {
        return this.instance;
    }

    /**
     * This stays null until create opens the "pacboy" preferences file.
     */
    private SharedPreferences preferences;

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public void create() {
        this.instance = this;

        // Each font size is the screen height in pixels times a fraction, truncated to int. On a
        // 1920 px tall screen the title font is 96 px and smallFont is 48 px.
        titleFont = new FontLoader(
                "Pixellari",
                (int)(Gdx.graphics.getHeight() * 0.05f), // 5% della altezza dispositivo
                new Color(0.94901960784f, 0.83137254902f, 0.59215686274f, 1),
                new Color(0.23137254902f,0.18039215686f,0.16862745098f, 1),
                2
        );

        crackManFont = new FontLoader(
                "CrackMan",
                (int)(Gdx.graphics.getHeight() * 0.08f), // 8% della altezza dispositivo
                new Color(0.01176470588f,0.21176470588f,0.30980392157f, 1),
                Color.WHITE,
                4
        );

        earlyGameBoyFont = new FontLoader(
                "EarlyGameBoy",
                (int)(Gdx.graphics.getHeight() * 0.04f), // 4% della altezza dispositivo
                Color.WHITE,
                Color.BLACK,
                2
        );

        smallFont = new FontLoader(
                "Pixellari",
                (int)(Gdx.graphics.getHeight() * 0.025f), // 2.5% della altezza dispositivo
                Color.WHITE,
                Color.BLACK,
                0
        );

        mediumFont = new FontLoader(
                "Pixellari",
                (int)(Gdx.graphics.getHeight() * 0.03f), // 3% della altezza dispositivo
                Color.WHITE,
                Color.BLACK,
                2
        );

        // The preferences come from the Android activity given to the constructor, so that
        // activity must not be null.
        this.preferences = activity.getSharedPreferences("pacboy", Context.MODE_PRIVATE);

        ScreenSize screenConfig = computeScreenSize();


        // Inizializza le configurazioni in base alle dimensioni dello schermo
        if (screenConfig == ScreenSize.COMPACT) { // < 600dp
            // Inizializza layout compatto
            this.cameraZoom = 1.9f;
        } else if (screenConfig == ScreenSize.MEDIUM) { // 600-840dp
            // Inizializza layout normale
            this.cameraZoom = 2.1f;
        } else if (screenConfig == ScreenSize.EXPANDED) { // >= 840dp
            // Inizializza layout esteso
            this.cameraZoom = 2.1f;
        } else {
            this.cameraZoom = 2.2f;
        }

        // The manager receives this game, so it can read the game's state.
        soundManager = new SoundManager(this);
        // When a sound or music file cannot be loaded (GdxRuntimeException), the game keeps
        // starting and stays silent, without failing create.
        try {
            // se il caricamento fallisce disabilito musica e suoni
            soundManager.loadAssets();
        } catch (GdxRuntimeException ex) {
            // Both sound and music are turned off here, so later playback calls run with sound
            // disabled instead of on missing audio.
            soundManager.setMusicEnabled(false);
            soundManager.setSoundEnabled(false);
        }

        this.assets = new Assets();
        // Assets are loaded here, inside create, before the first screen is set, so the splash
        // screen can use them right away.
        this.assets.load();

        showSplashScreen();
    }

    public void showGameScreen() {
        // The screen is made once and reused on later calls, so it keeps its state between visits.
        if (gameScreen == null) {
            gameScreen = new GameScreen(this);
        }
        this.setScreen(gameScreen);
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen but does not dispose it. Shared resources are then
        // released after that hide.
        super.dispose();
        this.assets.dispose();
        this.soundManager.dispose();
    }

    public void showSplashScreen() {
        if (splashScreen == null) {
            splashScreen = new SplashScreen(this);
        }
        this.setScreen(splashScreen);
    }

    public void showMenuScreen() {
        if (menuScreen == null) {
            menuScreen = new MenuScreen(this);
        }
        this.setScreen(menuScreen);
    }
}
