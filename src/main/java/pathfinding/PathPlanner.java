/*
 * Builds a blocked-cell grid from the game's tiles and walks a route from start to goal by asking
 * a searcher for one step at a time, collecting each tile reached in trail. game.circleLevel picks
 * the Direction or the Movement searcher, and it is read in both the constructor and findPath.
 * getPath then copies the trail in reverse into a list that is reused across calls.
 */
package pathfinding;

import app.core.PacboyGame;
import game.Cell;

import java.util.ArrayList;

public class PathPlanner {
	
	private BoolPathState boolState;
	private DirPathState dirState;
	private BoolPathSearcher boolSearcher;
	private DirPathSearcher dirSearcher;
    private ArrayList<Cell> trail;
    private ArrayList<Cell> path;
    private PacboyGame game;
	
	public PathPlanner(int row, int col, PacboyGame pacboyGame) {
		this.game = pacboyGame;

	    boolean[][] grid = new boolean[row][col];
	    this.trail = new ArrayList<Cell>();
	    this.path = new ArrayList<Cell>();
		
	    for (int r = 0; r < row; r++){
	    	for (int c = 0; c < col; c++){
	    		// Non-walkable tiles become true, the value the searchers treat as blocked.
	    		grid[r][c] = !game.tiles[r][c].walkable;
	    	}
	    }
	     
		// Only one searcher and state pair is built; findPath must branch on circleLevel the same way.
		if (game.circleLevel) {
			dirSearcher = new DirPathSearcher(row, col);
		    dirState = new DirPathState(grid);
		 } else {
			boolSearcher = new BoolPathSearcher(row, col);
			boolState = new BoolPathState(grid);
		 }
	}

	/**
	 * Returns the same list object each time, refilled. For a trail A, B, C in walking order it
	 * holds C, B, A, with the goal tile first.
	 */
	public ArrayList<Cell> getPath() {
		this.path.clear();
		// reverse trail to make correct order
		for (int i = this.trail.size()-1 ; i >= 0 ; i--) {
			this.path.add(this.trail.get(i));
		}
		
		return path;
	}


	/**
	 * Arguments are row-first. The start tile is never added, only the tile reached after each
	 * step.
	 */
	public void findPath(int goalY, int goalX, int y, int x) {
		int i = 0;
		
		this.trail.clear();
		
		if (game.circleLevel) {
			dirState.reset(goalY, goalX, y, x);
			while (!dirState.isAtGoal() ) {
				dirState = dirSearcher.nextState(dirState);
				trail.add(game.tiles[dirState.y][dirState.x]);
				i++;
				// i counts the steps taken. On the 31st step without reaching the goal the trail
				// is emptied and getPath yields an empty list, so only routes of up to 30 steps
				// are kept.
				if (i > 30) {
					trail.clear();
					break;
				}
     		}
		} else {
			boolState.reset(goalY, goalX, y, x);
			while (!boolState.isAtGoal() ) {
				boolState = boolSearcher.nextState(boolState);
				trail.add(game.tiles[boolState.y][boolState.x]);
				i++;
				if (i > 30) {
					trail.clear();
					break;
				}
     		}
		}
	}
}
