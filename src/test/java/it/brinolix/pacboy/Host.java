package it.brinolix.pacboy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.game.GameScreen;
import app.ui.TouchButton;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, for the launcher and the tests: starts MyApplication and MainActivity under
 * Robolectric, gives the libGDX view a 1080 x 1920 surface, then drives frames as the GL thread
 * would (with real time passing) and touches and keys as a finger would.
 */
public final class Host {
    public static final int WIDTH = 1080, HEIGHT = 1920;
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString")
                    ? ((Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "") : null);

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final AndroidGraphics graphics;

    public Host() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
        frames(3);
    }

    public Game game() {
        return (Game) activity.getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** One frame: posted UI work, then the libGDX frame (runnables, input, render). */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            graphics.onDrawFrame(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void seconds(float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) frames(1);
    }

    /**
     * Lets frames pass until the condition holds; false if it did not within the seconds given,
     * counted both as real time (for the game's timers) and as sixty frames a second (for its
     * movement, one step a frame), so a busy machine's slower frames get their full count.
     */
    public boolean until(float seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        for (int frame = 0; !condition.getAsBoolean(); frame += 3) {
            if (System.currentTimeMillis() > end && frame > seconds * 60) return false;
            frames(3);
        }
        return true;
    }

    /** A finger down and up at screen pixel (x, y), from the top left. */
    public void touch(float x, float y) {
        View view = graphics.getView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** The current screen's stage (every screen keeps one in its field "stage"). */
    public Stage stage() {
        return (Stage) screenField("stage");
    }

    private Object screenField(String name) {
        try {
            Field field = screen().getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Actor> visibleActors() {
        List<Actor> found = new ArrayList<>();
        Stage stage = stage();
        if (stage != null) collect(stage.getRoot(), found);
        return found;
    }

    private static void collect(Group group, List<Actor> found) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            found.add(actor);
            if (actor instanceof Group && !(actor instanceof TextButton)) collect((Group) actor, found);
        }
    }

    public Actor actor(String name) {
        for (Actor actor : visibleActors()) {
            if (name.equals(actor.getName())) return actor;
        }
        throw new AssertionError("no visible actor " + name + " on " + describe());
    }

    /** Touches a visible actor of the current screen at its centre. */
    public void tap(String name) {
        Actor actor = actor(name);
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        if (screen() instanceof GameScreen && actor instanceof TouchButton && actor.getParent() == stage().getRoot()) {
            // The play screen's pause button is placed in world units and drawn through its game
            // camera (the buttons of its panels sit in a stage group and take stage touches).
            Vector3 point = ((Camera) screenField("camera")).project(new Vector3(centre, 0));
            touch(point.x, HEIGHT - point.y);
            return;
        }
        stage().stageToScreenCoordinates(centre);
        touch(centre.x, centre.y);
    }

    public static String text(Actor actor) {
        if (actor instanceof Label) return ((Label) actor).getText().toString();
        if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
        return null;
    }

    /** What shows: the screen and its visible named or labelled actors, then the Android side. */
    public String describe() {
        StringBuilder out = new StringBuilder("screen: " + screen().getClass().getSimpleName());
        for (Actor actor : visibleActors()) {
            String text = text(actor);
            if (actor.getName() == null && text == null) continue;
            out.append("\n  ").append(actor.getName() == null ? actor.getClass().getSimpleName() : actor.getName());
            if (text != null) out.append(" \"").append(text.trim()).append('"');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\ndialog:");
            for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                out.append(" \"").append(view.getText()).append('"');
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.append("\nstarted: ").append(intent);
        }
        return out.toString();
    }

    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()) found.add((TextView) view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) textViews(group.getChildAt(i), found);
        }
        return found;
    }
}
