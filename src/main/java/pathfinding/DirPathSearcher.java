/*
 * Finds the first Direction of a shortest route to a goal by breadth-first search over a boolean
 * grid where true means blocked, then steps a DirPathState by it. nextState runs one search for
 * each move taken. The constructor's rows and columns size the visited array and must match the
 * grid, which is indexed [y][x].
 */
package pathfinding;

import java.util.ArrayDeque;
import java.util.Queue;

public class DirPathSearcher  {
        private final int  rows;
        private final int  columns;

        
        public  DirPathSearcher (int rows, int columns) {
             this.rows = rows;
             this.columns = columns;
        }

	// Breadth-first search; returns the first move of a shortest path to the goal
	private Direction findFirstMove(boolean[][] grid, int x, int y, int goalX, int goalY) {
        Queue<DirNode> queue = new ArrayDeque<>();
      boolean[][] visited = new boolean[rows][columns];

        // The start is marked visited up front so it is never queued again.
        visited[y][x] = true;
        queue.add(new DirNode(x, y, null));

        while (!queue.isEmpty()) {
        	DirNode current = queue.poll();

            for (Direction move : Direction.values()) {
                int next_x = current.x + move.getDx();
                int next_y = current.y + move.getDy();

                // Ties go to the earlier Direction constant. On an open grid with start (2,2) and
                // goal (4,2), the node (3,1) reached by UP2 is dequeued before (3,2) reached by
                // RIGHT, and its DOWN4 neighbour is the goal, so UP2 is returned.
                Direction firstMove = current.move != null ? current.move : move;
                
                if (next_x == goalX && next_y == goalY) {
                    return firstMove;
                }

                // The goal check comes first, so a goal cell marked blocked is still accepted.
                if (!grid[next_y][next_x] && !visited[next_y][next_x]) {
                    visited[next_y][next_x] = true;
                    queue.add(new DirNode(next_x,next_y,firstMove));
                }
            }
        }
        throw new IllegalStateException("No path found");
    }
 	
      // Returns a new state one step along a shortest path towards the goal
      public DirPathState nextState(DirPathState dirPathState) {
      Direction move = findFirstMove(dirPathState.getGrid(),dirPathState.getX(), dirPathState.getY(), dirPathState.getGoalX(), dirPathState.getGoalY());
      return (dirPathState.step(move == null ? dirPathState.getLastMove() : move));
      } 	

        /**
         * A cell plus the first Direction taken from the start to reach it; that Direction is null
         * only for the start.
         */
        private static class DirNode {
        	final int x;
        	final int y;
            final Direction move;

        	public DirNode (int x, int y, Direction move) {
            	this.x = x;
            	this.y = y;
            	this.move = move;
            }
        }
}
