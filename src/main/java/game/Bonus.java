/*
 * Moves a bonus item across the board along a list of Cells at a fixed speed, then hides it. The
 * constructor picks the sprite and point value from the type, starts at the first cell, and calls
 * advance for the first segment. Each update moves position along direction and keeps the sprite,
 * collider and area centred on it. When the collider covers the target tile centre, update snaps
 * to that tile and calls advance for the next segment. advance and update share pathIndex,
 * direction and targetPosition. After the last cell is reached, the next update sets visible to
 * false.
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

public class Bonus {

	private PacboyGame board;
	private ArrayList path;
	private boolean reachedEnd;
	private boolean active = true;
	public Vector2 targetPosition;
	private Vector2 direction;
	private int pathIndex;
	private int pathSize;
	private TextureRegion region;
	public boolean visible;
	public int endRow, endCol;
	public Vector2 position;
	public Sprite sprite;
	public float speed;
	public float x, y;
	public Rectangle collider;
	public int[] gridIndex = {0,0};
	public Rectangle area;
	int timer = 0;
	public int points;

	public Bonus(ArrayList path, int type, PacboyGame board) {
		this.board = board; 
		this.path = path;
		pathSize = path.size();
		// Types 1 to 8 give points from 100 up to 5000.
		switch (type) {
			case 1: region = board.assets.getGameAtlas().findRegion("bonus1"); points = 100; break;
			case 2: region = board.assets.getGameAtlas().findRegion("bonus2"); points = 300; break;
			case 3: region = board.assets.getGameAtlas().findRegion("bonus3"); points = 500; break;
			case 4: region = board.assets.getGameAtlas().findRegion("bonus4"); points = 700; break;
			case 5: region = board.assets.getGameAtlas().findRegion("bonus5"); points = 1000; break;
			case 6: region = board.assets.getGameAtlas().findRegion("bonus6"); points = 2000; break;
			case 7: region = board.assets.getGameAtlas().findRegion("bonus7"); points = 3000; break;
			case 8: region = board.assets.getGameAtlas().findRegion("bonus8"); points = 5000; break;
			default: break;
		}		
		// Units per update call, not per second.
		speed = 0.25f;
	 	sprite = new Sprite(region);
	 	sprite.setSize(board.cellWidth, board.cellHeight);
	 	visible = true;
		sprite.setPosition(0, 0);
		x = ((Cell)path.get(0)).worldX;
		y = ((Cell)path.get(0)).worldY;
		endRow = ((Cell)path.get(path.size()-1)).row;
		endCol = ((Cell)path.get(path.size()-1)).col;
		position = new Vector2(x, y);
		collider = new Rectangle();
		// The collider is an eighth of a tile, so a target counts as reached only within a
		// sixteenth of a tile of the centre. speed must stay below cellWidth/8 and cellHeight/8, or
		// a step could pass the target.
		collider.setSize(board.cellWidth/8f, board.cellHeight/8f);
		collider.setPosition(x - collider.getWidth()/2, y - collider.getHeight()/2);
		area = new Rectangle();
		area.setSize(board.cellWidth, board.cellHeight);
		area.setPosition(x - area.getWidth()/2, y - area.getHeight()/2);
		// Sets the first direction and target, which update relies on. A path of one cell has
		// none: the bonus is at its end already.
		advance();
		// In a three-cell path, pathIndex starts at 1 here, with cell 1 as the target.
		reachedEnd = pathSize < 2;
	}

	private Vector2 directionBetween(float x1, float y1, float x2, float y2) {
		Vector2 p1, p2;
		p1 = new Vector2(x2, y2);
		p2 = new Vector2(x1, y1);
		return p1.sub(p2);
	}

	/**
	 * pathIndex always ends as the index of the current target cell. direction is left
	 * unnormalised, from the source tile centre to the target tile centre.
	 */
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
		// Runs while the end has not been reached; the else branch hides the bonus on the call
		// after that.
		if (pathIndex <= pathSize-1 & !reachedEnd) {
			// nor brings direction back to unit length on every call, so scaling it by speed each
			// update never compounds.
			direction.nor();
			direction.scl(speed);
			position.x = position.x + direction.x;
			position.y = position.y + direction.y;
			sprite.setPosition(position.x - sprite.getWidth()/2, position.y - sprite.getHeight()/2);
			collider.setPosition(position.x - collider.getWidth()/2, position.y - collider.getHeight()/2);
			area.setPosition(position.x - area.getWidth()/2, position.y - area.getHeight()/2);			
			// grid cell (row, column) under the collider
			int col = MathUtils.ceil((collider.x-board.boardLeft)/board.cellWidth);
			int row = MathUtils.ceil((board.boardTop-collider.y)/board.cellHeight);
			gridIndex[0] = row-1;
			gridIndex[1] = col-1;
			if (collider.contains(targetPosition.x, targetPosition.y)) {
				// In a three-cell path, reaching cell 1 gives pathIndex 1, which is not 2, so
				// advance targets cell 2. Reaching cell 2 gives pathIndex 2 and ends the walk.
				if (pathIndex != pathSize-1) {
					col = MathUtils.ceil((collider.x-board.boardLeft)/board.cellWidth);
					row = MathUtils.ceil((board.boardTop-collider.y)/board.cellHeight);
					gridIndex[0] = row-1;
					gridIndex[1] = col-1;				
					// Snapping to the tile centre removes the drift left by fixed steps before the
					// next segment begins.
					position.x = board.tiles[gridIndex[0]][gridIndex[1]].worldX;
					position.y = board.tiles[gridIndex[0]][gridIndex[1]].worldY;
					sprite.setPosition(position.x - sprite.getWidth()/2, position.y - sprite.getHeight()/2);
					collider.setPosition(position.x - collider.getWidth()/2, position.y - collider.getHeight()/2);
					area.setPosition(position.x - area.getWidth()/2, position.y - area.getHeight()/2);
					advance();
				}
				else {
					sprite.setPosition(board.tiles[gridIndex[0]][gridIndex[1]].worldX - sprite.getWidth()/2, board.tiles[gridIndex[0]][gridIndex[1]].worldY - sprite.getHeight()/2);
					collider.setPosition(position.x - collider.getWidth()/2, position.y - collider.getHeight()/2);
					area.setPosition(position.x - area.getWidth()/2, position.y - area.getHeight()/2);
					reachedEnd = true;
				}
			}
		}
		else {
			// Keeps the position on the last tile found under the collider while the bonus is
			// hidden.
			position.x = board.tiles[gridIndex[0]][gridIndex[1]].worldX;
			position.y = board.tiles[gridIndex[0]][gridIndex[1]].worldY;
			visible = false;
		}
	}
	
}
