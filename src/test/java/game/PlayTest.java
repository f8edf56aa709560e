package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.PacboyGame;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import it.brinolix.pacboy.Host;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playing a level by touch (level 1: player at row 15, column 6; power pellets at rows 2 and 20, columns 1 and 11). */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Seeds the game's random numbers (the ghosts' targets, the bonus's route), stores the level
     * and the control (prefdriver), then taps Start and PLAY.
     */
    static Host play(int level, int driver) {
        MathUtils.random.setSeed(level);
        RuntimeEnvironment.getApplication().getSharedPreferences("pacboy", 0).edit()
                .putInt("lastlevel", level).putInt("prefdriver", driver).commit();
        Host host = new Host();
        host.tap("buttonStart");
        host.tap("buttonPlay");
        return host;
    }

    /**
     * Touches the centre of a board cell. GameScreen's camera sits at the origin, 50 units wide
     * at zoom 1.9 (app.cameraZoom on a 360 dp wide screen): 1080 / 95 pixels a unit. Cell
     * (row, col) is centred at x = -37.5 + 6.25 col, y = 68.75 - 6.25 row.
     */
    static void touchCell(Host host, int row, int col) {
        float unit = Host.WIDTH / (50 * 1.9f);
        host.touch(Host.WIDTH / 2f + (-37.5f + 6.25f * col) * unit, Host.HEIGHT / 2f - (68.75f - 6.25f * row) * unit);
    }

    /** The text of the visible label starting with prefix, or null. */
    static String label(Host host, String prefix) {
        for (Actor actor : host.visibleActors()) {
            String text = Host.text(actor);
            if (text != null && text.trim().startsWith(prefix)) return text.trim();
        }
        return null;
    }

    /** A private field of GameScreen (or of another object), for what nothing on screen shows. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Object owner, String name, int value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int lives(Host host) {
        return PlayTest.<List<?>>field(host.screen(), "lifeSprites").size();
    }

    @Test
    public void touchOnAFreeCellWalksThePathEatingDots() {
        Host host = play(1, 0);
        assertEquals("Level-1", label(host, "Level-"));
        assertEquals("Score 0", label(host, "Score"));

        touchCell(host, 16, 6); // a wall: no path
        assertEquals("Score 0", label(host, "Score"));

        touchCell(host, 15, 1); // five cells left: the start cell's dot goes at once, then one a cell
        assertEquals("Score 10", label(host, "Score"));
        assertTrue(label(host, "Score"), host.until(8, () -> "Score 60".equals(label(host, "Score"))));
        PacMan player = field(host.screen(), "playerActor");
        assertEquals(15, player.gridPos[0]);
        assertEquals(1, player.gridPos[1]);
    }

    @Test
    public void aPathOfOneCellEndsWhereItStarts() {
        Host host = play(1, 0);
        for (Ghost ghost : PlayTest.<List<Ghost>>field(host.screen(), "ghosts")) ghost.paused = true;
        PacboyGame app = (PacboyGame) host.game();
        PacMan player = field(host.screen(), "playerActor");
        assertTrue(host.until(6, () -> PlayTest.<Boolean>field(player, "started")));
        player.setPath(new ArrayList<>(List.of(app.tiles[15][6]))); // its first path
        host.frames(3);
        assertTrue(player.awaitingPath);
        assertEquals(15, player.gridPos[0]);
        assertEquals(6, player.gridPos[1]);

        Bonus bonus = new Bonus(new ArrayList<>(List.of(app.tiles[15][6])), 1, app);
        bonus.update();
        assertFalse(bonus.visible);
        Eyes eyes = new Eyes(new ArrayList<>(List.of(app.tiles[7][6])), 1, app);
        eyes.update();
        assertFalse(eyes.visible);
    }

    @Test
    public void anActorsBodyTakesTheDampingItIsGiven() {
        World world = new World(new Vector2(0, 0), false);
        Body body = new BodyFactory(new OrthographicCamera()).createBody(world, BodyDef.BodyType.DynamicBody,
                0.01f, 0.01f, 0.5f, 0.25f, 0, 0, 1, (short) 96, (short) 96);
        assertEquals(0.5f, body.getLinearDamping(), 0);
        assertEquals(0.25f, body.getAngularDamping(), 0);
        world.dispose();
    }

    @Test
    public void theFiftiethDotBringsABonusThatScoresItsPointsWhenEaten() {
        Host host = play(1, 0);
        // The ghosts wait in the house (paused), so none meets the player in the chase.
        for (Ghost ghost : PlayTest.<List<Ghost>>field(host.screen(), "ghosts")) ghost.paused = true;
        // Reaching 50 dots by hand takes minutes of dodging: this life has eaten 48.
        PacMan player = field(host.screen(), "playerActor");
        player.dotsEaten = 48;
        List<Bonus> board = field(host.screen(), "bonuses");

        touchCell(host, 15, 8); // the start cell's dot: 49
        assertTrue(board.isEmpty());
        assertTrue(host.until(8, () -> player.dotsEaten == 50));
        assertEquals(1, board.size());
        Bonus bonus = board.get(0);
        assertEquals(100, bonus.points);

        // Chase it: touch each cell it walks into until the player meets it.
        int[] chased = {-1, -1};
        assertTrue(host.until(20, () -> {
            if (bonus.visible && (bonus.gridIndex[0] != chased[0] || bonus.gridIndex[1] != chased[1])) {
                chased[0] = bonus.gridIndex[0];
                chased[1] = bonus.gridIndex[1];
                touchCell(host, chased[0], chased[1]);
            }
            return PlayTest.<Integer>field(host.screen(), "score") == 100;
        }));
        assertEquals("100", label(host, "100"));
        assertTrue(host.until(2, board::isEmpty));
    }

    @Test
    public void anExtraLifeEveryTenThousandPoints() {
        Host host = play(1, 0);
        // 9980 points already earned towards the next life.
        setField(host.screen(), "extraLifeProgress", 9980);

        touchCell(host, 15, 8); // the start cell's dot: 9990
        assertEquals(3, lives(host));
        assertTrue(host.until(8, () -> "Score 20".equals(label(host, "Score"))));
        assertEquals(4, lives(host));
        assertTrue(host.until(3, () -> "Score 30".equals(label(host, "Score"))));
        assertEquals(4, lives(host));
    }
}
