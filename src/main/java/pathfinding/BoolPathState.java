/*
 * Holds a position, a goal and the blocked-cell grid used by BoolPathSearcher. step returns a
 * fresh instance one move away that shares the same grid array, while reset rewrites the position
 * and goal in place.
 */
package pathfinding;

public class BoolPathState {
	public int x;
	public int y;
	public int goalX;
	public int goalY;
	/**
	 * The move that the six-argument constructor was given: the step that led to this state.
	 */
	private Movement lastMove;
	private final boolean[][] grid;
	
	/**
	 * Leaves the position and goal at zero and lastMove null, so reset must be called before this
	 * state is searched from.
	 */
	public  BoolPathState (boolean[][] grid) {
		this.grid =grid;
	}
	
    public Movement getLastMove() {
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
     * Arguments come row-first: goal row, goal column, then current row and column. lastMove is
     * left unchanged.
     */
    public void reset(int goalY, int goalX, int y, int x) {
        this.goalX = goalX;
        this.goalY = goalY;
        this.x = x;
        this.y = y;
    }
    
    
    /**
     * For example, at (3,2) a move with dx 1 and dy 0 yields a new state at (4,2) with the same
     * goal and grid.
     */
    public BoolPathState step(Movement move) {
        return new BoolPathState(grid, goalX, goalY, x + move.getDx(), y + move.getDy(), move);
    }

    public BoolPathState(boolean[][] grid, int goalX, int goalY, int x, int y, Movement lastMove) {
        this.grid = grid;
        this.goalX = goalX;
        this.goalY = goalY;
        this.x = x;
        this.y = y;
        this.lastMove = lastMove;

    }
}
