/*
 * Holds a position, a goal and the shared blocked-cell grid for DirPathSearcher. step builds a new
 * instance offset by a Direction and reusing the same grid, while reset rewrites the position and
 * goal of an existing one.
 */
package pathfinding;

public class DirPathState {
	public int x;
	public int y;
	public int goalX;
	public int goalY;
	private final boolean[][] grid;
	/**
	 * The move that the six-argument constructor was given: the step that led to this state.
	 */
	private Direction lastMove;
	
	/**
	 * Position and goal start at zero and lastMove at null until reset is called.
	 */
	public  DirPathState (boolean[][] grid) {
		this.grid =grid;
	}
	
    public Direction getLastMove() {
		return lastMove;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
    public boolean[][] getGrid() {
		return grid;
	}
	public int getGoalX() {
		return goalX;
	}

	public int getGoalY() {
		return goalY;
	}

	public boolean isAtGoal() {
        return x == goalX && y == goalY;
    }

    /**
     * Arguments are row-first: goal row, goal column, current row, current column. lastMove keeps
     * its old value.
     */
    public void reset(int goalY, int goalX, int y, int x) {
        this.goalX = goalX;
        this.goalY = goalY;
        this.y = y;
        this.x = x;
    }
    
    
    public DirPathState step(Direction move) {
        return new DirPathState(grid, goalX, goalY, x + move.getDx(), y + move.getDy(), move);
    }

    public DirPathState(boolean[][] grid, int goalX, int goalY, int x, int y, Direction lastMove) {
        this.grid = grid;
        this.goalX = goalX;
        this.goalY = goalY;
        this.x = x;
        this.y = y;
        this.lastMove = lastMove;

    }
}
