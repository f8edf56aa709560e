/*
 * Drives the tile-by-tile player in a maze game: it holds a physics body, a walking path of cells,
 * and chomp and death animations. Each step starts with updateDirection turning accelerometer tilt
 * into a direction code. chooseRoute turns that code into a two-cell path, but only while the
 * player is waiting on a tile centre. move then slides the position toward the next cell until it
 * arrives and sets waiting again. Dots and power pellets are cleared from the shared level tiles
 * as cells are entered or reached. Nothing moves until a timer fires four seconds after
 * construction.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Timer;

import app.core.PacboyGame;

import java.util.ArrayList;

public class PacmanPlayer {

    // Set once the start delay has passed
    private boolean started;
    /**
     * World position of the cell being walked toward; move compares it against pickupBounds to
     * detect arrival.
     */
    private Vector2 target;
    /**
     * Counts cleared dots; it is incremented once per dot in advancePath.
     */
    public int dotsEaten;
    // Movement and Path finding
    private Vector2 heading;
    private final World world;
    public Body body;
    /**
     * Holds the cells of the current route; chooseRoute always refills it with exactly the current
     * cell and one neighbour.
     */
    private final ArrayList path;
    private int pathIndex;
    private int pathLength;
    /**
     * Scratch list reused by chooseRoute; a size above one means a walkable neighbour was found.
     */
    private final ArrayList candidates;
    private PacboyGame level;
    public boolean alive;
    /**
     * True while the player sits on a tile centre and may accept a new route; chooseRoute does
     * nothing unless it is set.
     */
    public boolean waiting;
    public boolean atePowerPellet;
    public boolean dead;
    /**
     * Set by move whenever no step can be taken, and cleared again by startPath.
     */
    private boolean stopped;
    // Position and dimensions
    private final float size;
    public float spawnX;
    public float spawnY;
    private final BodyFactory bodyFactory;
    public Vector2 position;
    // Graphics
    private final Animation chompAnimation;
    private final Animation deathAnimation;
    private TextureRegion currentFrame;
    private float chompTime;
    private float deathTime;
    /**
     * Small square used both for item collisions and for locating the current tile and the arrival
     * point.
     */
    public Rectangle pickupBounds;
    private Vector2 center;
    /**
     * Number of checkOverlap calls that must pass after a hit before another hit can be reported.
     */
    int cooldown = 0;
    private float speed;
    /**
     * Cleared on a reported hit and set again only once the rectangles stop overlapping, so one
     * continuous contact reports once.
     */
    private boolean canHit = true;
    /**
     * Current cell as row then column, recomputed from pickupBounds on every move step.
     */
    public int[] tile = {0, 0};
    /**
     * Last direction code (1 to 8, matching the chooseRoute cases); it is kept when no angle range
     * matches.
     */
    private int facing = 0;
    public Rectangle bounds;

    public PacmanPlayer(World world, OrthographicCamera camera, Cell start, PacboyGame level) {
        this.level = level;
        this.world = world;
        path = new ArrayList();
        candidates = new ArrayList();
        path.add(start);
        this.speed = .55f;
        this.atePowerPellet = false;
        this.alive = true;
        this.dead = false;
        // All sizes scale with the viewport width; for a 900-unit viewport the sprite is 90 units,
        // pickupBounds is 10 and bounds is 75.
        size = (camera.viewportWidth / 10);
        this.spawnX = start.worldX;
        this.spawnY = start.worldY;
        this.pickupBounds = new Rectangle();
        this.pickupBounds.setSize(camera.viewportWidth / 90f, camera.viewportWidth / 90f);
        this.pickupBounds.setPosition((start.worldX - this.pickupBounds.getWidth() / 2), (start.worldY - this.pickupBounds.getHeight() / 2));
        this.bounds = new Rectangle();
        this.bounds.setSize(camera.viewportWidth / 12f, camera.viewportWidth / 12f);
        this.bounds.setPosition((start.worldX - this.bounds.getWidth() / 2), (start.worldY - this.bounds.getHeight() / 2));
        this.bodyFactory = new BodyFactory(camera);
        this.center = new Vector2(this.spawnX, this.spawnY);
        this.position = new Vector2(this.spawnX, this.spawnY);
        createBody(this.center, size / 2, (short) 96, (short) 64);

        // Starts at half pi, the same angle move computes for a rightward heading.
        body.setTransform(new Vector2(position.x, position.y), MathUtils.HALF_PI);
        TextureRegion playerTexture = new TextureRegion();
        playerTexture.setRegion(level.assets.getGameAtlas().findRegion("pacman"));
        // The atlas region is cut into four equal columns of a single row, giving four animation
        // frames.
        TextureRegion[][] split = playerTexture.split(playerTexture.getRegionWidth() / 4, playerTexture.getRegionHeight());
        TextureRegion[] segs = new TextureRegion[4];
        int i = 0;
        // i and j advance together, so this copies columns 0 to 3 of row 0 in order.
        for (int j = 0; i < 4; j++) {
            segs[j] = split[0][i];
            i++;
        }
        // At 0.1 seconds per frame, a full chomp cycle takes 0.4 seconds.
        this.chompAnimation = new Animation(0.1f, segs);
        TextureRegion deadTexture = new TextureRegion();
        deadTexture.setRegion(level.assets.getGameAtlas().findRegion("pacmandead"));
        TextureRegion[][] splitsDead = deadTexture.split(deadTexture.getRegionWidth() / 4, deadTexture.getRegionHeight());
        TextureRegion[] deathSprites = new TextureRegion[4];
        i = 0;
        for (int j = 0; i < 4; j++) {
            deathSprites[j] = splitsDead[0][i];
            i++;
        }
        // Four frames at 0.2 seconds means drawDeath sees the animation finish at 0.8 seconds of
        // death time.
        this.deathAnimation = new Animation(0.2f, deathSprites);
        this.tile[0] = start.row;
        this.tile[1] = start.col;

        stopped = false;
        // Waiting starts true so the first chooseRoute call is accepted even before the start
        // delay ends.
        waiting = true;
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                started = true;
            }

        };
        // Until this fires, move does nothing and advancePath never starts the chomp sound.
        Timer.schedule(task, 4);
    }

    /**
     * Consumes the cell at pathIndex and aims at the following one: it sets heading and target,
     * clears a dot on the cell being left, and moves pathIndex one cell on. With a two-cell path,
     * index 0 aims at index 1 and leaves pathIndex at 1.
     */
    private void advancePath() {
        if (pathIndex <= path.size()) {
            Cell cell = (Cell) path.get(pathIndex);
            // A power pellet on the cell being left is eaten here; the pellet on the destination
            // cell is handled by move on arrival.
            if (level.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasPowerPellet) {
                level.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasPowerPellet = false;
                atePowerPellet = true;
            }
            // On the last cell there is nothing to aim at, so heading, target and the index stay
            // unchanged.
            if (pathIndex < (this.pathLength - 1)) {
                Cell nextCell = (Cell) path.get(pathIndex + 1);
                heading = VectorMath.vectorBetween(
                        level.tiles[cell.row][cell.col].worldX, level.tiles[cell.row][cell.col].worldY,
                        level.tiles[nextCell.row][nextCell.col].worldX, level.tiles[nextCell.row][nextCell.col].worldY
                );
                target = new Vector2(level.tiles[nextCell.row][nextCell.col].worldX, level.tiles[nextCell.row][nextCell.col].worldY);
                Cell cell2 = level.tiles[cell.row][cell.col];
                if (cell2.hasDot) {
                    cell2.hasDot = false;
                    // The sound restarts only when it is not already playing, so consecutive dots
                    // keep one continuous chomp instead of restarting it.
                    if (!this.level.soundManager.chomp.isPlaying() & started) {
                        this.level.soundManager.playChompMusic();
                    }
                    dotsEaten++;
                } else {      // Stop chomp
                    this.level.soundManager.chomp.stop();
                }
                pathIndex++;
            }
        }
    }

    /**
     * Must run before advancePath, because advancePath bounds its index check by the pathLength
     * set here.
     */
    private void startPath() {
        this.pathLength = path.size();
        waiting = false;
        pathIndex = 0;
        stopped = false;
    }

    protected void drawDeath(SpriteBatch batch, float delta) {
        deathTime += delta;
        currentFrame = (TextureRegion) deathAnimation.getKeyFrame(deathTime, false);
        Texture texture = currentFrame.getTexture();
        batch.draw(texture, position.x - size / 2, position.y - size / 2, size / 2, size / 2, size, size, 1, 1, 0,
                currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), false, false);
        // Once this is true the player is marked not alive and the chomp sound stops, about 0.8
        // seconds after dying.
        if (deathAnimation.isAnimationFinished(deathTime)) {
            this.alive = false;
            level.soundManager.chomp.stop();
        }

    }

    public void render(SpriteBatch batch, float delta) {
        // The live sprite is drawn at the physics body centre and rotated by the body angle; the
        // death sprite uses position and no rotation.
        center = body.getWorldCenter();
        if (!dead) {
            chompTime += delta;
            currentFrame = (TextureRegion) chompAnimation.getKeyFrame(chompTime, true);
            Texture texture = currentFrame.getTexture();
            // The chomp frame loops and is flipped horizontally, with the origin at the sprite
            // centre so rotation happens in place.
            batch.draw(texture, center.x - size / 2, center.y - size / 2,
                    size / 2, size / 2, size, size, 1, 1, this.body.getAngle() * MathUtils.radiansToDegrees,
                    currentFrame.getRegionX(), currentFrame.getRegionY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), true, false);

        } else {
            drawDeath(batch, delta);
        }
    }

    /**
     * Maps tilt to a direction code: the accelerometer x and y are negated and the resulting angle
     * is measured in degrees from the positive x axis. Scaling by ten leaves the angle unchanged.
     * Circle levels use eight 45-degree sectors, other levels four 90-degree sectors.
     */
    public int updateDirection() {
        float ax = Gdx.input.getAccelerometerX();
        float ay = Gdx.input.getAccelerometerY();
        Vector2 accel = new Vector2(-ax, -ay);
        accel.scl(10F);
        float deg = (accel.angleDeg());
        // Four directions
        if (!level.circleLevel) {
            // Boundary angles go to the first matching branch; for example, exactly 45 degrees
            // yields 1 (up), not 3.
            if ((deg >= 45) & (deg <= 135)) {
                facing = 1;
            } else if (deg > 135 & deg < 225) {
                facing = 7;
            } else if ((deg >= 225) & (deg <= 315)) {
                facing = 5;
            } else if (((deg >= 315) & (deg <= 360)) | ((deg >= 0) & (deg <= 45))) {
                facing = 3;
            }
        } else {
            // Eight directions
            if ((deg >= 22.5) & (deg <= 67.5)) {
                // Each sector is 45 degrees wide and centred on a compass direction; for example,
                // 100 degrees falls in 67.5 to 112.5 and gives 1 (up).
                facing = 2;
            } else if ((deg >= 67.5) & (deg <= 112.5)) {
                facing = 1;
            } else if ((deg >= 112.5) & (deg <= 157.5)) {
                facing = 8;
            } else if ((deg >= 157.5) & (deg <= 202.5)) {
                facing = 7;
            } else if ((deg >= 202.5) & (deg <= 247.5)) {
                facing = 6;
            } else if ((deg >= 247.5) & (deg <= 292.5)) {
                facing = 5;
            } else if ((deg >= 292.5) & (deg <= 337.5)) {
                facing = 4;
            } else if (((deg <= 360) & (deg >= 337.5)) | ((deg >= 0) & (deg <= 22.5))) {
                facing = 3;
            }
        }
        return facing;
    }

    /**
     * Meant to be called once per frame per object. For example, a hit sets cooldown to 10; if
     * contact ends and resumes two calls later, cooldown is 8, so no hit is reported until it
     * counts down to zero.
     */
    public boolean checkOverlap(Rectangle other) {
        boolean collision;
        if (cooldown > 0) {
            cooldown--;
        }
        // Overlap while canHit is false or during cooldown falls to the last branch and reports
        // nothing.
        if ((pickupBounds).overlaps(other) & canHit & (cooldown == 0)) {
            canHit = false;
            cooldown = 10;
            collision = true;
        } else if (!(pickupBounds).overlaps(other)) {
            canHit = true;
            collision = false;
        } else {
            collision = false;
        }
        return collision;
    }

    public void destroyBody() {
        this.world.destroyBody(body);
    }

    /**
     * Builds a dynamic body through BodyFactory at the given centre and radius, using the category
     * and mask bits for collision filtering. It stores this player as user data so contact
     * handlers can get back to it.
     */
    void createBody(Vector2 pos, float radius, short bitCategory, short bitMask) {

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 0.01f;
        fixtureDef.friction = 0.01f;
        fixtureDef.restitution = 0.01f;
        fixtureDef.isSensor = false;
        body = bodyFactory.createBody(world, BodyDef.BodyType.DynamicBody, 0.01f, 0.01f, 0, 0.01f,
                pos.x, pos.y, radius, bitCategory, bitMask);
        body.setUserData(this);
    }

    /**
     * Only accepted while waiting. It tries the single neighbour in the given direction and starts
     * a two-cell path if that neighbour is walkable. It returns false and changes nothing when the
     * neighbour is blocked or the player is still moving.
     */
    public boolean chooseRoute(int direction) {

        boolean routeFound = false;
        // Rows grow downward, so up is row minus one and right is column plus one.
        if (waiting) {
            Cell current = level.tiles[tile[0]][tile[1]];
            candidates.clear();
            candidates.add(current);
            switch (direction) {
                case 1: // Go up
                    if (level.tiles[current.row - 1][current.col].walkable) {
                        candidates.add(level.tiles[current.row - 1][current.col]);
                    }
                    break;
                case 2: // Go up right
                    if (level.tiles[current.row - 1][current.col + 1].walkable) {
                        candidates.add(level.tiles[current.row - 1][current.col + 1]);
                    }
                    break;
                case 3: // Go right

                    if (level.tiles[current.row][current.col + 1].walkable) {
                        candidates.add(level.tiles[current.row][current.col + 1]);
                    }
                    break;
                case 4: // Go down right
                    if (level.tiles[current.row + 1][current.col + 1].walkable) {
                        candidates.add(level.tiles[current.row + 1][current.col + 1]);
                    }
                    break;
                case 5: // Go down
                    if (level.tiles[current.row + 1][current.col].walkable) {
                        candidates.add(level.tiles[current.row + 1][current.col]);
                    }
                    break;
                case 6: // Go down left
                    if (level.tiles[current.row + 1][current.col - 1].walkable) {
                        candidates.add(level.tiles[current.row + 1][current.col - 1]);
                    }
                    break;
                case 7: // Go left
                    if (level.tiles[current.row][current.col - 1].walkable) {
                        candidates.add(level.tiles[current.row][current.col - 1]);
                    }
                    break;
                case 8: // Go up left
                    if (level.tiles[current.row - 1][current.col - 1].walkable) {
                        candidates.add(level.tiles[current.row - 1][current.col - 1]);
                    }
                    break;
            }

            // Only the current cell was added when the neighbour is blocked, so no route is
            // started.
            if (candidates.size() > 1) {
                path.clear();
                path.addAll(candidates);
                startPath();
                advancePath();
                routeFound = true;
            }
        }
        return routeFound;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Advances one step per call at speed units per call, not per second, and only once started is
     * set and the player is not dead.
     */
    public void move() {
        if (!dead & started) {
            // When it is waiting, stopped, or past the path end, the else branch runs instead and
            // silences the chomp.
            if (pathIndex <= (this.pathLength - 1) & !stopped & !waiting) {
                // Move at the given rate in the indicated direction of heading
                heading.nor();
                // heading is normalised and rescaled in place each call; for a speed of 0.55 and a
                // rightward heading, x grows by 0.55 per call.
                heading.scl(speed);
                position.x += heading.x;
                position.y += heading.y;
                // Turns the heading into a body angle: right (1,0) gives half pi, up (0,1) gives
                // pi, and left gives three halves pi.
                body.setTransform(new Vector2(position.x, position.y),
                        (float) -(Math.atan2(heading.x, heading.y)) + MathUtils.PI);
                (pickupBounds).setPosition(this.position.x - pickupBounds.getWidth() / 2, this.position.y - pickupBounds.getHeight() / 2);
                bounds.setPosition(this.position.x - bounds.getWidth() / 2, this.position.y - bounds.getHeight() / 2);
                // Calculate the current tile
                int current = MathUtils.ceil((this.pickupBounds.x - level.boardLeft) / level.cellWidth);
                int currentY = MathUtils.ceil((level.boardTop - (this.pickupBounds.y)) / level.cellHeight);
                this.tile[0] = currentY - 1;
                this.tile[1] = current - 1;
                // Arrival snaps position onto the tile centre so small overshoot does not build up
                // over many moves; the body catches up on the next move call.
                if (((pickupBounds).contains(target.x, target.y))) {
                    position.x = level.tiles[tile[0]][tile[1]].worldX;
                    position.y = level.tiles[tile[0]][tile[1]].worldY;
                    waiting = true;
                    // pathIndex now points at the destination cell, so this eats a pellet waiting
                    // there.
                    if (level.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasPowerPellet) {
                        level.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasPowerPellet = false;
                        atePowerPellet = true;
                    }
                }
            } else {     // Stop chomp
                // Setting stopped keeps the player idle until the next chooseRoute runs startPath.
                stopped = true;
                this.level.soundManager.chomp.stop();
            }
        }
    }
}
