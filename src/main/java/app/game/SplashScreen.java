package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import app.core.PacboyGame;

import game.SoundManager.SoundEffect;

import app.ui.CenteredTextButton;

import app.ui.AlignedLabel;

/**
 * La schermata di Splash del Gioco
 * dove viene visualizzato il tasto start
 */
public class SplashScreen extends BaseScreen {
    private final SpriteBatch batch;
    private final OrthographicCamera camera;
    private CenteredTextButton startButton;
    private Stage stage;
    private TextureRegion frame;
    private PacboyGame game;

    public SplashScreen(final PacboyGame game) {
        super(game);
        this.game = game;
        // The camera is sized in screen pixels and stays centred on (0,0), so the frame drawn from
        // minus half the width and height fills the whole screen.
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();
        batch = new SpriteBatch();
        // The projection is set only once because the camera never moves or resizes afterwards.
        batch.setProjectionMatrix(camera.combined);
        game.assets.load();
    }

    /**
     * Metodo che chiama gatherConsent dell'activity sul thread UI
     */
    private void gatherConsentOnUiThread() {
        try {
            // Activity views must be touched on the Android UI thread, and show() runs on the
            // libGDX render thread. Any exception is dropped, so the splash keeps working without
            // the consent form.
            this.game.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    game.activity.gatherConsent();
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
        // show() builds a new stage each time.
        stage.dispose();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    /**
     * Metodo renderizza schermata
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        //Disegna gli oggetti
        batch.begin();
        // frame is assigned only in show(), so render() relies on show() having run first.
        batch.draw(frame, -camera.viewportWidth / 2, -camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
        batch.end();
        //Esegui lo stage
        stage.act(delta);
        stage.draw();

        // BACK is caught in show(), so the key reaches this check and is passed to the activity
        // instead of closing it directly.
        if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
            game.activity.onBackPressed();
        }
    }

    /**
     * Metodo mostra schermata
     */
    @Override
    public void show() {
        //Stage
        stage = new Stage(
                new StretchViewport(Gdx.graphics.getWidth(),
                        Gdx.graphics.getHeight()));
        // Example: on a 1080-wide stage the button is 540 wide and 162 high.
        float w = stage.getWidth() * 0.5f;
        float h = w * 0.3f;
        //Input Processor
        Gdx.input.setInputProcessor(stage);
        //Titolo
        AlignedLabel title = new AlignedLabel("Pac-Boy", game.crackManFont.createStyle(), 0, 0, Align.left);
        title.setPosition(stage.getWidth() / 2 - title.getWidth() / 2, stage.getHeight() - title.getHeight() * 1.1f);
        stage.addActor(title);
        //Pulsante start
        if (startButton == null) {
            startButton = new CenteredTextButton("Start", game.assets.getSkin(), "buttonRed", 0, 0, w, h);
            startButton.setPosition(stage.getWidth() / 2 - w / 2, h);
            startButton.setName("buttonStart");

            startButton.addListener(new ChangeListener() {
                public void changed(ChangeEvent event, Actor actor) {
                    game.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                    game.showMenuScreen();
                }
            });
            startButton.setOrigin(Align.center);
        }

        stage.addActor(startButton);
        //Pulsante start dopo 30 secondi
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Each show() schedules another one-shot task that fires 30 seconds later.
                startButton.setVisible(true);
            }
        }, 30f);
        //Cornice
        TextureAtlas textureAtlas = game.assets.getFrameAtlas();
        frame = textureAtlas.findRegion("cornice");

        //Catch del tasto back
        Gdx.input.setCatchKey(Keys.BACK, true);
        // Runs at the end of show(), so consent is gathered once the splash stage is ready.
        gatherConsentOnUiThread();
    }
}
