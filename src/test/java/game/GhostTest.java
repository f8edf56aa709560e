package game;

import static game.PlayTest.field;
import static game.PlayTest.label;
import static game.PlayTest.lives;
import static game.PlayTest.play;
import static game.PlayTest.touchCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.PacboyGame;
import app.game.MenuScreen;
import com.badlogic.gdx.utils.TimeUtils;
import it.brinolix.pacboy.Host;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ghosts of level 1 (house cells (6,6), (7,5), (7,6), (7,7)) and the power pellet. */
@RunWith(RobolectricTestRunner.class)
public class GhostTest {

    private static boolean over(Host host) {
        return field(host.screen(), "gameState") == GameState.Failure;
    }

    @Test
    public void caughtThePlayerLosesALifeAndRespawnsUntilGameOverThenRepeatOrHome() {
        // Level 1 of the second hundred: shown as 101, with faster ghosts.
        RuntimeEnvironment.getApplication().getSharedPreferences("pacboy", 0).edit().putInt("steplevels", 1).commit();
        Host host = play(1, 0);
        assertEquals("Level-101", label(host, "Level-"));
        List<Ghost> ghosts = field(host.screen(), "ghosts");
        assertEquals(4, ghosts.size());
        for (Ghost ghost : ghosts) assertTrue("waits in the house", ghost.frozen);
        PacMan first = field(host.screen(), "playerActor");

        assertTrue(host.until(15, () -> lives(host) == 2));
        assertTrue(host.until(3, () -> field(host.screen(), "playerActor") != first));
        PacMan second = field(host.screen(), "playerActor");
        assertTrue(second.alive);
        assertEquals(15, second.gridPos[0]);
        assertEquals(6, second.gridPos[1]);
        assertEquals("Ready!", label(host, "Ready"));

        assertTrue(host.until(30, () -> over(host)));
        assertEquals(0, lives(host));
        assertEquals("GAME OVER", Host.text(host.actor("labelTitle")));
        host.seconds(1.2f); // the panel slides in
        host.tap("buttonRepeat");
        assertTrue(host.until(3, () -> lives(host) == 3));
        assertEquals(GameState.Active, field(host.screen(), "gameState"));
        assertEquals("Level-101", label(host, "Level-"));

        // To reach the next GAME OVER in one more catch, this game has no lives left.
        PlayTest.<List<?>>field(host.screen(), "lifeSprites").clear();
        assertTrue(host.until(15, () -> over(host)));
        host.seconds(1.2f);
        host.tap("buttonLeft");
        assertTrue(host.screen() instanceof MenuScreen);
    }

    @Test
    public void aPowerPelletFrightensTheGhostsWhichAreEatenForDoublingPointsAndComeBack() {
        Host host = play(1, 0);
        List<Ghost> ghosts = field(host.screen(), "ghosts");
        List<?> eyes = field(host.screen(), "eyes");
        // The ghosts wait in the house (paused) until all four are free to leave: from then on
        // they move by frames only, as the player does, on the targets that play() seeded.
        for (Ghost ghost : ghosts) ghost.paused = true;
        assertTrue(host.until(8, () -> ghosts.stream().noneMatch(ghost -> ghost.frozen)));
        long touched = System.nanoTime();
        touchCell(host, 20, 1); // ten cells to the bottom-left pellet
        // eleven dots and the pellet's 50
        assertTrue(label(host, "Score"), host.until(10, () -> "Score 160".equals(label(host, "Score"))));
        Set<Ghost> before = new HashSet<>(ghosts);
        PacboyGame app = (PacboyGame) host.game();
        for (Ghost ghost : ghosts) {
            assertTrue(ghost.frightened);
            Cell target = field(ghost, "target"); // an escape corner, as a cell of the board
            assertSame(app.tiles[target.row][target.col], target);
        }

        // Only the roamers (kinds 3 and 4) leave, to be chased until both are eaten: a chaser eaten
        // early would come back chasing before the others' fright is over, and kind 2 turns
        // chaser on a clock of real time. Chase the nearest.
        for (Ghost ghost : ghosts) ghost.paused = ghost.kind <= 2;
        Set<String> shown = new HashSet<>();
        assertTrue(host.until(9, () -> {
            for (String points : new String[] {"200", "400", "800"}) {
                if (points.equals(label(host, points))) shown.add(points);
            }
            if (PlayTest.<Integer>field(host.screen(), "score") >= 650) return true;
            PacMan player = field(host.screen(), "playerActor");
            Ghost nearest = null;
            for (Ghost ghost : ghosts) {
                if (ghost.frightened && ghost.kind > 2 && (nearest == null || distance(ghost, player) < distance(nearest, player))) nearest = ghost;
            }
            if (nearest != null) touchCell(host, nearest.cell[0], nearest.cell[1]);
            return false;
        }));
        assertEquals(50 + 200 + 400, (int) PlayTest.<Integer>field(host.screen(), "score"));
        assertTrue(shown.toString(), shown.contains("200") && shown.contains("400"));
        assertFalse(eyes.isEmpty());
        // Back to the bottom-left corner, away from the house the eaten ghosts come back to.
        PacMan player = field(host.screen(), "playerActor");
        assertTrue(host.until(6, () -> {
            touchCell(host, 20, 1);
            return player.gridPos[0] >= 15;
        }));

        // The eyes walk home, where the ghost comes out again; the ghosts flash from 80 % of level
        // 1's 10000 - 70 ms and are no longer frightened at 100 %, each no sooner than that after
        // the touch that led to the pellet.
        boolean[] back = {false};
        long[] flashed = {0}, end = {0};
        assertTrue(host.until(14, () -> {
            back[0] |= lives(host) == 3 && eyes.isEmpty() && ghosts.size() == 4 && !before.containsAll(ghosts);
            if (flashed[0] == 0 && ghosts.stream().anyMatch(ghost -> ghost.flashing)) flashed[0] = System.nanoTime() - touched;
            if (flashed[0] > 0 && end[0] == 0 && ghosts.stream().noneMatch(ghost -> ghost.flashing)) {
                assertEquals("not caught while they were frightened", 3, lives(host));
                end[0] = System.nanoTime() - touched;
            }
            return back[0] && end[0] > 0;
        }));
        assertTrue(flashed[0] / 1000000 + " ms", flashed[0] >= 7944_000_000L);
        assertTrue(end[0] / 1000000 + " ms", end[0] >= 9930_000_000L);
    }

    @Test
    public void theFrightEndsOnAFrameOfTheGame() throws InterruptedException {
        // Past the first hundred levels a fright lasts 3000 ms.
        RuntimeEnvironment.getApplication().getSharedPreferences("pacboy", 0).edit().putInt("steplevels", 1).commit();
        Host host = play(1, 0);
        List<Ghost> ghosts = field(host.screen(), "ghosts");
        for (Ghost ghost : ghosts) ghost.paused = true;
        touchCell(host, 20, 1);
        assertTrue(host.until(10, () -> ghosts.stream().allMatch(ghost -> ghost.frightened)));

        // Its flash and its end wait for the render thread, which changes the same list.
        Thread.sleep(3500);
        assertTrue(ghosts.stream().allMatch(ghost -> ghost.frightened && !ghost.flashing));
        assertTrue(PlayTest.<Boolean>field(host.screen(), "frightActive"));
        host.frames(1);
        assertTrue(ghosts.stream().noneMatch(ghost -> ghost.frightened || ghost.flashing));
        assertFalse(PlayTest.<Boolean>field(host.screen(), "frightActive"));
    }

    /** The clock of kind 2's turns between chasing and roaming. */
    @Test
    public void aStoppedStopwatchKeepsItsTime() throws InterruptedException {
        Stopwatch watch = new Stopwatch(null);
        watch.start(TimeUtils.millis() - 500);
        watch.stop();
        long stopped = watch.getElapsed();
        Thread.sleep(20);
        assertEquals(stopped, watch.getElapsed());
    }

    private static int distance(Ghost ghost, PacMan player) {
        return Math.abs(ghost.cell[0] - player.gridPos[0]) + Math.abs(ghost.cell[1] - player.gridPos[1]);
    }
}
