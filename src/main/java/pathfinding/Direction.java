/*
 * Eight unit moves, namely four axis steps and four diagonals, each given as a column change dx
 * and a row change dy. UP raises y by 1 and DOWN lowers it by 1.
 */
package pathfinding;

public enum Direction {
	UP (0,1),
	UP2 (1,-1),
	RIGHT (1,0),
	DOWN4 (1,1),
	DOWN (0,-1),
	DOWN6 (-1,1),
	LEFT (-1,0), 
	UP8(-1,-1);
	
	private final int dx;
	private final int dy;
	
	Direction (int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}
	public int getDx() {
		return(dx);
	}
	public int getDy() {
		return(dy);
	}	
}
