package pathfinding;

/**
 * The four straight moves used by BoolPathSearcher. Order of values() sets the order the searcher
 * tries neighbours, as in Direction.
 */
public enum Movement {
	UP (0,1),
	RIGHT (1,0),
	DOWN (0,-1),
	LEFT (-1,0);
	
	private final int dx;
	private final int dy;
	
	Movement (int dx, int dy) {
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
