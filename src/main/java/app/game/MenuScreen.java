/*
 * Builds and runs the main menu on a scene2d stage that is drawn over a full-screen frame texture.
 * The constructor sets up a camera and a batch, then advances a launch counter in shared
 * preferences and may open a rate prompt on the Android UI thread. Each show() creates a fresh
 * stage, adds the menu buttons, builds the hidden settings and info dialogs, and loads the frame;
 * hide() disposes that stage, so show() must run before render(). Button handlers play a click and
 * then switch screens, start Android activities, or write preferences that the settings dialog
 * reads back the next time it is built.
 */
package app.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import app.core.PacboyGame;

import game.FontLoader;

import game.SoundManager.SoundEffect;

import it.brinolix.pacboy.Leaderboards;

import app.ui.SizedImage;
import app.ui.CenteredTextButton;
import app.ui.CenteredWindow;
import app.ui.AlignedLabel;
import app.ui.SizedImageButton;
import app.ui.TouchButton;
import app.ui.RateDialog;

/**
 * Menu principale del gioco
 */
public class MenuScreen extends BaseScreen {
    /**
     * Draws only the background frame; the stage draws its own actors with its own batch.
     */
    private final SpriteBatch batch;
    /**
     * The camera position is left at the origin, so the visible area runs from minus half to plus
     * half of the viewport on each axis.
     */
    private final OrthographicCamera camera;
    private final Skin skin;
    /**
     * Shared preferences from the game, holding the launch counter, rating flag, control mode,
     * audio switches and last level.
     */
    public SharedPreferences prefs;
    /**
     * Replaced on every show() and disposed in hide(); the dialogs and listeners built in show()
     * belong to the current stage.
     */
    private Stage stage;
    /**
     * Assigned at the end of show(); render() draws it, so it stays null until the first show().
     */
    private TextureRegion frame;
    /**
     * Built in show() and kept hidden until the settings button is touched.
     */
    private CenteredWindow settingsDialog;
    private CenteredWindow infoDialog;
    private PacboyGame game;
    /**
     * Launch counter mirrored in the "countrate" preference.
     */
    private int rateCount;

    public MenuScreen(PacboyGame game) {
        super(game);
        this.game = game;
        // Sized to the screen in pixels at construction time; nothing here resizes it later.
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
        prefs = game.getPreferences();
        this.skin = game.assets.getSkin();
        // Defaults to 1 when the key is absent.
        rateCount = prefs.getInt("countrate", 1);
        // Counts a construction only while the counter is below 5 and "israted" is false. From a
        // fresh install it reads 1 and stores 2, and later constructions store 3, 4 and then 5.
        if (rateCount < 5 & !prefs.getBoolean("israted", false)) {
            rateCount++;
            prefs.edit().putInt("countrate", rateCount).commit();
        }
        // Checked right after the increment, so the construction that stores 5 also opens the
        // prompt and resets the counter to 0. From 0 it takes five more constructions to reach 5
        // again. Once "israted" is true, neither branch runs and the counter stays where it is.
        if (rateCount >= 5 & !prefs.getBoolean("israted", false)) {
            // Only posts work to the Android UI thread, so the constructor carries on at once.
            openRatePage();
            rateCount = 0;
            prefs.edit().putInt("countrate", rateCount).commit();
        }
    }

    /**
     * Metodo crea info dialog
     */
    private void buildInfoDialog() {
        //Attributi del dialog
        float w = this.stage.getWidth() * 2 / 3;
        // The dialog is two thirds of the stage width and half its height; bH, a tenth of that
        // height, is used as the button height and the close-button size.
        float h = this.stage.getHeight() * 1 / 2;
        float bH = h / 10.0f;
        // Must run after show() has created the stage, because the size and centre are read from
        // it.
        infoDialog = new CenteredWindow("", skin, "dialog", stage.getWidth() / 2, stage.getHeight() / 2, w, h);
        infoDialog.setName("windowsInfo");
        //Testo Info
        AlignedLabel info = new AlignedLabel("INFO", game.mediumFont.createStyle(), 0, 0, Align.center);
        // Placed in dialog-local coordinates, centred horizontally, one and a half label heights
        // below the top edge.
        info.setPosition(w / 2 - info.getWidth() / 2, h - info.getHeight() * 1.5f);
        info.setAlignment(Align.center);
        //Pulsanti del dialog di info
        CenteredTextButton moreButton = new CenteredTextButton("MORE GAMES", skin, "buttonRed", w / 2, 4 * h / 5 - bH / 2, w / 2, bH);
        moreButton.setName("buttonMore");
        moreButton.addListener(new ChangeListener() {
            //Apri link in runnable
            private void openLink() {
                String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Reached through postRunnable, so startActivity runs on the libGDX render thread.
                game.activity.startActivity(i);
            }

            //Runnable per il link
            private void runLinkOnThread() {
                // Queues openLink() on the libGDX render thread to run before a later frame.
                Gdx.app.postRunnable(() -> openLink());
            }

            // The click sound plays first on the thread handling the change event; the link opens
            // only after the new thread has posted the runnable and a frame has run it.
            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.1f);
                //Thread per il link
                new Thread(() -> runLinkOnThread()).start();
            }
        });
        //Pulsanti del dialog di rate
        CenteredTextButton rateButton = new CenteredTextButton("RATE US", skin, "buttonRed", w / 2, 3 * h / 5 - bH / 2, w / 2, bH);
        // Uses the same thread-then-postRunnable sequence as the more-games button; its address is
        // the one openRatePage() also passes to RateDialog.
        rateButton.setName("buttonRate");
        rateButton.addListener(new ChangeListener() {
            //Apri link in runnable
            private void openLink() {
                String url = "https://play.google.com/store/apps/details?id=com.example.pacboy";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                game.activity.startActivity(i);
            }

            //Runnable per il link
            private void runLinkOnThread() {
                Gdx.app.postRunnable(() -> openLink());
            }

            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.1f);
                //Thread per il link
                new Thread(() -> runLinkOnThread()).start();
            }
        });
        //Pulsanti del privacy
        CenteredTextButton yourPrivacyButton = new CenteredTextButton("PRIVACY", skin, "buttonRed", w / 2, 2 * h / 5 - bH / 2, w / 2, bH);
        yourPrivacyButton.setName("buttonPrivacy");
        // Uses the same background-thread, postRunnable and startActivity sequence as the other
        // link buttons.
        yourPrivacyButton.addListener(new ChangeListener() {
            //Apri link in runnable
            private void openLink() {
                String url = "https://www.studio.example/privacy_policy.htm";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                game.activity.startActivity(i);
            }

            //Runnable per il link
            private void runLinkOnThread() {
                Gdx.app.postRunnable(() -> openLink());
            }

            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.1f);
                //Thread per il link
                new Thread(() -> runLinkOnThread()).start();
            }
        });
        //Pulsanti del gdpr-eu
        CenteredTextButton gdprButton = new CenteredTextButton("EU-GDPR", skin, "buttonRed", w / 2, 1 * h / 5 - bH / 2, w / 2, bH);
        // Built every time, but added to the dialog only when the "euarea" preference allows it,
        // further down.
        gdprButton.setName("buttonEUA");
        gdprButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // This click plays at 0.4, while the three link buttons above use 0.1.
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                //Apri GDPR
                try {
                    // showPrivacyOptionsForm is posted to the Android UI thread. If posting fails the
                    // exception is dropped and the click only plays its sound.
                    game.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            game.activity.showPrivacyOptionsForm();
                        }
                    });
                } catch (final Exception ignored) {
                }
            }
        });
        //Pulsante ok
        CenteredTextButton okButton = new CenteredTextButton("X", skin, "circle", w - bH / 2, h - bH / 2, bH, bH);
        okButton.setName("buttonOk");
        okButton.addListener(new InputListener() {
            // Acts on touch down rather than a completed click, so the dialog closes as soon as
            // the finger lands. Returning true claims the touch, so the stage sends that pointer's
            // later events to this listener.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                // Clears both the modal flag and visibility; the info button in show() sets them
                // back in the reverse order.
                infoDialog.setModal(false);
                infoDialog.setVisible(false);
                return true;
            }
        });
        infoDialog.addActor(info);
        //Crea il pulsante per GDPR
        if (prefs.getBoolean("euarea", true)) {
            infoDialog.addActor(gdprButton);
        }
        infoDialog.addActor(moreButton);
        infoDialog.addActor(rateButton);
        infoDialog.addActor(yourPrivacyButton);
        infoDialog.addActor(okButton);
    }

    /**
     * Metodo crea settings dialog
     */
    private void buildSettingsDialog() {
        //Attributi del dialog
        float w = this.stage.getWidth() * 2 / 3;
        float h = this.stage.getHeight() * 1 / 2;
        float bH = h / 10.0f;
        // Has the same size, centring and bH as the info dialog.
        settingsDialog = new CenteredWindow("", this.skin, "dialog", stage.getWidth() / 2, stage.getHeight() / 2, w, h);
        settingsDialog.setName("windowsSettings");
        //Titolo
        AlignedLabel settingsTitle = new AlignedLabel("SETTINGS", game.mediumFont.createStyle(), 0, 0, Align.center);
        settingsTitle.setPosition(w / 2 - settingsTitle.getWidth() / 2, h - settingsTitle.getHeight() * 1.5f);
        settingsTitle.setAlignment(Align.center);
        //Pulsante ok
        CenteredTextButton okButton = new CenteredTextButton("X", this.skin, "circle", w - bH / 2, h - bH / 2, bH, bH);
        okButton.setName("buttonOk");
        okButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                settingsDialog.setModal(false);
                settingsDialog.setVisible(false);
                return true;
            }
        });
        //Selettori di tilt e joystick
        SizedImageButton tilt = new SizedImageButton(this.skin, "checkButton", w * 1 / 4, h * 2 / 5 - bH / 2, bH, bH);
        tilt.setName("checkTilt");
        Image tiltIcon = new Image(new TextureRegion(this.skin.getRegion("tilt")));
        tiltIcon.setSize(bH * 1.5f, bH * 1.5f);
        tiltIcon.setPosition(w * 1 / 4 - tiltIcon.getWidth() / 2, h * 0.5f);
        tiltIcon.setName("tilt");
        SizedImageButton joy = new SizedImageButton(this.skin, "checkButton", w * 3 / 4, h * 2 / 5 - bH / 2, bH, bH);
        joy.setName("checkJoystick");
        Image joyIcon = new Image(new TextureRegion(this.skin.getRegion("joystick")));
        joyIcon.setSize(bH * 1.5f, bH * 1.5f);
        joyIcon.setPosition(w * 3 / 4 - joyIcon.getWidth() / 2, h * 0.5f);
        joyIcon.setName("joystick");
        // A value of 1 selects tilt; any other value, including the default 0, selects joystick.
        int driver = prefs.getInt("prefdriver", 0);
        if (driver == 1) {
            tilt.setChecked(true);
            joy.setChecked(false);
        } else {
            tilt.setChecked(false);
            joy.setChecked(true);
        }
        // Saves the choice on a completed click, while the ButtonGroup below takes care of
        // unchecking the other toggle.
        tilt.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Lets ClickListener run its own click handling before the sound and the save.
                super.clicked(event, x, y);
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                prefs.edit().putInt("prefdriver", 1).commit();
            }
        });
        joy.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                prefs.edit().putInt("prefdriver", 0).commit();
            }
        });
        // With at most one button checked, checking one toggle unchecks the other. The group's
        // default minimum of one keeps a second click on the checked toggle from clearing it, so
        // exactly one of the two stays checked.
        ButtonGroup group = new ButtonGroup();
        group.setMaxCheckCount(1);
        group.add(tilt);
        group.add(joy);

        //Checkbox music e sound
        SizedImageButton musicCheck = new SizedImageButton(this.skin, "music", w * 1 / 4, h * 4 / 5, bH, bH);
        musicCheck.setName("checkBoxMusic");
        // The checked state is restored before the listener is attached, so the restore plays no
        // click and writes nothing back. It defaults to true when the key is absent.
        musicCheck.setChecked(prefs.getBoolean("musicenabled", true));
        musicCheck.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                // Checked means enabled. Both the sound manager and "musicenabled" are updated, so
                // the next build of this dialog shows the same state.
                if (((Button) actor).isChecked()) {
                    game.soundManager.setMusicEnabled(true);
                    // save setting
                    prefs.edit().putBoolean("musicenabled", true).commit();
                } else {
                    game.soundManager.setMusicEnabled(false);
                    // save setting
                    prefs.edit().putBoolean("musicenabled", false).commit();
                }
            }
        });
        SizedImageButton soundCheck = new SizedImageButton(this.skin, "sound", w * 3 / 4, h * 4 / 5, bH, bH);
        soundCheck.setName("checkBoxSound");
        // Restored before its listener is added, like the music toggle, and defaults to true.
        soundCheck.setChecked(prefs.getBoolean("soundenabled", true));
        soundCheck.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                if (((Button) actor).isChecked()) {
                    game.soundManager.setSoundEnabled(true);
                    prefs.edit().putBoolean("soundenabled", true).commit();
                } else {
                    game.soundManager.setSoundEnabled(false);
                    prefs.edit().putBoolean("soundenabled", false).commit();
                }
            }
        });
        //Aggiungi gli attori al dialog
        settingsDialog.addActor(settingsTitle);
        // All of these actors were positioned in dialog-local coordinates taken from w, h and bH
        // above.
        settingsDialog.addActor(soundCheck);
        settingsDialog.addActor(musicCheck);
        settingsDialog.addActor(joy);
        settingsDialog.addActor(tilt);
        settingsDialog.addActor(joyIcon);
        settingsDialog.addActor(tiltIcon);
        settingsDialog.addActor(okButton);
    }

    /**
     * Metodo apri pagina di rate
     */
    private void openRatePage() {
        // Any exception from posting is caught and dropped, so a failure leaves the menu working
        // without the prompt.
        try {
            // The dialog is created and shown on the Android UI thread, because it is shown
            // against the activity.
            game.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RateDialog rd = new RateDialog();
                    String url = "https://play.google.com/store/apps/details?id=com.example.pacboy";
                    rd.showRateDialog(game.activity, url);
                }
            });

        } catch (final Exception ignored) {
        }
    }

    /**
     * Metodo nascondi schermata
     */
    @Override
    public void hide() {
        // Hides the banner that show() made visible.
        game.activity.setBannerVisible(false);
        // show() builds a new stage each time.
        stage.dispose();
    }

    /**
     * Metodo renders schermata
     */
    @Override
    public void render(float delta) {
        // Clears to opaque black before the frame is drawn.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        //Disegna gli oggetti
        batch.begin();
        // Stretches the frame over the whole camera viewport. Because the camera sits at the
        // origin, the bottom-left corner is (-viewportWidth/2, -viewportHeight/2).
        batch.draw(frame, -camera.viewportWidth / 2, -camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
        batch.end();
        //Esegui lo stage
        stage.act(delta);
        stage.draw();
        //Leggi i tasti di controllo
        if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
            game.showSplashScreen();
        }
    }

    /**
     * Metodo mostra schermata
     */
    @Override
    public void show() {
        //Stage
        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        // Paired with setBannerVisible(false) in hide().
        game.activity.setBannerVisible(true);
        //Input Processor
        Gdx.input.setInputProcessor(stage);
        // Both sizes come from the stage width: w is half of it and h is 0.15 of it. On a stage
        // 1080 wide, w = 540 and h = 162.
        float w = stage.getWidth() * 0.5f;
        float h = stage.getWidth() * 0.5f * 0.3f;
        //Titolo
        FontLoader font = game.crackManFont;
        AlignedLabel title = new AlignedLabel("MENU", font.createStyle(), 0, 0, Align.center);
        // Centred horizontally, with a gap of a tenth of the title height above it.
        title.setPosition(stage.getWidth() / 2 - title.getWidth() / 2, stage.getHeight() - title.getHeight() * 1.1f);
        stage.addActor(title);
        //Immagine della casa
        SizedImage homeIcon = new SizedImage(this.game.assets.getGameAtlas().findRegion("home"), 0, 0, stage.getWidth() * 0.8f, stage.getWidth() * 0.8f);
        homeIcon.setPosition(stage.getWidth() / 2 - stage.getWidth() * 0.8f / 2, stage.getHeight() / 2 - stage.getWidth() * 0.5f + 0.25f * h);
        stage.addActor(homeIcon);
        //Pulsanti di start
        CenteredTextButton str = new CenteredTextButton("PLAY", this.game.assets.getSkin(), "buttonRed", 0, 0, w, h);
        // The bottom edge is at H/2 - 2.7h; with h = 162, that is H/2 - 437.4.
        str.setPosition(stage.getWidth() / 2 - w / 2, stage.getHeight() / 2 - 3 * h + 0.3f * h);
        str.setName("buttonPlay");

        str.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                game.showGameScreen();
            }
        });
        str.setOrigin(Align.center);
        stage.addActor(str);
        //Button Up e Down
        CenteredTextButton upButton = new CenteredTextButton("UP", this.game.assets.getSkin(), "buttonRed", 0, 0, h / 2, h / 2);
        upButton.setPosition(3 * h / 4, stage.getHeight() * 3 / 5 - h);
        upButton.setName("buttonUp");
        upButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                // Reads the stored level (default 1), adds one, and writes the result to both
                // game.currentLevel and "lastlevel". For example, a stored 3 becomes 4.
                int lastlevel = prefs.getInt("lastlevel", 1);
                game.currentLevel = lastlevel;
                game.currentLevel = game.currentLevel + 1;
                prefs.edit().putInt("lastlevel", game.currentLevel).commit();
            }
        });
        upButton.setOrigin(Align.center);
        // Same size and column as UP, one h lower.
        CenteredTextButton downButton = new CenteredTextButton("DOWN", this.game.assets.getSkin(), "buttonRed", 0, 0, h / 2, h / 2);
        downButton.setPosition(3 * h / 4, stage.getHeight() * 3 / 5 - 2 * h);
        downButton.setName("buttonDown");
        downButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                // Mirrors UP but subtracts one, so from the default 1 it stores 0.
                int lastlevel = prefs.getInt("lastlevel", 1);
                game.currentLevel = lastlevel;
                game.currentLevel = game.currentLevel - 1;
                prefs.edit().putInt("lastlevel", game.currentLevel).commit();
            }
        });
        downButton.setOrigin(Align.center);
        //Records
        CenteredTextButton recordsButton = new CenteredTextButton("RECORDS", this.game.assets.getSkin(), "buttonRed", 0, 0, w, h);
        // The bottom edge is at H/2 + 1.25h, above the home image's midpoint and well above PLAY.
        recordsButton.setPosition(stage.getWidth() / 2 - w / 2, stage.getHeight() / 2 + h + 0.25f * h);
        recordsButton.setName("buttonRecords");
        recordsButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                // The new thread only posts the start of the Leaderboards activity back to the
                // libGDX render thread, where startActivity then runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent nextActivity = new Intent(game.activity, Leaderboards.class);
                                game.activity.startActivity(nextActivity);
                            }
                        });
                    }
                }).start();

            }
        });
        recordsButton.setOrigin(Align.center);
        stage.addActor(recordsButton);
        //Indietro
        CenteredTextButton backButton = new CenteredTextButton("BACK", this.game.assets.getSkin(), "buttonRed", 0, 0, w, h);
        // The bottom edge is at H/2 - 4h, the lowest of the main buttons.
        backButton.setPosition(stage.getWidth() / 2 - w / 2, stage.getHeight() / 2 - 4 * h);
        backButton.setName("buttonHome");
        backButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                game.showSplashScreen();
            }
        });
        backButton.setOrigin(Align.center);
        stage.addActor(backButton);
        //Aggiungi pulsante informazioni
        TouchButton infoImage = new TouchButton(skin, "buttonInf", stage.getWidth() - 3 * h / 4, stage.getHeight() * 5 / 6 - h / 2, h / 2, h / 2);
        infoImage.setName("buttonInf");
        stage.addActor(infoImage);
        infoImage.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                // Shows the dialog and makes it modal; its close button reverses both.
                infoDialog.setVisible(true);
                infoDialog.setModal(true);
                return true;
            }
        });
        //Aggiungi pulsante settings
        TouchButton settingsImage = new TouchButton(skin, "buttonSettings", 3 * h / 4, stage.getHeight() * 5 / 6 - h / 2, h / 2, h / 2);
        settingsImage.setName("buttonSetting");
        stage.addActor(settingsImage);
        settingsImage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                settingsDialog.setVisible(true);
                settingsDialog.setModal(true);
                return true;
            }
        });
        // The dialogs are built after the menu buttons and added last, so they draw above them,
        // and each starts hidden.
        buildSettingsDialog();
        stage.addActor(settingsDialog);
        settingsDialog.setVisible(false);
        //Aggiungi dialog di info
        buildInfoDialog();
        stage.addActor(infoDialog);
        infoDialog.setVisible(false);
        //Catch del tasto back
        Gdx.input.setCatchKey(Keys.BACK, true);
        //Cornice
        TextureAtlas textureAtlas = this.game.assets.getFrameAtlas();
        // Loaded last in show(); render() relies on it being set before the first frame.
        frame = textureAtlas.findRegion("cornice_menu");
    }
}
