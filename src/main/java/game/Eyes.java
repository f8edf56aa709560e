/*
 * Moves a ghost's eyes along a list of Cells, much as a bonus moves, but faster and with a smaller
 * sprite and no area rectangle. advance sets the segment from the cell at pathIndex to the next
 * one and moves pathIndex to that target. update steps toward the target, snaps to the tile when
 * the collider covers its centre, and asks advance for the next segment. After the last cell the
 * eyes are marked finished, and the next update sets visible to false. ghostKind is only stored
 * for callers.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import app.core.PacboyGame;

import java.util.ArrayList;

public class Eyes {

	private PacboyGame board;
	private final ArrayList path;
	private boolean finished;
	public Vector2 targetPosition;
	private Vector2 direction;
	private int pathIndex;
	private final int pathSize;
	private final float speed;
	public boolean visible;
	public int endRow, endCol;
	public int ghostKind;
	public Vector2 position;
	public Sprite sprite;
	public float x, y;
	public Rectangle collider;
	public int[] gridIndex = {0,0};
	TextureRegion region;

	public Eyes(ArrayList path, int ghostKind, PacboyGame board) {
		this.board = board; 
		this.ghostKind = ghostKind;
		this.path = path;
		pathSize = path.size();
		region = board.assets.getGameAtlas().findRegion("eyes");
		// The step must stay below an eighth of a tile to avoid passing the target: 0.45 needs
		// cells wider and taller than 3.6 units.
		speed = 0.45f;
	 	sprite = new Sprite(region);
	 	// Half a tile wide and three tenths of a tile high; a cell height of 40 gives a height of 12.
	 	sprite.setSize(board.cellWidth/2f, board.cellHeight/2f * 3f/5f);
	 	visible = true;
		sprite.setPosition(((Cell)path.get(0)).worldX-sprite.getWidth()/2, ((Cell)path.get(0)).worldY-sprite.getHeight()/2);
		x = ((Cell)path.get(0)).worldX;
		y = ((Cell)path.get(0)).worldY;
		endRow = ((Cell)path.get(path.size()-1)).row;
		endCol = ((Cell)path.get(path.size()-1)).col;
		position = new Vector2(x, y);
		collider = new Rectangle();
		// The target counts as reached only when its centre falls inside this eighth-of-a-tile
		// square around the position.
		collider.setSize(board.cellWidth/8f, board.cellHeight/8f);
		collider.setPosition(x - collider.getWidth()/2, y - collider.getHeight()/2);
		advance();
		// A path of one cell gives no direction: the eyes are home already.
		finished = pathSize < 2;
	}

	private Vector2 directionBetween(float x1, float y1, float x2, float y2) {
		Vector2 p1, p2;
		p1 = new Vector2(x2, y2);
		p2 = new Vector2(x1, y1);
		return p1.sub(p2);
	}

	private void advance() {
		if (pathIndex < path.size()) {
			Cell source = (Cell)path.get(pathIndex);
			x = ((Cell)path.get(pathIndex)).worldX-sprite.getWidth()/2;
			y = ((Cell)path.get(pathIndex)).worldY-sprite.getHeight()/2;
			if (pathIndex<pathSize-1) {
				Cell dest = (Cell)path.get(pathIndex+1);
				direction = directionBetween(board.tiles[source.row][source.col].worldX, board.tiles[source.row][source.col].worldY, board.tiles[dest.row][dest.col].worldX, board.tiles[dest.row][dest.col].worldY);
				targetPosition = new Vector2(board.tiles[dest.row][dest.col].worldX, board.tiles[dest.row][dest.col].worldY);
				pathIndex++;
			}	
		}
	}

	public void render(SpriteBatch spriteBatch, float p) {
		sprite.draw(spriteBatch, 1);
	}
	
	public void update() {
		if (pathIndex <= pathSize-1 & !finished) {
			direction.nor();
			direction.scl(speed);
			// Sprite and collider are placed at the stepped position first, then position is moved
			// to match.
			sprite.setPosition(position.x + direction.x - sprite.getWidth()/2, position.y + direction.y - sprite.getHeight()/2);
			collider.setPosition(position.x + direction.x - collider.getWidth()/2, position.y + direction.y - collider.getHeight()/2);
			position.x = position.x + direction.x;
			position.y = position.y + direction.y;	
			
			// grid cell (row, column) under the collider
			int col = MathUtils.ceil((collider.x-board.boardLeft)/board.cellWidth);
			int row = MathUtils.ceil((board.boardTop-collider.y)/board.cellHeight);
			gridIndex[0] = row-1;
			gridIndex[1] = col-1;
			if (collider.contains(targetPosition.x, targetPosition.y)) {
				// pathIndex is the index of the target cell, so equality with pathSize-1 means the
				// last cell has just been reached.
				if (pathIndex != pathSize-1) {
					col = MathUtils.ceil((collider.x-board.boardLeft)/board.cellWidth);
					row = MathUtils.ceil((board.boardTop-collider.y)/board.cellHeight);
					gridIndex[0] = row-1;
					gridIndex[1] = col-1;				
					// Snapping to the tile centre stops small step errors from piling up over many
					// tiles.
					position.x = board.tiles[gridIndex[0]][gridIndex[1]].worldX;
					position.y = board.tiles[gridIndex[0]][gridIndex[1]].worldY;
					sprite.setPosition(position.x - sprite.getWidth()/2, position.y - sprite.getHeight()/2);
					advance();
				}
				else {
					// Only the sprite is snapped here; position keeps its last stepped value.
					sprite.setPosition(board.tiles[gridIndex[0]][gridIndex[1]].worldX - sprite.getWidth()/2, board.tiles[gridIndex[0]][gridIndex[1]].worldY - sprite.getHeight()/2);
					finished = true;
				}
			}
		}
		else {
			visible = false;
		}
	}
	


}
