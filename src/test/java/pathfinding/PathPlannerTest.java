/*
 * Tests PathPlanner on small boards built from strings of '#' and '.'. Each plan asks for a path
 * from the player to the touched cell, as the game does. The tests check the path length, that no
 * cell is a wall, straight or diagonal steps depending on the level type, and the 30-step limit.
 * One test checks that a search state still holds its own last move after another step is taken
 * from the same parent.
 */
package pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.PacboyGame;
import game.Cell;
import java.util.List;
import org.junit.Test;

/** The touch planner: shortest way around walls, straight moves on a plain level, diagonals on a circle one, at most 30 steps. */
public class PathPlannerTest {

    /** A board of the given rows, '#' a wall; circleLevel marks a circle level. */
    private static PacboyGame board(boolean circleLevel, String... rows) {
        PacboyGame game = new PacboyGame(null);
        game.circleLevel = circleLevel;
        // The width comes from the first row, so every row must have the same length.
        game.tiles = new Cell[rows.length][rows[0].length()];
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                // Walls get a Cell too, so the planner never meets a null tile.
                game.tiles[r][c] = new Cell(r, c);
                game.tiles[r][c].walkable = rows[r].charAt(c) != '#';
            }
        }
        return game;
    }

    /** The planner is asked as GameScreen.touchDown asks it: goal = the player, start = the touched cell. */
    private static List<Cell> plan(PacboyGame game, int playerRow, int playerCol, int row, int col) {
        PathPlanner planner = new PathPlanner(game.tiles.length, game.tiles[0].length, game);
        planner.findPath(playerRow, playerCol, row, col);
        return planner.getPath();
    }

    @Test
    public void findsTheShortestWayAroundWallsStraightOnPlainLevelsDiagonalOnCircleLevels() {
        String[] rows = {
                "#######",
                "#.....#",
                "#.###.#",
                "#...#.#",
                "#######"};
        // The only way runs (3,1),(2,1),(1,1),(1,2),(1,3),(1,4),(1,5),(2,5), which is eight cells,
        // and stops one step short of (3,5).
        List<Cell> path = plan(board(false, rows), 3, 1, 3, 5);
        // From the player at (3,1) round the wall to the cell before the touched (3,5): 8 steps.
        assertEquals(8, path.size());
        assertEquals(3, path.get(0).row);
        assertEquals(1, path.get(0).col);
        Cell last = path.get(path.size() - 1);
        assertEquals(1, Math.abs(last.row - 3) + Math.abs(last.col - 5));
        for (int i = 0; i < path.size(); i++) {
            Cell cell = path.get(i);
            assertTrue("wall at " + cell.row + "," + cell.col, rows[cell.row].charAt(cell.col) == '.');
            if (i > 0) {
                Cell prev = path.get(i - 1);
                assertEquals("straight step", 1, Math.abs(cell.row - prev.row) + Math.abs(cell.col - prev.col));
            }
        }

        String[] open = {"######", "#....#", "#....#", "#....#", "#....#", "######"};
        // From (1,1) to (4,4), straight moves list 6 cells and diagonal moves list
        // (1,1),(2,2),(3,3); the touched cell itself is never included.
        assertEquals(6, plan(board(false, open), 1, 1, 4, 4).size());
        assertEquals(3, plan(board(true, open), 1, 1, 4, 4).size());
    }

    @Test
    public void eachSearchStateKeepsTheMoveThatLedToIt() {
        // A 3 × 3 grid, all false by Java's default.
        boolean[][] grid = new boolean[3][3];
        BoolPathState straight = new BoolPathState(grid);
        straight.reset(0, 0, 1, 1);
        BoolPathState up = straight.step(Movement.UP);
        // If step changed its own state instead of returning a new one, this second step would
        // overwrite UP with RIGHT.
        straight.step(Movement.RIGHT);
        assertEquals(Movement.UP, up.getLastMove());

        DirPathState diagonal = new DirPathState(grid);
        diagonal.reset(0, 0, 1, 1);
        DirPathState upRight = diagonal.step(Direction.UP2);
        diagonal.step(Direction.LEFT);
        assertEquals(Direction.UP2, upRight.getLastMove());
    }

    @Test
    public void givesNoPathBeyondThirtySteps() {
        // The open cells are columns 1 to 32. Reaching column 31 lists columns 1 to 30, which is
        // 30 cells; column 32 would need 31, so the result is empty.
        String corridor = "#" + ".".repeat(32) + "#";
        String wall = "#".repeat(34);
        PacboyGame game = board(false, wall, corridor, wall);
        assertEquals(30, plan(game, 1, 1, 1, 31).size());
        assertEquals(0, plan(game, 1, 1, 1, 32).size());
    }
}
