/*
 * Plain data for one board square: position, walkability, and flags for dot, power pellet and
 * occupancy.
 */
package game;

public class Cell {
    public boolean walkable;
    public int row, col;
    public float worldX, worldY;
    public boolean hasDot = false;
    public boolean occupied = false;
    public boolean hasPowerPellet = false;

    public Cell(int row, int col) {
        this.col = col;
        this.row = row;
        walkable = true;
    }

    /**
     * Leaves row and col at zero.
     */
    public Cell(float x, float y, boolean w) {
        this.worldX = x;
        this.worldY = y;
        walkable = w;
    }
}
