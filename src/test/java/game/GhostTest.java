package game;

import static game.PlayTest.field;
import static game.PlayTest.label;
import static game.PlayTest.lives;
import static game.PlayTest.play;
import static game.PlayTest.touchCell;
import static game.PlayTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.PacboyGame;
import app.game.MenuScreen;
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

        assertTrue(until(host, 15, () -> lives(host) == 2));
        assertTrue(until(host, 3, () -> field(host.screen(), "playerActor") != first));
        PacMan second = field(host.screen(), "playerActor");
        assertTrue(second.alive);
        assertEquals(15, second.gridPos[0]);
        assertEquals(6, second.gridPos[1]);
        assertEquals("Ready!", label(host, "Ready"));

        assertTrue(until(host, 30, () -> over(host)));
        assertEquals(0, lives(host));
        assertEquals("GAME OVER", Host.text(host.actor("labelTitle")));
        host.seconds(1.2f); // the panel slides in
        host.tap("buttonRepeat");
        assertTrue(until(host, 3, () -> lives(host) == 3));
        assertEquals(GameState.Active, field(host.screen(), "gameState"));
        assertEquals("Level-101", label(host, "Level-"));

        // To reach the next GAME OVER in one more catch, this game has no lives left.
        PlayTest.<List<?>>field(host.screen(), "lifeSprites").clear();
        assertTrue(until(host, 15, () -> over(host)));
        host.seconds(1.2f);
        host.tap("buttonLeft");
        assertTrue(host.screen() instanceof MenuScreen);
    }

    @Test
    public void aPowerPelletFrightensTheGhostsWhichAreEatenForDoublingPointsAndComeBack() {
        Host host = play(1, 0);
        List<Ghost> ghosts = field(host.screen(), "ghosts");
        List<?> eyes = field(host.screen(), "fruitPaths");
        touchCell(host, 20, 1); // ten cells to the bottom-left pellet
        // eleven dots and the pellet's 50
        assertTrue(label(host, "Score"), until(host, 10, () -> "Score 160".equals(label(host, "Score"))));
        long frightenedAt = System.currentTimeMillis();
        Set<Ghost> before = new HashSet<>(ghosts);
        PacboyGame app = (PacboyGame) host.game();
        for (Ghost ghost : ghosts) {
            assertTrue(ghost.dead);
            Cell target = field(ghost, "target"); // an escape corner, as a cell of the board
            assertSame(app.tiles[target.row][target.col], target);
        }

        // Chase the nearest frightened roamer (kinds 3 and 4) until two ghosts are eaten; a chaser
        // eaten early would come back chasing before the others' fright is over.
        Set<String> shown = new HashSet<>();
        assertTrue(until(host, 9, () -> {
            for (String points : new String[] {"200", "400", "800"}) {
                if (points.equals(label(host, points))) shown.add(points);
            }
            if (PlayTest.<Integer>field(host.screen(), "score") >= 650) return true;
            PacMan player = field(host.screen(), "playerActor");
            Ghost nearest = null;
            for (Ghost ghost : ghosts) {
                if (ghost.dead && ghost.kind > 2 && (nearest == null || distance(ghost, player) < distance(nearest, player))) nearest = ghost;
            }
            if (nearest != null) touchCell(host, nearest.cell[0], nearest.cell[1]);
            return false;
        }));
        assertEquals(50 + 200 + 400, (int) PlayTest.<Integer>field(host.screen(), "score"));
        assertTrue(shown.toString(), shown.contains("200") && shown.contains("400"));
        assertFalse(eyes.isEmpty());
        // Back to the bottom-left corner, away from the house the eaten ghosts come back to.
        PacMan player = field(host.screen(), "playerActor");
        assertTrue(until(host, 6, () -> {
            touchCell(host, 20, 1);
            return player.gridPos[0] >= 15;
        }));

        // The eyes walk home, where the ghost comes out again; the ghosts flash from 80 % of level
        // 1's 10000 - 70 ms and are no longer frightened at 100 %.
        boolean[] back = {false}, flashed = {false};
        long[] end = {0};
        assertTrue(until(host, 14, () -> {
            back[0] |= lives(host) == 3 && eyes.isEmpty() && ghosts.size() == 4 && !before.containsAll(ghosts);
            flashed[0] |= ghosts.stream().anyMatch(ghost -> ghost.scared);
            if (flashed[0] && end[0] == 0 && ghosts.stream().noneMatch(ghost -> ghost.scared)) {
                assertEquals("not caught while they were frightened", 3, lives(host));
                end[0] = System.currentTimeMillis() - frightenedAt;
            }
            return back[0] && end[0] > 0;
        }));
        assertTrue(end[0] + " ms", end[0] > 9400 && end[0] < 10600);
    }

    private static int distance(Ghost ghost, PacMan player) {
        return Math.abs(ghost.cell[0] - player.gridPos[0]) + Math.abs(ghost.cell[1] - player.gridPos[1]);
    }
}
