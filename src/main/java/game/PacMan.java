/*
 * Moves the player along a list of board cells in game.tiles, eating dots and power pellets as it
 * passes, and draws either a looping run animation or a one-shot death animation. setPath starts a
 * path at once while awaitingPath is set; otherwise it holds the path in queuedPath, and update
 * swaps it in at the next reached cell. Each update call steps logicalPosition toward target,
 * mirrors it into the Box2D body and both boxes, and calls advancePath when the hitbox covers the
 * target. Once the last cell is reached, the next update sets awaitingPath so a new path can
 * start. Nothing moves until a timer sets started four seconds after construction.
 */
package game;

import app.core.PacboyGame;
import com.badlogic.gdx.graphics.OrthographicCamera;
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

import java.util.ArrayList;
import java.util.Iterator;

public class PacMan {
    private final float size;
    /**
     * Holds a path given to setPath while another is running; it replaces path when the next cell
     * is reached.
     */
    private final ArrayList queuedPath;
    private final ArrayList path;

    public float spawnX;
    public float spawnY;
    public int dotsEaten;
    private Vector2 direction;
    public boolean awaitingPath;
    private boolean hasQueuedPath, started;
    protected boolean pathDone;
    private Vector2 target;
    /**
     * pathIndex is the index of the cell being left; pathLength is the size that resetPath caches.
     */
    private int pathIndex, pathLength;
    public boolean alive, powered, dying;
    public Rectangle hitbox, grabBox;
    private float speed;
    public Body body;
    private final BodyFactory bodyFactory;
    public Vector2 position;
    protected Vector2 logicalPosition;
    /**
     * Holds row then column, worked out from the hitbox in update.
     */
    public int[] gridPos = {0, 0};
    private TextureRegion frame;
    private final Animation runAnimation, deathAnimation;
    private float runTime, deathTime;
    private final World world;
    /**
     * Counts down once per checkCollision call, not once per frame.
     */
    int cooldown = 0;
    private boolean collisionArmed = true;
    private PacboyGame game;

    public PacMan(World world, OrthographicCamera camera, Cell spawn, int differentFromEnemyPadding, PacboyGame game) {
        this.game = game;
        this.world = world;
        queuedPath = new ArrayList();
        path = new ArrayList();

            // Starts as the spawn cell alone, so the first setPath has something to release.
            path.add(spawn);

        speed = 0.55f;
        alive = true;
        dying = false;
        powered = false;
        // Holds the spawn coordinates, not a heading; advancePath replaces it before update can
        // move anything.
        direction = new Vector2(spawn.worldX, spawn.worldY);
        // The sprite is a tenth of the viewport wide, and the body radius is half of that.
        size = camera.viewportWidth / 10;
        spawnX = spawn.worldX;
        spawnY = spawn.worldY;
        hitbox = new Rectangle();
        // The hitbox is much smaller than the sprite, so reaching a target means covering its
        // centre point closely.
        hitbox.setSize(camera.viewportWidth / 60, camera.viewportWidth / 60);
        hitbox.setPosition(spawn.worldX - (hitbox.getWidth() / 2), spawn.worldY - (hitbox.getHeight() / 2));
        grabBox = new Rectangle();
        grabBox.setSize(camera.viewportWidth / 12, camera.viewportWidth / 12);
        grabBox.setPosition(spawn.worldX - (grabBox.getWidth() / 2), spawn.worldY - (grabBox.getHeight() / 2));

        bodyFactory = new BodyFactory(camera);
        position = new Vector2(spawnX, spawnY);
        logicalPosition = new Vector2(spawnX, spawnY);

        createBody(position, size / 2, (short) 96, (short) 96);
        body.setTransform(new Vector2(logicalPosition.x, logicalPosition.y), MathUtils.HALF_PI);

        // run animation
        TextureRegion spriteSheet = new TextureRegion();
        spriteSheet.setRegion(game.assets.getGameAtlas().findRegion("pacman"));
        // Splits the region into four equal columns in one row, so tmp[0] holds every frame.
        TextureRegion[][] tmp = spriteSheet.split(spriteSheet.getRegionWidth() / 4, spriteSheet.getRegionHeight());
        TextureRegion[] runFrames = new TextureRegion[4];
        int index = 0;
        for (int i = 0; i < 4; i++) {
            runFrames[index++] = tmp[0][i];
        }
        runAnimation = new Animation(0.12f, runFrames);

        // death animation
        TextureRegion spriteSheet2 = new TextureRegion();
        spriteSheet2.setRegion(game.assets.getGameAtlas().findRegion("pacmandead"));
        TextureRegion[][] tmp2 = spriteSheet2.split(spriteSheet2.getRegionWidth() / 4, spriteSheet2.getRegionHeight());
        TextureRegion[] deathFrames = new TextureRegion[4];
        int index2 = 0;
        for (int i = 0; i < 4; i++) {
            deathFrames[index2++] = tmp2[0][i];
        }
        // Four frames of 0.2 s each, played once by renderDeath.
        deathAnimation = new Animation(0.2f, deathFrames);

        gridPos[0] = spawn.row;
        gridPos[1] = spawn.col;
        awaitingPath = true;

        // Until this fires, update ignores any path it has.
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                started = true;
            }
        }, 4);
    }

    private float rotationSpeed = 0;

    private void advancePath() {
        if(pathIndex <= path.size()) {
            Cell firstCell = (Cell) path.get(pathIndex);

            // The cell being left no longer counts as occupied.
            game.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].occupied = false;
            if(game.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasDot) {
                game.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasDot = false;
                dotsEaten++;
                // Music runs while cells with dots are passed and stops on the first cell without
                // one.
                if(!game.soundManager.music.isPlaying()) {
                    game.soundManager.playMusic();
                }
            } else {
                game.soundManager.music.stop();
            }
            if(game.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasPowerPellet) {
                game.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasPowerPellet = false;
                powered = true;
            }
            // Only when a next cell exists are direction and target aimed at it; on the last cell
            // both keep their values. With three cells and pathIndex 0, target becomes cell 1's
            // centre and pathIndex becomes 1.
            if(pathIndex < pathLength-1) {
                Cell nextCell = (Cell) path.get(pathIndex + 1);
                direction = VectorMath.vectorBetween(
                        game.tiles[(firstCell.row)][firstCell.col].worldX,
                        game.tiles[(firstCell.row)][firstCell.col].worldY,
                        game.tiles[(nextCell.row)][nextCell.col].worldX,
                        game.tiles[(nextCell.row)][nextCell.col].worldY
                );
                target = new Vector2(game.tiles[(nextCell.row)][nextCell.col].worldX, game.tiles[(nextCell.row)][nextCell.col].worldY);
                pathIndex++;
            }
            rotationSpeed = 275* MathUtils.degreesToRadians;
        }
    }

    /**
     * Call only after path is filled, because pathLength caches its size here. A path of one cell
     * has nowhere to go, so it is done at once.
     */
    private void resetPath() {
        pathLength = path.size();
        pathDone = pathLength < 2;
        pathIndex = 0;
        awaitingPath = false;
    }

    public void render(SpriteBatch g, float delta) {

        // Reads the body centre so drawing follows the transform that update sets.
        position = body.getWorldCenter();
        if(!dying) {
            runTime += delta;
            frame = (TextureRegion) runAnimation.getKeyFrame(runTime, true);
            // Rotates about the sprite centre by the body angle and flips it horizontally.
            g.draw(frame.getTexture(), position.x - size / 2, position.y - size / 2, size / 2, size / 2, size, size, 1, 1,
                    body.getAngle() * MathUtils.radiansToDegrees, frame.getRegionX(), frame.getRegionY(),
                    frame.getRegionWidth(), frame.getRegionHeight(), true, false);
        } else {
            renderDeath(g, delta);
        }
    }

    protected void renderDeath(SpriteBatch g, float delta) {
        deathTime += delta;
        frame = (TextureRegion) deathAnimation.getKeyFrame(deathTime, false);
        g.draw(frame.getTexture(), position.x - size / 2, position.y - size / 2, size / 2, size / 2, size, size, 1, 1,
                0, frame.getRegionX(), frame.getRegionY(),frame.getRegionWidth(), frame.getRegionHeight(), true, false);
        // Only when the death frames have all played does the player count as dead.
        if(deathAnimation.isAnimationFinished(deathTime)) {
            alive = false;
            game.soundManager.music.stop();
        }

    }

    /**
     * Returns true once per entry into r: a hit disarms until the boxes separate, and it needs ten
     * more calls for the cooldown to reach zero. One cooldown and one arming flag serve every
     * rectangle passed in.
     */
    public boolean checkCollision(Rectangle r) {
        if(cooldown > 0) {
            cooldown--;
        }
        if(hitbox.overlaps(r) & collisionArmed & cooldown == 0) {
            collisionArmed = false;
            cooldown = 10;
            return true;
        } else {
            if(!hitbox.overlaps(r)) {
                collisionArmed = true;
            }

            return false;
        }
    }

    public void destroyBody() {

        world.destroyBody(body);
    }

    void createBody(Vector2 position, float radius, short categorybits, short maskbits) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 0.01f;
        fixtureDef.friction = 0.01f;
        fixtureDef.restitution = 0.01f;
        fixtureDef.isSensor = false;

        body = bodyFactory.createBody(
                world,
                BodyDef.BodyType.DynamicBody,
                0.01f,
                0.01f,
                0,
                0.01f,
                position.x,
                position.y,
                radius,
                categorybits,
                maskbits
        );
        // Lets code that meets this body in the world get back to this object.
        body.setUserData(this);

    }

    /**
     * Sets the distance moved on each update call.
     */
    public void setSpeed(float spd) {
        speed = spd;
    }

    /**
     * When awaiting, this needs a non-empty newPath, because it reads newPath.get(0). The old
     * path's cells are released, the new ones are marked occupied, and the start cell is freed
     * because the player stands on it. A path given while moving is only queued and marks nothing.
     */
    public void setPath(ArrayList newPath) {
        if(awaitingPath) {
            Iterator i = path.iterator();
            Cell cell;
            while (i.hasNext()) {
                cell = (Cell) i.next();
                game.tiles[cell.row][cell.col].occupied = false;
            }
            path.clear();

            path.addAll(newPath);
            i = newPath.iterator();
            while (i.hasNext()) {
                cell = (Cell) i.next();
                game.tiles[cell.row][cell.col].occupied = true;
            }

            game.tiles[((Cell) newPath.get(0)).row][((Cell) newPath.get(0)).col].occupied = false;
            if(game.tiles[((Cell) newPath.get(0)).row][((Cell) newPath.get(0)).col].hasDot) {
                game.tiles[((Cell) newPath.get(0)).row][((Cell) newPath.get(0)).col].hasDot = false;
                // This start cell's dot is eaten here, so advancePath finds none on it and stops
                // the music.
                dotsEaten++;
            }
            logicalPosition.x = ((Cell) newPath.get(0)).worldX;
            logicalPosition.y = ((Cell) newPath.get(0)).worldY;
            // resetPath must run first: advancePath reads the pathLength that it caches.
            resetPath();
            advancePath();
        } else {
            queuedPath.clear();
            queuedPath.addAll(newPath);
            hasQueuedPath = true;
        }
    }

    /**
     * Takes one movement step only while not dying, a path is active, and the start timer has
     * fired.
     */
    public void update() {

        if(!dying & !awaitingPath & started) {
            if (pathIndex <= pathLength & !pathDone) {
                // Normalising and then scaling keeps each step at speed units, whatever the cell
                // spacing. A heading of (3,4) at 0.55 becomes (0.33,0.44).
                direction.nor();
                direction.scl(speed);
                logicalPosition.x += direction.x;
                logicalPosition.y += direction.y;

                // The angle is PI minus atan2(x, y): moving right gives PI/2 and moving up gives
                // PI.
                body.setTransform(new Vector2(logicalPosition.x, logicalPosition.y), MathUtils.PI + (float) (-Math.atan2(direction.x, direction.y)));
                hitbox.setPosition(logicalPosition.x - (hitbox.getWidth() / 2), logicalPosition.y - (hitbox.getHeight() / 2));
                grabBox.setPosition(logicalPosition.x - (grabBox.getWidth() / 2), logicalPosition.y - (grabBox.getHeight() / 2));

                // Counts columns from boardLeft and rows down from boardTop, using the hitbox
                // corner. An offset of 2.5 cell widths gives ceil 3, so column 2; an exact 2.0
                // gives column 1.
                int _x = MathUtils.ceil((hitbox.x - game.boardLeft) / game.cellWidth);
                int _y = MathUtils.ceil((game.boardTop - hitbox.y) / game.cellHeight);
                gridPos[0] = _y - 1;
                gridPos[1] = _x - 1;
                if (hitbox.contains(target.x, target.y)) {
                    // Snapping to the tile centre under the hitbox drops drift built up by the
                    // fixed-size steps before the new heading is taken.
                    if (pathIndex != pathLength - 1) { // if not arrived yet
                        logicalPosition.x = game.tiles[gridPos[0]][gridPos[1]].worldX;
                        logicalPosition.y = game.tiles[gridPos[0]][gridPos[1]].worldY;

                        // A queued path takes over only at a cell boundary and restarts from its
                        // own first cell.
                        if (hasQueuedPath) {
                            awaitingPath = false;
                            path.clear();
                            path.addAll(queuedPath);
                            resetPath();
                            advancePath();
                            hasQueuedPath = false;
                        } else {
                            advancePath();
                        }
                    } else {
                        // At the last cell, the player frees it and eats its dot and pellet; here
                        // pathIndex equals the last index.
                        pathDone = true;
                        game.tiles[((Cell) path.get(path.size()-1)).row][((Cell) path.get(path.size()-1)).col].occupied = false;
                        if(game.tiles[((Cell) path.get(path.size()-1)).row][((Cell) path.get(path.size()-1)).col].hasDot) {
                            game.tiles[((Cell) path.get(path.size()-1)).row][((Cell) path.get(path.size()-1)).col].hasDot = false;
                            dotsEaten++;
                        }
                        if(game.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasPowerPellet) {
                            game.tiles[((Cell) path.get(pathIndex)).row][((Cell) path.get(pathIndex)).col].hasPowerPellet = false;
                            powered = true;
                        }
                    }
                }
            } else {
                // Setting awaitingPath lets the next setPath start moving at once instead of
                // queuing.
                if(pathDone) {
                    awaitingPath = true;

                    game.soundManager.music.stop();
                }

            }
        }
    }
}
