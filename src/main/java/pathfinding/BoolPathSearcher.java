/*
 * Finds the first move of a shortest route to a goal by breadth-first search over a boolean grid
 * in which true marks a blocked cell, and turns that move into a new state one step further on.
 * nextState runs one full search for each step, so walking a route of n moves costs n searches.
 * The rows and columns given to the constructor size the visited array and must match the grid,
 * which is indexed [y][x].
 */
package pathfinding;

import java.util.ArrayDeque;
import java.util.Queue;

public class BoolPathSearcher  {
        private final int  rows;
        private final int  columns;

        
        public  BoolPathSearcher (int rows, int columns) {
             this.rows = rows;
             this.columns = columns;
        }
	
    // Breadth-first search; returns the first move of a shortest path to the goal
    private Movement findFirstMove(boolean[][] grid, int x, int y, int goalX, int goalY) {
        Queue<BoolNode> queue = new ArrayDeque<>();
        boolean[][] visited = new boolean[rows][columns];

        // Marking the start visited before the loop keeps it from being queued again as a
        // neighbour.
        visited[y][x] = true;
        queue.add(new BoolNode(x, y, null));

        while (!queue.isEmpty()) {
        	BoolNode current = queue.poll();

            for (Movement move : Movement.values()) {
                int next_x = current.x + move.getDx();
                int next_y = current.y + move.getDy();

                // Neighbours of the start carry their own move, and every later node inherits the
                // move its ancestor took to leave the start, so whichever node reaches the goal
                // already holds the answer.
                Movement firstMove = current.move != null ? current.move : move;
                
                // The goal is tested before the blocked check, so it is returned even when its own
                // cell is marked true in the grid.
                if (next_x == goalX && next_y == goalY) {
                    return firstMove;
                }

                if (!grid[next_y][next_x] && !visited[next_y][next_x]) {
                    visited[next_y][next_x] = true;
                    queue.add(new BoolNode(next_x,next_y,firstMove));
                }
            }
        }
        // Reached once every open cell reachable from the start has been expanded without touching
        // the goal.
        throw new IllegalStateException("No path found");
    }
 	
      // Returns a new state one step along a shortest path towards the goal
      public BoolPathState nextState(BoolPathState boolPathState) {
      Movement move = findFirstMove(boolPathState.getGrid(),boolPathState.getX(), boolPathState.getY(), boolPathState.getGoalX(), boolPathState.getGoalY());
      return (boolPathState.step(move == null ? boolPathState.getLastMove() : move));
      } 	

        /**
         * Queue entry holding a cell and the first move from the start on the route that reached
         * it, which is null only for the start itself.
         */
        private static class BoolNode {
        	final int x;
        	final int y;
            final Movement move;

        	public BoolNode (int x, int y, Movement move) {
            	this.x = x;
            	this.y = y;
            	this.move = move;
            }
        }
}
