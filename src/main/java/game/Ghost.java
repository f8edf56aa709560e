/*
 * Drives one maze enemy: it keeps a tile path, moves along it each tick and keeps a Box2D body in
 * step, then draws one of three looping sprite animations. The constructor picks a random walkable
 * goal, builds a path with computePath, commits it with retarget and advancePath, and then holds
 * the ghost still until a Timer fires. update moves movePosition by speed toward the current
 * waypoint, pushes it to the body with setTransform, and works out the current tile from the
 * hitbox. At each waypoint it either starts the next leg or, after setTarget, builds a new path.
 * path, pathIndex, pathLength, waypoint and direction are shared state: computePath must be
 * followed by retarget, which sets pathLength, before advancePath reads them.
 */
package game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Timer;

import app.core.PacboyGame;

import java.util.ArrayList;

public class Ghost {

    /**
     * The cell the ghost is heading for. computePath sets it to the last cell of the new path,
     * retarget sets it to a random walkable cell when a path is too short, and setTarget sets it
     * from outside.
     */
    private Cell target;
    //state variables
    public boolean flashing;
    /**
     * World coordinates of the next path cell; update treats a leg as finished once the hitbox
     * contains this point.
     */
    private com.badlogic.gdx.math.Vector2 waypoint;
    /**
     * Vector from the current path cell to the next one; update normalises and rescales it in
     * place on every call.
     */
    public com.badlogic.gdx.math.Vector2 direction;
    /**
     * Copy of path.size(), written only when retarget commits a path; advancePath and update
     * compare pathIndex against it.
     */
    private int pathLength;
    public Body body;
    private com.badlogic.gdx.graphics.g2d.TextureRegion currentFrame;
    /**
     * Separate clocks for the three animations, each advanced only while its own animation is
     * drawn.
     */
    private float normalTime, frightenedTime, flashTime;

    //hitbox variables
    int cooldown = 0;
    /**
     * False from a reported hit until the sensor is seen clear of the object again.
     */
    private boolean collisionArmed = true;

    //tile coordinates of the ghost
    public int[] cell = {0, 0};


    private PacboyGame level;

    private final World world;
    /**
     * Raw list of Cell objects the ghost follows; it starts as the spawn cell and computePath
     * replaces its contents.
     */
    private final ArrayList path;
    /**
     * Scratch list that computePath fills and then copies into path.
     */
    private final ArrayList pendingPath;
    /**
     * Values 1 to 4 choose the sprite and spawn delay; setSpeed gives kind 1 a 10% faster speed.
     */
    public int kind;
    public boolean visible;
    public boolean paused;
    public boolean frightened;
    /**
     * World units moved per update call before any setSpeed call.
     */
    private float speed;
    /**
     * Seconds the ghost stays frozen after construction; any kind outside 1 to 4 leaves it at 0.
     */
    private int spawnDelay;
    public boolean aggressive;
    /**
     * A tenth of the viewport width; the body is created at half this size and the sprite is drawn
     * at twice it.
     */
    private final float baseSize;
    private final float spriteSize;
    public float centerX, centerY;
    public int row, col;
    /**
     * Small square, a sixtieth of the viewport wide, centred on movePosition; it is used to detect
     * waypoint arrival and to derive cell.
     */
    public com.badlogic.gdx.math.Rectangle hitbox;
    /**
     * Larger square, a twentieth of the viewport wide, centred like hitbox; only checkCollision
     * tests it.
     */
    public com.badlogic.gdx.math.Rectangle sensorArea;
    private final BodyFactory bodyFactory;
    /**
     * Body world centre, refreshed by render before drawing.
     */
    public com.badlogic.gdx.math.Vector2 position;
    /**
     * Position that update advances and snaps to tile centres; the body is moved to it with
     * setTransform.
     */
    protected com.badlogic.gdx.math.Vector2 movePosition;
    private final com.badlogic.gdx.graphics.g2d.Animation walkAnim;
    private final com.badlogic.gdx.graphics.g2d.Animation frightenedAnim;
    private final com.badlogic.gdx.graphics.g2d.Animation flashAnim;
    /**
     * Set by setTarget; the next intermediate waypoint then triggers a new computePath toward
     * target instead of the next leg.
     */
    private boolean pendingReroute;
    /**
     * True once the last waypoint of the path has been reached; update then builds a new path.
     */
    protected boolean atGoal;
    /**
     * Index in path of the cell the current leg starts from; advancePath moves it forward by one.
     */
    private int pathIndex;
    /**
     * While true, update and checkCollision do nothing. It is set during the spawn delay and for
     * the length of a re-route.
     */
    public boolean frozen;

    /**
     * Builds the ghost at cell, creates its body and animations, plans a first path to a random
     * walkable tile, and leaves it frozen for spawnDelay seconds.
     */
    public Ghost(World world, OrthographicCamera camera, Cell cell, int kind, PacboyGame level) {
        this.level = level;
        this.world = world;
        this.path = new ArrayList();
        this.pendingPath = new ArrayList();
        this.path.add(cell);
        this.kind = kind;
        this.visible = true;
        this.paused = false;
        this.frightened = false;
        this.speed = 0.25F;
        com.badlogic.gdx.graphics.g2d.TextureRegion image = new com.badlogic.gdx.graphics.g2d.TextureRegion();
        // kind picks the atlas region and spawn delay; kinds 3 and 4 leave aggressive at its
        // default false.
        switch (kind) {
            case 2:
                this.aggressive = false;
                this.spawnDelay = 7;
                image.setRegion(level.assets.getGameAtlas().findRegion("ghost2"));
                break;
            case 1:
                this.aggressive = true;
                this.spawnDelay = 4;
                image.setRegion(level.assets.getGameAtlas().findRegion("ghost1"));
                break;
            case 3:
                this.spawnDelay = 6;
                image.setRegion(level.assets.getGameAtlas().findRegion("ghost3"));
                break;
            case 4:
                this.spawnDelay = 5;
                image.setRegion(level.assets.getGameAtlas().findRegion("ghost4"));
        }


        // All sizes scale with the viewport width: with a width of 60 the base is 6, the sprite
        // 12, the hitbox 1 and the sensor 3.
        this.baseSize = camera.viewportWidth/ 10;
        this.spriteSize = 2f * this.baseSize;
        this.centerX = cell.worldX;
        this.centerY = cell.worldY;
        this.row = cell.row;
        this.col = cell.col;
        this.hitbox = new com.badlogic.gdx.math.Rectangle();
        this.hitbox.setSize(camera.viewportWidth / 60, camera.viewportWidth / 60);
        // Both rectangles are offset by half their size so that they are centred on the cell's
        // world point.
        this.hitbox.setPosition(cell.worldX - this.hitbox.getWidth() / 2, cell.worldY - this.hitbox.getHeight() / 2);
        this.sensorArea = new com.badlogic.gdx.math.Rectangle();
        this.sensorArea.setSize(camera.viewportWidth / 20, camera.viewportWidth / 20);
        this.sensorArea.setPosition(cell.worldX - this.sensorArea.getWidth() / 2, cell.worldY - this.sensorArea.getHeight() / 2);
        this.bodyFactory = new BodyFactory(camera);
        this.position = new com.badlogic.gdx.math.Vector2(this.centerX, this.centerY);
        this.movePosition = new com.badlogic.gdx.math.Vector2(this.centerX, this.centerY);
        // The body is centred on the spawn point with half the base size as its size argument, and
        // group 0.
        this.createBody(this.position, this.baseSize / 2, (short) 0);
        // Each sheet is one row of six equal frames; a 240-pixel-wide region gives 40-pixel
        // frames, which loop every 0.72 s at 0.12 s per frame.
        com.badlogic.gdx.graphics.g2d.TextureRegion[][] walkSheet = image.split(image.getRegionWidth() / 6, image.getRegionHeight());
        com.badlogic.gdx.graphics.g2d.TextureRegion[] walkFrames = new com.badlogic.gdx.graphics.g2d.TextureRegion[6];
        int index = 0;

        for (int i = 0; i < 6; ++i) {
            walkFrames[index++] = walkSheet[0][i];
        }

        this.walkAnim = new com.badlogic.gdx.graphics.g2d.Animation(0.12F, walkFrames);
        com.badlogic.gdx.graphics.g2d.TextureRegion frightened = new com.badlogic.gdx.graphics.g2d.TextureRegion();
        frightened.setRegion(level.assets.getGameAtlas().findRegion("ghost5"));
        com.badlogic.gdx.graphics.g2d.TextureRegion[][] frightenedSheet = frightened.split(frightened.getRegionWidth() / 6, frightened.getRegionHeight());
        com.badlogic.gdx.graphics.g2d.TextureRegion[] frightenedFrames = new com.badlogic.gdx.graphics.g2d.TextureRegion[6];
        int j = 0;

        for (int i = 0; i < 6; ++i) {
            frightenedFrames[j++] = frightenedSheet[0][i];
        }

        this.frightenedAnim = new com.badlogic.gdx.graphics.g2d.Animation(0.12F, frightenedFrames);
        com.badlogic.gdx.graphics.g2d.TextureRegion flash = new com.badlogic.gdx.graphics.g2d.TextureRegion();
        flash.setRegion(level.assets.getGameAtlas().findRegion("ghost6"));
        com.badlogic.gdx.graphics.g2d.TextureRegion[][] flashSheet = flash.split(flash.getRegionWidth() / 6, flash.getRegionHeight());
        com.badlogic.gdx.graphics.g2d.TextureRegion[] flashFrames = new com.badlogic.gdx.graphics.g2d.TextureRegion[6];
        j = 0;

        for (int i = 0; i < 6; ++i) {
            flashFrames[j++] = flashSheet[0][i];
        }

        this.flashAnim = new com.badlogic.gdx.graphics.g2d.Animation(0.12F, flashFrames);
        // computePath starts from this.cell, so it has to hold the spawn tile before the first
        // path is planned.
        this.cell[0] = cell.row;
        this.cell[1] = cell.col;
        // MathUtils.random(int, int) includes both ends, so the pick lies in rows 1 to mapRows-2
        // and columns 1 to mapColumns-2, off the outer ring of tiles.
        int initialCellRow = MathUtils.random(1, MathUtils.ceil(level.mapRows - 2));
        int initialCellColumn = MathUtils.random(1, level.mapColumns - 2);
        Cell initialCell = level.tiles[initialCellRow][initialCellColumn];

        while (true) {
            // Resamples until a walkable tile is drawn, so at least one walkable interior tile
            // must exist.
            while (!initialCell.walkable) {
                initialCellRow = MathUtils.random(1, MathUtils.ceil(level.mapRows - 2));
                initialCellColumn = MathUtils.random(1, level.mapColumns - 2);
                initialCell = level.tiles[initialCellRow][initialCellColumn];
            }

            // If the walk moved at least one cell, retarget commits the path; otherwise it picks a
            // new random target, and the loop below retries until a path of two or more cells
            // exists.
            this.computePath(initialCell);
            this.retarget();

            while (this.path.size() <= 1) {
                this.computePath(this.target);
                this.retarget();
            }


            // pathIndex goes back to 0, so advancePath sets direction and waypoint for the first
            // leg again, leaving pathIndex at 1.
            this.pendingReroute = false;
            this.atGoal = false;
            this.pathIndex = 0;
            this.advancePath();
            // retarget cleared frozen while committing the path; it is set again here, and the
            // scheduled task clears it after spawnDelay seconds.
            this.frozen = true;
            Timer.schedule(new Timer.Task() {
                public void run() {
                    Ghost.this.frozen = false;
                }
            }, spawnDelay);
            return;
        }
    }

    /**
     * Sets up the leg from path[pathIndex] to path[pathIndex+1]. Coordinates come from level.tiles
     * by row and column. When pathIndex reaches pathLength-1, direction and waypoint keep their
     * old values. Example: with 3 cells, the calls move pathIndex 0→1 and 1→2, and a third call
     * changes nothing.
     */
    private void advancePath() {
        if (this.pathIndex <= this.path.size()) {
            Cell current = (Cell) this.path.get(this.pathIndex);
            if (this.pathIndex < this.pathLength - 1) {
                Cell next = (Cell) this.path.get(this.pathIndex + 1);
                this.direction = VectorMath.vectorBetween(this.level.tiles[current.row][current.col].worldX, this.level.tiles[current.row][current.col].worldY, this.level.tiles[next.row][next.col].worldX, this.level.tiles[next.row][next.col].worldY);
                this.waypoint = new com.badlogic.gdx.math.Vector2(this.level.tiles[next.row][next.col].worldX, this.level.tiles[next.row][next.col].worldY);
                ++this.pathIndex;
            }
        }

    }

    /**
     * A path of one cell or less means no step was found, so a random walkable interior cell
     * becomes the new target for the caller to retry. A longer path is committed instead:
     * pathLength is set, progress is reset, the ghost is unfrozen and the first leg is prepared.
     */
    private void retarget() {
        if (this.path.size() <= 1) {
            int initialCellRow = MathUtils.random(1, MathUtils.ceil(this.level.mapRows - 2));
            int initialCellColumn = MathUtils.random(1, MathUtils.ceil(this.level.mapColumns - 2));
            Cell initialCell = this.level.tiles[initialCellRow][initialCellColumn];

            while (!initialCell.walkable) {
                initialCellRow = MathUtils.random(1, MathUtils.ceil(this.level.mapRows - 2));
                initialCellColumn = MathUtils.random(1, MathUtils.ceil(this.level.mapColumns - 2));
                initialCell = this.level.tiles[initialCellRow][initialCellColumn];
            }

            this.target = initialCell;
        } else {
            this.pathLength = this.path.size();
            this.atGoal = false;
            this.pathIndex = 0;
            this.frozen = false;
            this.advancePath();
        }

    }

    /**
     * Draws the current frame centred on the body's world centre, at spriteSize square, mirrored
     * on x and with no rotation. Frightened ghosts are passed to renderFrightened.
     */
    public void render(SpriteBatch batch, float delta) {
        this.position = this.body.getWorldCenter();
        if (!this.frightened) {
            this.normalTime += delta;
            this.currentFrame = (com.badlogic.gdx.graphics.g2d.TextureRegion) this.walkAnim.getKeyFrame(this.normalTime, true);
            // Arguments in order: texture, bottom-left x/y, origin at the sprite centre, width and
            // height, scale 1, rotation 0, source rectangle from the frame, flipX true, flipY
            // false.
            batch.draw(this.currentFrame.getTexture(), this.position.x - this.spriteSize / 2, this.position.y - this.spriteSize / 2, this.spriteSize / 2, this.spriteSize / 2, this.spriteSize, this.spriteSize, 1, 1, 0, this.currentFrame.getRegionX(), this.currentFrame.getRegionY(), this.currentFrame.getRegionWidth(), this.currentFrame.getRegionHeight(), true, false);
        } else {
            this.renderFrightened(batch, delta);
        }

    }

    /**
     * flashing picks the flashing animation over the frightened one. Each animation keeps its own
     * clock, so switching resumes where that animation left off.
     */
    protected void renderFrightened(SpriteBatch batch, float delta) {
        if (!this.flashing) {
            this.frightenedTime += delta;
            this.currentFrame = (com.badlogic.gdx.graphics.g2d.TextureRegion) this.frightenedAnim.getKeyFrame(this.frightenedTime, true);
            batch.draw(this.currentFrame.getTexture(), this.position.x - this.spriteSize / 2, this.position.y - this.spriteSize / 2, this.spriteSize / 2, this.spriteSize / 2, this.spriteSize, this.spriteSize, 1, 1, 0, this.currentFrame.getRegionX(), this.currentFrame.getRegionY(), this.currentFrame.getRegionWidth(), this.currentFrame.getRegionHeight(), true, false);
        } else {
            this.flashTime += delta;
            this.currentFrame = (com.badlogic.gdx.graphics.g2d.TextureRegion) this.flashAnim.getKeyFrame(this.flashTime, true);
            batch.draw(this.currentFrame.getTexture(), this.position.x - this.spriteSize / 2, this.position.y - this.spriteSize / 2, this.spriteSize / 2, this.spriteSize / 2, this.spriteSize, this.spriteSize, 1, 1, 0, this.currentFrame.getRegionX(), this.currentFrame.getRegionY(), this.currentFrame.getRegionWidth(), this.currentFrame.getRegionHeight(), true, false);
        }

    }


    /**
     * Reports one hit per contact. After a hit, collisionArmed stays false until the sensor stops
     * overlapping, and no hit counts for the next 10 calls. While frozen, the cooldown does not
     * count down and nothing is reported.
     */
    public boolean checkCollision(com.badlogic.gdx.math.Rectangle object) {
        boolean collides = false;
        if (!this.frozen) {
            if (this.cooldown > 0) {
                --this.cooldown;
            }


            // The decrement above runs first, so a cooldown of 10 set by a hit reaches 0 during
            // the tenth later unfrozen call, and that call can report again if the ghost is armed.
            if (this.sensorArea.overlaps(object) & this.collisionArmed & this.cooldown == 0) {
                this.collisionArmed = false;
                this.cooldown = 10;
                collides = true;
            } else if (!this.sensorArea.overlaps(object)) {
                this.collisionArmed = true;
            }
        }



        return collides;
    }

    public void destroyBody() {
        // The body field still refers to the destroyed body afterwards.
        this.world.destroyBody(this.body);
    }

    /**
     * Creates a dynamic body through bodyFactory at position, with the given size and group and a
     * fixed short value of 96. It stores the body and sets this ghost as its user data, so code
     * holding the Body can reach the Ghost through getUserData.
     */
    void createBody(com.badlogic.gdx.math.Vector2 position, float minSizeDimension, short bitGroup) {
        FixtureDef def = new FixtureDef();
        def.density = 0.01F;
        def.friction = 0.01F;
        def.restitution = 0.01F;
        def.isSensor = false;
        Body body = this.bodyFactory.createBody(this.world, BodyDef.BodyType.DynamicBody, 0.01F, 0.01F, 0.0F, 0.01F, position.x, position.y, minSizeDimension, (short) 96, bitGroup);
        body.setUserData(this);
        this.body = body;
    }

    /**
     * Greedy walk from the ghost's current tile towards destination: each step moves to the walkable
     * neighbour nearest to it, and only the corner cells and the destination are kept in the path.
     * Stops after 30 steps.
     */
    protected void computePath(Cell destination) {
        boolean arrived = false;
        int pathRow = 0;
        int pathCol = 0;
        this.pendingPath.clear();
        // The walk starts from the tile in this.cell, which is the spawn tile in the constructor
        // and the hitbox-derived tile in update.
        Cell curCell = this.level.tiles[this.cell[0]][this.cell[1]];
        this.pendingPath.add(curCell);
        pathRow = curCell.row;
        pathCol = curCell.col;
        Cell nextCell = this.level.tiles[pathRow][pathCol];
        // distance is never reset between steps, so each step may only go to a neighbour at least
        // as near as the best seen so far. If the best is 5.0 and the neighbours are at 5.2 and
        // 6.1, nextCell stays curCell and the check below ends the walk.
        float distance = 1000.0F;
        int iterations = 0;

        while (!arrived) {
            int[] directions;
            // When level.circleLevel is set, diagonal neighbours are tried as well as the four straight
            // ones.
            if (this.level.circleLevel) {
                directions = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
            } else {
                directions = new int[]{1, 3, 5, 7};
            }

            ++iterations;
            // Reaching 30 marks the walk done, but the step of the current pass is still taken, so
            // at most 30 steps are made.
            if (iterations >= 30) {
                arrived = true;
            }

            // Codes 1 to 8 run clockwise from the row above: 1 is (row-1, col), 3 is (row, col+1),
            // 5 is (row+1, col), 7 is (row, col-1), and even codes are the diagonals in between.
            // Neighbour indices are not bounds-checked, so curCell must not lie on the edge of
            // level.tiles. Because the comparison is <=, among equal distances the last code tried
            // wins.
            for (int direction : directions) {
                switch (direction) {
                    case 1:
                        if (this.level.tiles[curCell.row - 1][curCell.col].walkable) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col].worldX, this.level.tiles[curCell.row - 1][curCell.col].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col].worldX, this.level.tiles[curCell.row - 1][curCell.col].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row - 1][curCell.col];
                            }
                        } else if (this.level.tiles[curCell.row - 1][curCell.col].equals(destination)) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col].worldX, this.level.tiles[curCell.row - 1][curCell.col].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col].worldX, this.level.tiles[curCell.row - 1][curCell.col].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row - 1][curCell.col];
                            }
                        }
                        break;
                    case 2:
                        if (this.level.tiles[curCell.row - 1][curCell.col + 1].walkable) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col + 1].worldX, this.level.tiles[curCell.row - 1][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col + 1].worldX, this.level.tiles[curCell.row - 1][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row - 1][curCell.col + 1];
                            }
                        } else if (this.level.tiles[curCell.row - 1][curCell.col + 1].equals(destination)) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col + 1].worldX, this.level.tiles[curCell.row - 1][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col + 1].worldX, this.level.tiles[curCell.row - 1][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row - 1][curCell.col + 1];
                            }
                        }
                        break;
                    case 3:
                        // pathRow is updated together with curCell, so here it equals curCell.row.
                        if (this.level.tiles[pathRow][curCell.col + 1].walkable) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[pathRow][curCell.col + 1].worldX, this.level.tiles[pathRow][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[pathRow][curCell.col + 1].worldX, this.level.tiles[pathRow][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[pathRow][curCell.col + 1];
                            }
                        } else if (this.level.tiles[pathRow][curCell.col + 1].equals(destination)) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[pathRow][curCell.col + 1].worldX, this.level.tiles[pathRow][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[pathRow][curCell.col + 1].worldX, this.level.tiles[pathRow][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[pathRow][curCell.col + 1];
                            }
                        }
                        break;
                    case 4:
                        if (this.level.tiles[curCell.row + 1][curCell.col + 1].walkable) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col + 1].worldX, this.level.tiles[curCell.row + 1][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col + 1].worldX, this.level.tiles[curCell.row + 1][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row + 1][curCell.col + 1];
                            }
                        } else if (this.level.tiles[curCell.row + 1][curCell.col + 1].equals(destination)) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col + 1].worldX, this.level.tiles[curCell.row + 1][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col + 1].worldX, this.level.tiles[curCell.row + 1][curCell.col + 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row + 1][curCell.col + 1];
                            }
                        }
                        break;
                    case 5:
                        if (this.level.tiles[curCell.row + 1][curCell.col].walkable) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col].worldX, this.level.tiles[curCell.row + 1][curCell.col].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                nextCell = this.level.tiles[curCell.row + 1][curCell.col];
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col].worldX, this.level.tiles[curCell.row + 1][curCell.col].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                            }
                        } else if (this.level.tiles[curCell.row + 1][curCell.col].equals(destination)) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col].worldX, this.level.tiles[curCell.row + 1][curCell.col].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                nextCell = this.level.tiles[curCell.row + 1][curCell.col];
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col].worldX, this.level.tiles[curCell.row + 1][curCell.col].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                            }
                        }
                        break;
                    case 6:
                        if (this.level.tiles[curCell.row + 1][curCell.col - 1].walkable) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col - 1].worldX, this.level.tiles[curCell.row + 1][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col - 1].worldX, this.level.tiles[curCell.row + 1][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row + 1][curCell.col - 1];
                            }
                        } else if (this.level.tiles[curCell.row + 1][curCell.col - 1].equals(destination)) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col - 1].worldX, this.level.tiles[curCell.row + 1][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row + 1][curCell.col - 1].worldX, this.level.tiles[curCell.row + 1][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row + 1][curCell.col - 1];
                            }
                        }
                        break;
                    case 7:
                        if (this.level.tiles[pathRow][curCell.col - 1].walkable) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[pathRow][curCell.col - 1].worldX, this.level.tiles[pathRow][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[pathRow][curCell.col - 1].worldX, this.level.tiles[pathRow][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[pathRow][curCell.col - 1];
                            }
                        } else if (this.level.tiles[pathRow][curCell.col - 1].equals(destination)) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[pathRow][curCell.col - 1].worldX, this.level.tiles[pathRow][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[pathRow][curCell.col - 1].worldX, this.level.tiles[pathRow][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[pathRow][curCell.col - 1];
                            }
                        }
                        break;
                    case 8:
                        if (this.level.tiles[curCell.row - 1][curCell.col - 1].walkable) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col - 1].worldX, this.level.tiles[curCell.row - 1][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col - 1].worldX, this.level.tiles[curCell.row - 1][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row - 1][curCell.col - 1];
                            }
                        } else if (this.level.tiles[curCell.row - 1][curCell.col - 1].equals(destination)) {
                            if (VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col - 1].worldX, this.level.tiles[curCell.row - 1][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY)) <= distance) {
                                distance = VectorMath.distance(new com.badlogic.gdx.math.Vector2(this.level.tiles[curCell.row - 1][curCell.col - 1].worldX, this.level.tiles[pathRow - 1][curCell.col - 1].worldY), new com.badlogic.gdx.math.Vector2(destination.worldX, destination.worldY));
                                nextCell = this.level.tiles[curCell.row - 1][curCell.col - 1];
                            }
                        }
                }
            }

            // A step only counts if nextCell differs from both the last recorded cell and the
            // current cell; otherwise no progress was made and the walk ends.
            if (!this.pendingPath.get(this.pendingPath.size() - 1).equals(nextCell) && curCell != nextCell) {
                // Reads as (row differs and column differs) or destination reached, so only
                // corners are recorded. Example: from recorded (5,5) the walk passes (5,6) and
                // (5,7) without recording; stepping to (6,7) records (5,7) and then (6,7).
                if (((Cell) this.pendingPath.get(this.pendingPath.size() - 1)).row != nextCell.row & ((Cell) this.pendingPath.get(this.pendingPath.size() - 1)).col != nextCell.col || nextCell.equals(destination)) {
                    if (!this.pendingPath.contains(curCell)) {
                        this.pendingPath.add(curCell);
                    }

                    // Meeting a cell that is already recorded means the walk would loop, so it
                    // stops there.
                    if (!this.pendingPath.contains(nextCell)) {
                        this.pendingPath.add(nextCell);
                    } else {
                        arrived = true;
                    }
                }

                // When nextCell is the destination curCell stays put; on the next pass the
                // destination is again the best choice, equals the last recorded cell, and the
                // walk ends.
                if (nextCell != destination) {
                    pathRow = nextCell.row;
                    pathCol = nextCell.col;
                    curCell = nextCell;
                }
            } else {
                arrived = true;
            }
        }

        this.path.clear();
        this.path.addAll(this.pendingPath);
        this.pendingPath.clear();
        // target becomes wherever the walk stopped, which can fall short of destination after 30
        // steps or at a dead end. A one-cell path means no step was found.
        this.target = (Cell) this.path.get(this.path.size() - 1);
    }


    /**
     * Kind 1 gets 1.1 times the multiplier (0.25 gives 0.275); every other kind gets the
     * multiplier unchanged.
     */
    public void setSpeed(float multiplier) {
        if (this.kind == 1) {
            this.speed = multiplier + 0.1F * multiplier;
        } else {
            this.speed = multiplier;
        }

    }

    /**
     * Only records the goal. The new path is built at the next intermediate waypoint, or when the
     * ghost is at its goal, because update recomputes toward target then.
     */
    public void setTarget(Cell destination) {
        this.target = destination;
        this.pendingReroute = true;
    }

    /**
     * One movement tick, skipped while frozen or paused. It moves along the current leg, handles
     * arrival at a waypoint, and plans a new path once the goal is reached.
     */
    public void update() {
        if (!this.frozen & !this.paused) {
            boolean hasNextStep = this.pathIndex <= this.pathLength - 1;
            boolean reachedGoal = this.atGoal;
            if (hasNextStep & !reachedGoal) {
                // Normalising before scaling makes every step exactly speed long, even though the
                // vector was scaled in the last call.
                this.direction.nor();
                this.direction.scl(this.speed);
                this.movePosition.x += this.direction.x;
                this.movePosition.y += this.direction.y;
                // The body is teleported to movePosition with angle PI - atan2(x, y): moving up
                // (0,1) gives PI and moving right (1,0) gives PI/2.
                this.body.setTransform(new com.badlogic.gdx.math.Vector2(this.movePosition.x, this.movePosition.y), (float) (-Math.atan2(this.direction.x, this.direction.y)) + MathUtils.PI);
                this.hitbox.setPosition(this.movePosition.x - this.hitbox.getWidth() / 2, this.movePosition.y - this.hitbox.getHeight() / 2);
                this.sensorArea.setPosition(this.movePosition.x - this.sensorArea.getWidth() / 2, this.movePosition.y - this.sensorArea.getHeight() / 2);
                // The tile comes from the hitbox's lower-left corner, using ceil and then minus 1.
                // With boardLeft 0, cellWidth 10 and hitbox.x 23, ceil(2.3)=3 gives column 2; with
                // boardTop 200, cellHeight 10 and hitbox.y 175, ceil(2.5)=3 gives row 2.
                int hcol = MathUtils.ceil((this.hitbox.x - this.level.boardLeft) / this.level.cellWidth);
                int hrow = MathUtils.ceil((this.level.boardTop - this.hitbox.y) / this.level.cellHeight);
                this.cell[0] = hrow - 1;
                this.cell[1] = hcol - 1;
                if (this.hitbox.contains(this.waypoint.x, this.waypoint.y)) {
                    // At an intermediate waypoint, movePosition snaps to the centre of the derived
                    // tile, so drift does not build up across legs.
                    if (this.pathIndex != this.pathLength - 1) {
                        this.movePosition.x = this.level.tiles[this.cell[0]][this.cell[1]].worldX;
                        this.movePosition.y = this.level.tiles[this.cell[0]][this.cell[1]].worldY;
                        if (this.pendingReroute) {
                            // The ghost stays frozen while re-planning; retarget unfreezes it once
                            // a path of two or more cells is committed, and the loop keeps
                            // retrying toward random targets until that happens.
                            this.frozen = true;
                            this.computePath(this.target);
                            this.retarget();

                            while (this.path.size() <= 1) {
                                this.computePath(this.target);
                                this.retarget();
                            }

                            this.pendingReroute = false;
                        } else {
                            this.advancePath();
                        }
                    } else {
                        // At the final waypoint the ghost snaps to the tile centre and marks the
                        // goal, so the next call takes the branch below.
                        this.movePosition.x = this.level.tiles[this.cell[0]][this.cell[1]].worldX;
                        this.movePosition.y = this.level.tiles[this.cell[0]][this.cell[1]].worldY;
                        this.atGoal = true;
                    }
                }
            } else if (reachedGoal) {
                // If target is still the tile just reached, the walk finds no new cell and returns
                // a one-cell path. retarget then draws a random walkable target and the loop plans
                // a path to it, so an idle ghost wanders unless setTarget supplied a goal.
                this.frozen = true;
                if (this.target != null) {
                    this.computePath(this.target);
                    this.retarget();

                    while (this.path.size() <= 1) {
                        this.computePath(this.target);
                        this.retarget();
                    }
                } else {
                    // With no target, an empty path makes retarget pick a random one; atGoal is
                    // still true, so the next update plans a path to that target.
                    this.path.clear();
                    this.retarget();
                    this.frozen = false;
                }
            }
        }

    }

}
