/*
 * Runs one maze level of a dot-eating chase game on libGDX, with Box2D bodies for the actors,
 * Android preferences for progress and Google Mobile Ads interstitials. show builds the stage, the
 * 23 × 13 grid in app.tiles, the level's walls and actors, and starts the scatter timer. render
 * then draws the board every frame and, while gameState is Active, advances eyes, bonuses, ghosts
 * and the player, settling collisions, scoring, fright, deaths and level completion. The player is
 * either a PacmanPlayer steered by tilt or a PacMan steered by touch paths from touchDown, picked
 * once per show by the "prefdriver" preference, and the two branches in render largely mirror each
 * other. Pause, game over and level completion hand input to the stage, whose sliding menu and
 * dialog resume, restart, continue or leave; the score total, next level and colour theme persist
 * in SharedPreferences.
 */
package app.game;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import app.core.PacboyGame;

import app.ui.AlignedLabel;
import app.ui.CenteredTextButton;
import app.ui.CenteredWindow;
import app.ui.ContainerGroup;
import app.ui.SizedImage;
import app.ui.TimedLabel;
import app.ui.TouchButton;

import game.Bonus;
import game.Cell;
import game.CoordUtils;
import game.Eyes;
import game.GameState;
import game.Ghost;
import game.PacMan;
import game.PacmanPlayer;
import game.SoundManager.SoundEffect;
import game.Stopwatch;

import pathfinding.PathPlanner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play screen for one level. It loads the maze from data/level<N>.json into app.tiles, runs the
 * player, ghosts, bonus and eyes in render, and keeps score, lives and ad pacing. The entries of
 * lifeSprites are the lives left.
 */
public class GameScreen extends BaseScreen implements InputProcessor {
    /**
     * World camera 50 units wide; board coordinates, the batch and every shape renderer use its
     * combined matrix, which render reapplies at the start of each frame.
     */
    private final OrthographicCamera camera;
    private final SpriteBatch batch;
    private final SharedPreferences prefs;
    /**
     * Last loaded interstitial. The load callback writes it and showInterstitialAd reads it, both
     * on the UI thread; it stays null until a load succeeds.
     */
    private AdManagerInterstitialAd interstitialAd;
    boolean resetPending;
    /**
     * Planner for touch-driven player paths. It is null in tilt mode, so only the touch branch of
     * touchDown may use it; pathFinder is a separate planner for bonus routes and ghost eyes.
     */
    private PathPlanner touchPathPlanner;

    private PathPlanner pathFinder;
    private AlignedLabel highScoreLabel, scoreLabel, levelLabel;
    private Stage stage;
    private ContainerGroup menuTable;
    private CenteredWindow levelCompleteDialog;
    private SizedImage controlSprite;
    private TimedLabel readyLabel, fruitPointsLabel;
    private TimedLabel ghostPoints200Label, ghostPoints400Label, ghostPoints800Label, ghostPoints1600Label;
    private TouchButton pauseButton;
    private ShapeRenderer dotRenderer;
    private ShapeRenderer pathMarkerRenderer;
    private ShapeRenderer pelletRenderer;
    private ShapeRenderer wallRenderer,outlineRenderer;
    /**
     * Box2D world holding the actor bodies. It is stepped at the end of every render in every
     * state, and actors destroy their own bodies before they are replaced.
     */
    private World world;
    private boolean useTiltControl,inputLocked;
    /**
     * Drives render: only Active runs the game step, while Paused, Failure and Completed just draw
     * the board and the stage. Set by show, the pause listener, the repeat button and render
     * itself.
     */
    private Enum gameState;
    /**
     * score holds bonus, ghost and pellet points; dotScore is recomputed each frame from dots
     * eaten, and the label shows their sum.
     */
    private int score,dotScore;
    /**
     * Value of dotScore when the last extra life was given, so dot points count only once toward
     * the 10000 threshold.
     */
    private int lastExtraLifeDotScore;
    /**
     * frightActive holds off a new power pellet until startGhostFlash clears it; bonusSpawned lets
     * the bonus enter at most once between restarts.
     */
    private boolean frightActive, bonusSpawned;
    private PacboyGame app;
    /**
     * Set in show to 13 columns and 23 rows, and copied to app.mapColumns and app.mapRows for the
     * other classes.
     */
    private int columnCount,rowCount;
    private float boardHalfRows;
    private SizedImage bonusSprite;
    /**
     * Raw lists: wallImages holds SizedImage, spawnCells JSONObject, ghosts Ghost, eyes Eyes,
     * lifeSprites Sprite, bonuses Bonus and touchPath Cell. The casts in each loop rely on these
     * element types.
     */
    private ArrayList wallImages,spawnCells,ghosts,eyes,lifeSprites,bonuses,touchPath;
    /**
     * Alternating stopwatches that switch kind-2 ghosts between chasing and not; render reads
     * them.
     */
    private Stopwatch chaseTimer,scatterTimer;
    private int scatterDuration,chaseDuration;
    private float viewZoom;
    /**
     * Fright length in ms. show replaces this default with 10000 − 70 × level before the first
     * 100-level cycle is complete, and 3000 after it.
     */
    private int frightenDuration = 3000;
   /**
    * totalDots is the level's dot count from loadLevelFile. dotsEaten sums the counts of players
    * that died this level, and dotsRemaining is totalDots − dotsEaten; render subtracts the live
    * player's own count from it each frame. bonusType picks the bonus for spawnBonus.
    */
   private  int dotsEaten, totalDots,dotsRemaining,bonusType;
    /**
     * Counts game overs since the last interstitial; showInterstitialAd acts only at 2 or more, so
     * within a session every second game over tries to show an ad.
     */
    private int adShowCounter;
    /**
     * Non-dot points (bonuses, ghosts, pellets) collected toward the next extra life; see the
     * threshold step near the end of render's game step.
     */
    private   int extraLifeProgress;
    /**
     * Guard set around each pathFinder search; while it is set, addGhostTrail and
     * computePathBetween skip their search.
     */
    private boolean pathBusy;
    private int deathCount;
    private PacMan playerActor;
    private Bonus bonusActor;
    private PacmanPlayer pacmanLogic;
    /**
     * Defaults only; show sets both speeds from the level number.
     */
    private float ghostSpeed = 0.4f;
    private float pacmanSpeed = 0.7f;
    /**
     * ghostMultiplier × 100 is the value of the next ghost eaten and restarts at 2 with each
     * pellet. stepLevels counts completed 100-level cycles, and colorTheme, 1 to 5, picks the wall
     * image.
     */
    private int ghostMultiplier, stepLevels,colorTheme;
    /**
     * Holds the list last returned by pathFinder; callers copy it before handing it to an actor.
     */
    private ArrayList tempPath;

    /**
     * Attached to every loaded ad. When the user closes an ad, a new one is requested, since an
     * interstitial is shown only once.
     */
    final FullScreenContentCallback adCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            loadInterstitialAd();
        }
    };

    /**
     * Sets up only rendering, preferences and ads; the level itself is built in show.
     */
    public GameScreen(final PacboyGame pacboy) {
        super(pacboy);
        this.app= pacboy;
        // The height keeps the screen's aspect: on a 1080 × 2340 pixel screen the view is 50 ×
        // 108.3 units before zoom.
        camera = new OrthographicCamera(50, 50 * (Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth()));
        camera.update();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(camera.combined);
        prefs = pacboy.getPreferences();
        // Asks the activity for a native ad after 1 s and then every 60 s, for as long as this
        // timer runs.
        Timer timerConnection = new Timer();
        timerConnection.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                pacboy.activity.loadNativeAd();
            }
        }, 1.0f, 60.0f);
        loadInterstitialAd();
    }
    /**
     * Replaces the life icons with playtryAgain fresh ones. Icons run right to left one cell below
     * the board: at cell size 6.25, x = 40.625 − 6.25 − 6.25 × i and y = −78.125, so the third
     * icon sits at x 21.875.
     */
    private void rebuildLifeIcons(int playtryAgain) {
        lifeSprites.clear();
        for (int i = 0; i < playtryAgain; i++) {
            Sprite pacboyIcon = new Sprite(app.assets.getGameAtlas().findRegion("pacman1"));
            pacboyIcon.setSize(app.cellWidth, app.cellHeight);
            pacboyIcon.setPosition((app.mapColumns * app.cellWidth / 2) - app.cellWidth - (app.cellWidth * i), -(app.mapRows * app.cellHeight / 2) - app.cellHeight);
            lifeSprites.add(pacboyIcon);
        }
    }
    /**
     * On success the new ad replaces interstitialAd and gets adCallback, so the next one loads
     * when it closes. On failure interstitialAd keeps whatever it held before.
     */
    private void loadInterstitialAd() {
        try {
            // the ad is loaded on the UI thread
            app.getInstance().activity.runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

                    AdManagerInterstitialAd.load( app.getInstance().activity,"ENTER_YOUR_ID", adRequest,
                            new AdManagerInterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded( AdManagerInterstitialAd ad) {
                                    interstitialAd = ad;
                                    interstitialAd.setImmersiveMode(true);
                                    interstitialAd.setFullScreenContentCallback(adCallback);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                }
                            });
                }
            });
        }catch ( Exception e) {

        }
    }

    /**
     * Reads data/level<N>.json. Element 0 is a header whose nonzero "row" picks circle wall
     * images, element 1 is the player start, and each later element is a wall cell. Walls are
     * written into the existing app.tiles cells, so initGrid must run first. The method then
     * builds the player and the four ghosts and puts a dot on each walkable cell outside the ghost
     * house. It appends to ghosts without clearing it, so callers empty that list beforehand.
     */
    private void loadLevelFile(int currentLevel) {

         // Reset here because the dot loop below only adds to it.
         totalDots = 0;
        spawnCells.clear();
        wallImages.clear();
        try {
            JSONArray jsonArray = new JSONArray(Gdx.files.internal("data/level" + currentLevel + ".json").readString());
            JSONObject header = jsonArray.getJSONObject(0);
            // A header "row" of 0 gives square wall images; any other value gives circles.
            app.circleLevel = !(header.getInt("row") == 0);
            String img="";
            if (app.circleLevel) {
                img = "colorcircle"+colorTheme;
            } else {
                img = "colorbox"+colorTheme;
            }
            // Walls start at index 2 because indexes 0 and 1 hold the header and the player start.
            for (int t = 2; t < jsonArray.length(); t++) {
                JSONObject wall = jsonArray.getJSONObject(t);
                // Every listed cell becomes unwalkable, the ghost house ones included; for those
                // four cells render draws amber outlines instead of an image.
                app.tiles[wall.getInt("row")][wall.getInt("col")].walkable = false;

                // the ghost house cells get no wall image
                if (wall.getInt("row") == 6 & wall.getInt("col") == 6) {

                } else if (wall.getInt("col") == 5 & wall.getInt("row") == 7) {

                } else if (wall.getInt("row") == 7 & wall.getInt("col") == 6) {

                } else if (wall.getInt("row") == 7 & wall.getInt("col") == 7) {

                } else {

                    // The image is centred on the cell, spanning worldX − 3.125 to worldX + 3.125
                    // at cell size 6.25.
                    SizedImage empty = new SizedImage(app.assets.getSkin().getRegion(img), app.tiles[wall.getInt("row")][wall.getInt("col")].worldX - app.cellWidth / 2, app.tiles[wall.getInt("row")][wall.getInt("col")].worldY - app.cellHeight / 2, app.cellWidth, app.cellHeight);
                    wallImages.add(empty);
                }
            }
            JSONObject spawn = jsonArray.getJSONObject(1);
            // spawnCells order is fixed: index 0 is the player start and 1–4 are the ghost homes.
            // resetAfterDeath reads them back by index with kinds 1, 4, 3, 2.
            spawnCells.add(spawn);
            // The player type follows the control mode; every later use of pacmanLogic or
            // playerActor checks useTiltControl the same way, and the other type is not built
            // here.
            if (useTiltControl) {
                pacmanLogic = new PacmanPlayer(world, camera, app.tiles[spawn.getInt("row")][spawn.getInt("col")],app);
                pacmanLogic.setSpeed(pacmanSpeed);



            } else {
                playerActor = new PacMan(world, camera, app.tiles[spawn.getInt("row")][spawn.getInt("col")], 0,app);
                playerActor.setSpeed(pacmanSpeed);

            }
            // Ghost homes are fixed cells, not read from the file: (6,6), (7,5), (7,6) and (7,7),
            // with kinds 1, 4, 3 and 2 in that order.
            spawn = new JSONObject();
            spawn.put("row", 6);
            spawn.put("col", 6);
            spawnCells.add(spawn);
            Ghost virus = new Ghost(world, camera, app.tiles[spawn.getInt("row")][spawn.getInt("col")], 1,app);
            virus.setSpeed(ghostSpeed);
            ghosts.add(virus);

            spawn = new JSONObject();
            spawn.put("row", 7);
            spawn.put("col", 5);
            spawnCells.add(spawn);
            Ghost ghost = new Ghost(world, camera, app.tiles[spawn.getInt("row")][spawn.getInt("col")], 4,app);
            ghost.setSpeed(ghostSpeed);
            ghosts.add(ghost);

            spawn = new JSONObject();
            spawn.put("row", 7);
            spawn.put("col", 6);
            spawnCells.add(spawn);
            Ghost zombie = new Ghost(world, camera, app.tiles[spawn.getInt("row")][spawn.getInt("col")], 3,app);
            zombie.setSpeed(ghostSpeed);
            ghosts.add(zombie);


            spawn = new JSONObject();
            spawn.put("row", 7);
            spawn.put("col", 7);
            spawnCells.add(spawn);
            Ghost germ = new Ghost(world, camera, app.tiles[spawn.getInt("row")][spawn.getInt("col")], 2,app);
            germ.setSpeed(ghostSpeed);
            ghosts.add(germ);
            Cell  cell1;
            // Power-pellet cells that are walkable also get hasDot and count toward totalDots;
            // they only draw differently.
            for (int ii = 0; ii < rowCount; ii++) {
                for (int jj = 0; jj < columnCount; jj++) {
                    cell1 = app.tiles[ii][jj];

                    // dots go on walkable cells outside the ghost house
                    if (cell1.walkable == true) {
                        // Each test is false for just one ghost house cell, so a cell passes all
                        // four unless it is (6,6), (7,5), (7,6) or (7,7).
                        if (ii != 6 || jj != 6) {
                            if (ii != 7 || jj != 5) {
                                if (ii != 7 || jj != 6) {
                                    if (ii != 7 || jj != 7) {
                                        cell1.hasDot = true;
                                        totalDots++;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown even when the file failed to parse.
        readyLabel.showMessage("Ready!");
    }

    /**
     * Starts the current level again after a game over, called from the repeat button. Old bodies
     * are destroyed before initGrid replaces every Cell; loadLevelFile then puts walls and dots
     * back on the new cells and builds fresh actors. Lives are not touched here: the caller
     * rebuilds the icons first.
     */
    private void restartLevel() {
        for (Ghost ghastly : (ArrayList<Ghost>) ghosts)
            ghastly.destroyBody();

        ghosts.clear();
        eyes.clear();
        bonuses.clear();
        // Cleared so that if spawnBonus fails below, render sees null and never adds a bonus.
        bonusActor = null;
        initGrid();

        if (useTiltControl) {
            pacmanLogic.destroyBody();
            pacmanLogic = null;
        } else {
            playerActor.destroyBody();
            playerActor = null;
        }
        loadLevelFile(app.currentLevel);
        // The shown level number counts whole cycles: level 5 with stepLevels 1 shows "Level-105".
        levelLabel.setText("Level-" + (app.currentLevel + (stepLevels * 100)));
        if(app.currentLevel>8){
            bonusType=  MathUtils.random(1, 8);
        }
        spawnBonus(bonusType);
        // The new bonusActor joins bonuses only after 50 dots are eaten, in render.
        bonusSpawned = false;
        bonuses.clear();
        dotsRemaining = totalDots;
        dotsEaten = 0;
        score = 0;
        dotScore = 0;
        ghostMultiplier = 2;
        frightActive = false;
        extraLifeProgress = 0;
        lastExtraLifeDotScore = 0;
        app.soundManager.playSound(SoundEffect.BEGINNING.name(), 0.4f);

        // The siren starts and the control hint hides after 4 s.
        scheduleHideReady(4);
    }
    /**
     * Frees the cells listed in touchPath. It then puts a dot on every walkable cell and restores
     * power pellets at (2,1), (2,11), (20,1) and (20,11) on the 23×13 grid.
     */
    private void resetGrid() {
        for (Cell cell : (ArrayList<Cell>) touchPath) {
            app.tiles[cell.row][cell.col].occupied = false;
        }
        touchPath.clear();
        Cell cell;
        for (int m = 0; m < rowCount; m++) {
            for (int n = 0; n < columnCount; n++) {
                cell = app.tiles[m][n];
                // totalDots and the dot counters are left as they are here; restartLevel recounts
                // the dots if the player plays again.
                if (cell.walkable == true)
                    cell.hasDot = true;
                if ((n == 1 & m == 2) | (n == columnCount - 2 & m == 2) | (n == 1 & m == rowCount - 3))
                    cell.hasPowerPellet = true;
                else if (n == columnCount - 2 & m == rowCount - 3)
                    cell.hasPowerPellet = true;
            }
        }
    }
    /**
     * After a lost life the board and score stay. The player and ghosts respawn at the spawnCells
     * cells. The dead actor's dot count is folded into dotsEaten first, because render compares
     * dotsRemaining against the new actor's own count. Example: 120 total dots, 30 already folded,
     * 25 eaten by the dead actor gives dotsEaten 55 and dotsRemaining 65.
     */
    private void resetAfterDeath() {
        // Clears every occupied flag, so no path marker from before the death stays drawn.
        Cell cell;
        for (int x = 0; x < rowCount; x++) {
            for (int y = 0; y < columnCount; y++) {
                cell = app.tiles[x][y];
                cell.occupied = false;
            }
        }
        // The four ghosts are rebuilt at their homes, and any eyes in flight are dropped rather
        // than turned back into ghosts.
        for (Ghost ghastly : (ArrayList<Ghost>) ghosts)
            ghastly.destroyBody();
        ghosts.clear();
        // bonusSpawned stays set, so a bonus cleared here does not return for the rest of this
        // level.
        bonuses.clear();
        eyes.clear();

        if (useTiltControl) {
            dotsEaten = dotsEaten + pacmanLogic.dotsEaten;
            dotsRemaining = totalDots - dotsEaten;
            pacmanLogic.destroyBody();
            pacmanLogic = null;
        } else {
            dotsEaten = dotsEaten + playerActor.dotsEaten;
            dotsRemaining = totalDots - dotsEaten;
            playerActor.destroyBody();
            playerActor = null;
        }
        try {
            JSONObject JSONObj = (JSONObject) spawnCells.get(0);
            if (useTiltControl) {
                pacmanLogic = new PacmanPlayer(world, camera, app.tiles[JSONObj.getInt("row")][JSONObj.getInt("col")],app);
                pacmanLogic.setSpeed(pacmanSpeed);
            } else {
                playerActor = new PacMan(world, camera, app.tiles[JSONObj.getInt("row")][JSONObj.getInt("col")], 0,app);
                playerActor.setSpeed(pacmanSpeed);
            }
            JSONObj = (JSONObject) spawnCells.get(1);
            Ghost ghost = new Ghost(world, camera, app.tiles[JSONObj.getInt("row")][JSONObj.getInt("col")],1,app);
            ghost.setSpeed(ghostSpeed);
            ghosts.add(ghost);


            JSONObj = (JSONObject) spawnCells.get(2);
            Ghost germ = new Ghost(world, camera, app.tiles[JSONObj.getInt("row")][JSONObj.getInt("col")],4,app);
            germ.setSpeed(ghostSpeed);
            ghosts.add(germ);


            JSONObj = (JSONObject) spawnCells.get(3);
            Ghost zombie = new Ghost(world, camera, app.tiles[JSONObj.getInt("row")][JSONObj.getInt("col")],3,app);
            zombie.setSpeed(ghostSpeed);
            ghosts.add(zombie);

            JSONObj = (JSONObject) spawnCells.get(4);
            Ghost ghastly = new Ghost(world, camera, app.tiles[JSONObj.getInt("row")][JSONObj.getInt("col")], 2,app);
            ghastly.setSpeed(ghostSpeed);
            ghosts.add(ghastly);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        readyLabel.showMessage("Ready!");
      // The fright music and siren from before the death stop here, and scheduleHideReady brings
      // the siren back. frightActive is not reset, so a pending fright end from startGhostFlash
      // still applies its flags to these new ghosts.
      stopSounds();
        scheduleHideReady(4);
    }



    /**
     * Builds the level's bonus on a random path between two side-column cells. If the build
     * throws, bonusActor keeps its previous value.
     */
    private void spawnBonus(int type) {
        Cell[] routeEnds = pickBonusRouteEnds();
        try {
            bonusActor = new Bonus(computePathBetween(routeEnds), type,app);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    // sends the eyes of an eaten ghost back along a path to its home cell
    private void addGhostTrail(Ghost ghost) {
        // Searches from the ghost's current cell, ghost.cell, to the cell at ghost.row and
        // ghost.col, and appends that cell so the Eyes end on it. An empty result adds no Eyes,
        // and since render has already removed the ghost, that ghost is not rebuilt. The Eyes get
        // their own copy of the list.
        if (pathBusy == false) {
            pathBusy = true;
            pathFinder.findPath(ghost.cell[0], ghost.cell[1], ghost.row, ghost.col);
            tempPath = pathFinder.getPath();
            if (!tempPath.isEmpty()) {
                tempPath.add(new Cell(ghost.row, ghost.col));
                ArrayList newPath = new ArrayList(tempPath);
                Eyes ghostTrail = new Eyes(newPath, ghost.kind,app);
                eyes.add(ghostTrail);
            }
            pathBusy = false;
        }
    }

        /**
         * Marks every ghost in the list at the moment of a death; ghosts built afterwards, such as
         * those from resetAfterDeath, are not touched here.
         */
        private void freezeGhosts() {
   for(Ghost ghost:(ArrayList<Ghost>)ghosts){
       ghost.frozen=true;
   }

    }

    /**
     * Builds the menu bar used for both pause and game over. It starts one bar height above the
     * stage's top edge; pause and game over slide it down by 1.5 × its height and the repeat
     * button slides it back up. On a 1080-pixel-wide stage the bar is 135 high and the buttons are
     * 94.5 square, inset by 70.875.
     */
    private void buildHud(final GameScreen screen) {
        float width = stage.getWidth();
        float height = stage.getWidth() * 1 / 8f;
        float bHeight = 0.7f * height;
        menuTable = new ContainerGroup(stage.getWidth() / 2, stage.getHeight() + height, width, height);
        menuTable.addImage(app.assets.getSkin().getRegion("labelHome"));
        // Blank until pause or game over sets it; resumeOrRestart reads it back to decide what the
        // repeat button does.
        final AlignedLabel title = new AlignedLabel("      ", app.earlyGameBoyFont.createStyle(), 0, 0, Align.center);
        title.setPosition(-title.getWidth() / 2, -title.getHeight() / 2);
        title.setName("labelTitle");
        float startButtonsGap = bHeight * 3 / 4;
        float startButtonsY = -height / 3 + bHeight / 2;
        TouchButton repeatButton = new TouchButton(app.assets.getSkin(), "buttonRepeat", stage.getWidth() / 2 - startButtonsGap, startButtonsY, bHeight, bHeight);
        repeatButton.setName("buttonRepeat");
        repeatButton.addListener(new ChangeListener() {
            // With the title "PAUSED" play resumes where it stopped; any other title gives three
            // new lives and a full restartLevel. Either way input returns to the screen and the
            // HUD reappears.
            private void resumeOrRestart(AlignedLabel title1, GameScreen screen) {
                if (title1.getText().equalsIgnoreCase("PAUSED")) {
                    app.soundManager.playSiren(0.3f);
                } else {
                    rebuildLifeIcons(3);
                    restartLevel();
                }
                gameState = GameState.Active;
                Gdx.input.setInputProcessor(screen);
                pauseButton.setVisible(true);
                levelLabel.setVisible(true);
            }

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                app.activity.setNativeAdVisible(false);
                app.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                app.activity.setNativeAdVisible(false);
                // The callback runs as the last step of the sequence, after the bar has finished
                // sliding up.
                menuTable.addAction(Actions.sequence(Actions.moveBy(0, height * 1.5f, 1.0f, Interpolation.swingOut), Actions.delay(0, Actions.run(() -> resumeOrRestart(title, screen)))));
            }
        });

        TouchButton homeButton = new TouchButton(app.assets.getSkin(), "buttonNext", -stage.getWidth() / 2 + startButtonsGap, startButtonsY, bHeight, bHeight);
        homeButton.setName("buttonLeft");
        // Leaves for the menu after stopping the sound and destroying the actor bodies in the
        // world.
        homeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                app.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                stopSounds();
                destroyBodies();
                app.activity.setNativeAdVisible(false);
                app.showMenuScreen();
            }
        });
        menuTable.addActor(repeatButton);
        menuTable.addActor(homeButton);
        menuTable.addActor(title);
    }

    /**
     * Runs when a level is completed. The stored "highscore" is a running sum: each finished level
     * adds score + dotScore. Example: stored 5000 plus a 3200 level shows, reports and saves
     * 8200. This must run before the counters are zeroed at the end.
     */
    private void updateScoreboard() {
        AlignedLabel sw = levelCompleteDialog.findActor("scoreWinner");
        sw.setText(prefs.getInt("highscore", 0) + score + dotScore);
        app.activity.submitHighScore(prefs.getInt("highscore", 0) + score + dotScore);
        prefs.edit().putInt("highscore", prefs.getInt("highscore", 0) + score + dotScore).commit();

        // Level 100 closes a cycle: the cycle count goes up and play resumes at level 1, and the
        // reported step value is cycles × 100 + 1, so 101 after the first cycle. Any other level
        // reports and stores the next level number.
        int place = 1;
        if (app.currentLevel == 100) {
            app.activity.submitStepLevelScore(((prefs.getInt("steplevels", 0) + 1) * 100)+place);
            prefs.edit().putInt("steplevels", (prefs.getInt("steplevels", 0) + 1)).commit();
            prefs.edit().putInt("lastlevel",1).commit();
        } else {
            app.activity.submitStepLevelScore(app.currentLevel + 1);
            prefs.edit().putInt("lastlevel", app.currentLevel + 1).commit();
        }
        dotsRemaining = totalDots;
        dotsEaten = 0;
        score = 0;
        dotScore = 0;
        extraLifeProgress = 0;
    }
    /**
     * Builds the hidden end-of-level window, 70% of the stage in each direction and centred;
     * render shows it modally when the dots run out, and updateScoreboard fills its label named
     * "scoreWinner".
     */
    private void buildLevelCompleteDialog() {
        float width = stage.getWidth() * 0.7f;
        float height = stage.getHeight() * 0.7f;
        float w2 = width / 2;
        float h3 = w2 * 0.3f;
        levelCompleteDialog = new CenteredWindow("", app.assets.getSkin(), "dialog", stage.getWidth() / 2, stage.getHeight() / 2, width, height);
        final AlignedLabel over = new AlignedLabel("OVERCOMING", app.titleFont.createStyle(), 0, 0, Align.center);
        over.setPosition(w2 - over.getWidth() / 2, height - over.getHeight() * 2);
        over.setName("labelTitle");
        final AlignedLabel yourScoreLabel = new AlignedLabel("SCORE", app.mediumFont.createStyle(), 0, 0, Align.center);
        yourScoreLabel.setPosition(w2 - yourScoreLabel.getWidth() / 2, yourScoreLabel.getHeight() * 2 + height / 2);
        yourScoreLabel.setName("labelScoreWinner");
        final AlignedLabel yourScore = new AlignedLabel("000000", app.earlyGameBoyFont.createStyle(), 0, 0, Align.center);
        yourScore.setPosition(w2 - yourScore.getWidth() / 2, height / 2);
        yourScore.setName("scoreWinner");
        // Both buttons share x = w2 and height h3, and Next sits one step above Back. On a
        // 1080-wide stage w2 is 378 and h3 is 113.4, so Back is at y 136.1 and Next at 272.2.
        CenteredTextButton buttonGameOverBack = new CenteredTextButton("Back", app.assets.getSkin(), "buttonRed", w2, h3 * 1.2f, w2, h3);
        buttonGameOverBack.setName("buttonMenu");
        buttonGameOverBack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                app.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                app.showMenuScreen();
            }
        });
        CenteredTextButton nextLevelButton = new CenteredTextButton("Next", app.assets.getSkin(), "buttonRed", w2, 2 * h3 * 1.2f, w2, h3);
        nextLevelButton.setName("buttonNext");
        // Fires on touch down, not on release as Back does. Setting adShowCounter to 3 passes
        // showInterstitialAd's check, so an ad is tried before every next level.
        nextLevelButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                app.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                adShowCounter = 3;
                showInterstitialAd();
                app.showGameScreen();
               return true;
            }
        });
        levelCompleteDialog.addActor(over);
        levelCompleteDialog.addActor(yourScoreLabel);
        levelCompleteDialog.addActor(buttonGameOverBack);
        levelCompleteDialog.addActor( nextLevelButton);
        levelCompleteDialog.addActor(yourScore);
    }

    /**
     * Picks a start in column 1 and an end in column mapColumns − 2 = 11, in opposite halves: with
     * 23 rows the upper range is rows 1 to ceil(11.5) = 12 and the lower range rows 12 to 21, both
     * inclusive. Side 1 runs upper-left to lower-right and side 2 lower-left to upper-right, and a
     * second coin flip swaps the ends. Each loop redraws until it lands on a walkable cell, so a
     * level needs at least one walkable cell in each of those ranges.
     */
    private Cell[] pickBonusRouteEnds() {
        Cell[] cells = new Cell[2];
        int side = MathUtils.random(1, 2);
        if (side == 1) {
            int row = MathUtils.random(1, MathUtils.ceil(app.mapRows / 2f));
            Cell start = app.tiles[row][1];
            while (!start.walkable) {
                row = MathUtils.random(1, MathUtils.ceil(app.mapRows / 2f));
                start = app.tiles[row][1];
            }
            cells[0] = start;
            int x = MathUtils.random(MathUtils.ceil(app.mapRows / 2f), MathUtils.ceil(app.mapRows - 2));
            int col = MathUtils.ceil(app.mapColumns - 2);
            Cell end = app.tiles[x][col];
            while (!end.walkable) {
                x = MathUtils.random(MathUtils.ceil(app.mapRows / 2f), MathUtils.ceil(app.mapRows - 2));
                end = app.tiles[x][col];
            }
            cells[1] = end;
        } else if (side == 2) {
            int row = MathUtils.random(MathUtils.ceil(app.mapRows / 2f), MathUtils.ceil(app.mapRows - 2));
            Cell start = app.tiles[row][1];
            while (!start.walkable) {
                row = MathUtils.random(MathUtils.ceil(app.mapRows / 2f), MathUtils.ceil(app.mapRows - 2));
                start = app.tiles[row][1];
            }
            cells[0] = start;
            int x = MathUtils.random( 1,MathUtils.ceil(app.mapRows / 2f));
            int col = MathUtils.ceil(app.mapColumns - 2);
            Cell end = app.tiles[x][col];
            while (!end.walkable) {
                x = MathUtils.random( 1,MathUtils.ceil(app.mapRows / 2f));
                end = app.tiles[x][col];
            }
            cells[1] = end;
        }
        int swapRoll = MathUtils.random(1, 2);
        if (swapRoll == 2) {
            Cell temp = cells[0];
            cells[0] = cells[1];
            cells[1] = temp;
        }
        return cells;
    }
    /**
     * Two background threads run from the same start. At 80% of the duration every ghost is marked
     * flashing, and at 100% the frightened state ends. On level 1 with 9930 ms that is 7944 ms and
     * 9930 ms. Clearing frightActive at the end re-enables the power-pellet trigger in render.
     * The threads only wait: the ghosts are changed on the render thread, by the next frame after
     * each mark, since render adds and removes ghosts in the same list.
     */
    private void startGhostFlash(final int playerActorDuration) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The sleep runs on wall time, so a pause does not lengthen the fright.
                    Thread.sleep(playerActorDuration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (Ghost ghost: (ArrayList<Ghost>) ghosts){
                            ghost.frightened=false;
                            ghost.flashing=false;
                            // After a fright only kinds 1 and 2 chase again; kinds 3 and 4 stay
                            // not chasing, and kind 2 is then switched by the stopwatches in
                            // render.
                            if(ghost.kind==1){
                                ghost.aggressive = true;
                            }else if(ghost.kind==2){
                                ghost.aggressive = true;
                            }
                        }
                        app.soundManager.stopVirusMusic();
                        // A pause or game over during the fright keeps the siren off.
                        if (gameState == GameState.Active) {
                            app.soundManager.playSiren(0.3f);
                        }
                        frightActive = false;
                    }
                });
            }
        };
        thread.start();
        Thread vibrate = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep((long) (playerActorDuration * 0.8f));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        for (Ghost ghost: (ArrayList<Ghost>) ghosts){
                          ghost.flashing=true;
                        }
                    }
                });
            }
        };
        vibrate.start();
    }
    /**
     * After delay seconds on libGDX's shared Timer, starts the siren unless the game is paused or
     * failed, then hides the control hint. The state is checked when the task fires, not when it
     * is scheduled.
     */
    private void scheduleHideReady(int delay) {
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                if ((gameState != GameState.Paused) & (gameState != GameState.Failure))
                    app.soundManager.playSiren(0.3f);
                controlSprite.setVisible(false);
            }
        };
        Timer.schedule(task, delay);
    }

    /**
     * Stops the four looping streams: chomp, siren, bonus and fright music.
     */
    private void stopSounds() {
        app.soundManager.stopChompMusic();
        app.soundManager.stopSiren();
        app.soundManager.stopBonusMusic();
        app.soundManager.stopVirusMusic();
    }

    /**
     * Returns a copy of pathFinder's path from cells[0] to cells[1] with cells[1] appended, or an
     * empty list when the guard is set or no path is found; spawnBonus passes whichever it gets to
     * Bonus.
     */
    private ArrayList computePathBetween( Cell[] cells) {
        ArrayList list = new ArrayList();
        if (pathBusy == false) {
            pathBusy = true;
            pathFinder.findPath(cells[0].row, cells[0].col, cells[1].row, cells[1].col);
            tempPath = pathFinder.getPath();
            if (!tempPath.isEmpty()) {
                tempPath.add(new Cell(cells[1].row, cells[1].col));
                list = new ArrayList(tempPath);
            }
            pathBusy = false;
        }
        return list;
    }

    /**
     * Gives four corner cells, one per ghost by its place in the ghosts list, for a fright that
     * starts at (row, col). From a corner pellet the ghosts head for the other corners: with 23 ×
     * 13 cells, eating at (2,1) sends them to (2,11), (20,1), (20,11) and (20,1) again. Any other
     * cell gets the same list as (20,11). The fright code reads one entry per ghost, so there must
     * be no more than four ghosts.
     */
    private ArrayList buildEscapeRoute(int row, int col) {

        ArrayList list = new ArrayList();
        if (row == 2 & col == 1) {
            list.add(new Cell(2, app.mapColumns - 2));
            list.add(new Cell(app.mapRows - 3, 1));
            list.add(new Cell(app.mapRows - 3, app.mapColumns - 2));
            list.add(new Cell(app.mapRows - 3, 1));
        } else if (row == 2 & col == app.mapColumns - 2) {
            list.add(new Cell(2, 1));
            list.add(new Cell(app.mapRows - 3, 1));
            list.add(new Cell(app.mapRows - 3, app.mapColumns - 2));
            list.add(new Cell(app.mapRows - 3, 1));
        } else if (row == app.mapRows - 3 & col == 1) {
            list.add(new Cell(2, 1));
            list.add(new Cell(2, app.mapColumns - 2));
            list.add(new Cell(app.mapRows - 3, app.mapColumns - 2));
            list.add(new Cell(2, app.mapColumns - 2));
        } else if (row == app.mapRows - 3 & col == app.mapColumns - 2) {
            list.add(new Cell(2, 1));
            list.add(new Cell(2, app.mapColumns - 2));
            list.add(new Cell(app.mapRows - 3, 1));
            list.add(new Cell(2, app.mapColumns - 2));
        } else {
            list.add(new Cell(2, 1));
            list.add(new Cell(2, app.mapColumns - 2));
            list.add(new Cell(app.mapRows - 3, 1));
            list.add(new Cell(2, app.mapColumns - 2));
        }
        return list;
    }

    /**
     * Removes the ghosts' and the player's bodies from the world before leaving for the menu; the
     * player field keeps its reference.
     */
    private void destroyBodies(){
        for (int i = ghosts.size()-1; i >= 0; i--) {
            Ghost ghost = (Ghost) ghosts.get(i);
            ghost.destroyBody();
        }
        ghosts.clear();
        if (useTiltControl) {
            pacmanLogic.destroyBody();
        } else {
            playerActor.destroyBody();
        }

    }
    /**
     * Only touchDown is used; every other input callback reports its event as not handled.
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }



    /**
     * Draws the board every frame, then runs one game step only while gameState is Active; the
     * stage and the physics world advance in every state. The board is layered as wall images,
     * then dots, pellets and path markers, then the ghost house outlines.
     */
    @Override
    public void render(float delta) {

        ScreenUtils.clear(Color.BLACK);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        wallRenderer.setProjectionMatrix(camera.combined);
        pelletRenderer.setProjectionMatrix(camera.combined);
        pathMarkerRenderer.setProjectionMatrix(camera.combined);
        dotRenderer.setProjectionMatrix(camera.combined);
        outlineRenderer.setProjectionMatrix(camera.combined);
        batch.begin();
        // Walls are drawn first so the dots and outlines land on top of them.
        for (SizedImage clearSprite : (ArrayList<SizedImage>) wallImages) {
            clearSprite.draw(batch, 1);
        }
        batch.end();

        // The four filled renderers are opened together; dots and pellets both go through
        // pelletRenderer in white, and occupied markers through pathMarkerRenderer in red.
        wallRenderer.begin(ShapeRenderer.ShapeType.Filled);
        pelletRenderer.begin(ShapeRenderer.ShapeType.Filled);
        pathMarkerRenderer.begin(ShapeRenderer.ShapeType.Filled);
        dotRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Cell currentCell;

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                currentCell = app.tiles[row][col];
                if (currentCell.hasDot) {
                    // Power-pellet cells also have hasDot. They draw as a circle cellWidth/2
                    // wide instead of a square of side cellWidth/6: 3.125 versus about 1.04
                    // units at cell size 6.25.
                    if (currentCell.hasPowerPellet) {
                        pelletRenderer.ellipse(currentCell.worldX - app.cellWidth / 4, currentCell.worldY - app.cellWidth / 4, app.cellWidth / 2, app.cellWidth / 2);
                    } else {
                        pelletRenderer.rect(currentCell.worldX - app.cellWidth / 12, currentCell.worldY - app.cellWidth / 12, app.cellWidth / 6, app.cellWidth / 6);
                    }
                }
                currentCell = app.tiles[row][col];
                // Occupied cells get a red marker of radius cellWidth/6.
                if (currentCell.occupied) {
                    pathMarkerRenderer.circle(currentCell.worldX, currentCell.worldY, app.cellWidth / 6);
                }
            }
        }
        dotRenderer.end();
        wallRenderer.end();
        pelletRenderer.end();
        pathMarkerRenderer.end();
        // Amber outlines mark the four ghost house cells, which have no wall image: a 50-segment
        // circle of radius cellWidth/2 and a cell-sized square around each.
        outlineRenderer.begin(ShapeRenderer.ShapeType.Line);
        outlineRenderer.circle(app.tiles[6][6].worldX,
                app.tiles[6][6].worldY, app.cellWidth / 2, 50);
        outlineRenderer.circle(
                app.tiles[7][5].worldX,
                app.tiles[7][5].worldY, app.cellWidth / 2, 50);
        outlineRenderer.circle(
                app.tiles[7][6].worldX,
                app.tiles[7][6].worldY, app.cellWidth / 2, 50);
        outlineRenderer.circle(
                app.tiles[7][7].worldX,
                app.tiles[7][7].worldY, app.cellWidth / 2, 50);
        outlineRenderer.rect(
                app.tiles[6][6].worldX - app.cellWidth / 2,
                app.tiles[6][6].worldY - app.cellWidth / 2, app.cellWidth, app.cellHeight);
        outlineRenderer.rect(
                app.tiles[7][5].worldX - app.cellWidth / 2,
                app.tiles[7][5].worldY - app.cellWidth / 2, app.cellWidth, app.cellHeight);
        outlineRenderer.rect(
                app.tiles[7][6].worldX - app.cellWidth / 2,
                app.tiles[7][6].worldY - app.cellWidth / 2, app.cellWidth, app.cellHeight);
        outlineRenderer.rect(
                app.tiles[7][7].worldX - app.cellWidth / 2,
                app.tiles[7][7].worldY - app.cellWidth / 2, app.cellWidth, app.cellHeight);

        outlineRenderer.end();
        if (gameState == GameState.Active) {
            // The two stopwatches alternate, with only one running at a time. After each 2000 ms
            // period, kind-2 ghosts switch between chasing and not. show starts scatterTimer first.
            if (!chaseTimer.isRunning()) {
                if (scatterTimer.getElapsed() / scatterDuration > 0) {
                    for (int ghostCount = 0; ghostCount < ghosts.size(); ghostCount++) {
                        if (((Ghost) ghosts.get(ghostCount)).kind == 2)
                            ((Ghost) ghosts.get(ghostCount)).aggressive = true;
                    }
                    // Stopping one stopwatch before starting the other keeps just one running,
                    // which the isRunning checks rely on.
                    scatterTimer.stop();
                    chaseTimer.start(TimeUtils.millis());
                }
            }
            if (!scatterTimer.isRunning()) {
                if (chaseTimer.getElapsed() / chaseDuration > 0) {
                    for (int i = 0; i < ghosts.size(); i++) {
                        if (((Ghost) ghosts.get(i)).kind == 2)
                            ((Ghost) ghosts.get(i)).aggressive = false;
                    }
                    chaseTimer.stop();
                    scatterTimer.start(TimeUtils.millis());

                }
            }

            batch.begin();
            Eyes ghostTrail;
            // Iterates backwards so remove(index) does not skip an element. Eyes that have
            // finished become a new Ghost of the same kind at their end cell, which the ghost loop
            // below processes in this same frame; this is how an eaten ghost returns.
            for (int index = eyes.size() - 1; index >= 0; index--) {
                ghostTrail = (Eyes) eyes.get(index);
                if (ghostTrail.visible) {
                    ghostTrail.update();
                    ghostTrail.render(batch, delta);
                } else {
                    Ghost nGhost = new Ghost(world, camera, app.tiles[ghostTrail.endRow][ghostTrail.endCol],ghostTrail.ghostKind,app);
                    nGhost.setSpeed(ghostSpeed);
                    ghosts.add(nGhost);
                    eyes.remove(index);
                }
            }
            Bonus nBonus;
            // Backwards for the same reason. A visible bonus moves, can be eaten for its points,
            // which also count toward an extra life, and is drawn; a bonus no longer visible is
            // dropped and its music stopped. The points label is placed at the bonus's screen
            // position.
            for (int index = bonuses.size() - 1; index >= 0; index--) {
                nBonus = (Bonus) bonuses.get(index);
                if (nBonus.visible) {
                    nBonus.update();
                    // Tilt mode tests the player's checkOverlap against the bonus area; touch mode
                    // uses checkCollision.
                    if (useTiltControl) {
                        if (pacmanLogic.checkOverlap(nBonus.area)& nBonus.visible) {
                            nBonus.visible = false;
                            app.soundManager.playSound(SoundEffect.EATFRUIT.name(), 0.4f);
                            score = score + nBonus.points;
                            extraLifeProgress = extraLifeProgress + nBonus.points;
                            fruitPointsLabel.showMessage("" + nBonus.points);
                            Vector2 guiPos = CoordUtils.worldToScreen(camera, new Vector2(nBonus.position.x, nBonus.position.y));
                            fruitPointsLabel.setPosition(guiPos.x, guiPos.y);
                            fruitPointsLabel.setVisible(true);
                        }
                    } else {
                        if ((playerActor.checkCollision(nBonus.area) & nBonus.visible)) {
                            app.soundManager.playSound(SoundEffect.EATFRUIT.name(), 0.4f);
                            nBonus.visible = false;
                            fruitPointsLabel.showMessage("" + nBonus.points);
                            score = score + nBonus.points;
                            extraLifeProgress = extraLifeProgress + nBonus.points;
                            Vector2 guiPos = CoordUtils.worldToScreen(camera, new Vector2(nBonus.position.x, nBonus.position.y));
                            fruitPointsLabel.setPosition(guiPos.x, guiPos.y);
                            fruitPointsLabel.setVisible(true);
                        }
                    }
                    nBonus.render(batch, delta);

                } else {
                    bonuses.remove(index);
                    app.soundManager.stopBonusMusic();
                }
            }
            Ghost ghost;
            // Backwards again, since eaten ghosts are removed inside the loop. A chasing ghost
            // retargets the player's current cell every frame, and a ghost eaten in this pass is
            // turned into Eyes at the end of the same iteration.
            for (int index = ghosts.size() - 1; index >= 0; index--) {
                ghost = (Ghost) ghosts.get(index);
                if ((((Ghost) ghosts.get(index)).aggressive) == true) {
                    if (useTiltControl) {
                        ghost.setTarget(app.tiles[pacmanLogic.tile[0]][pacmanLogic.tile[1]]);
                    } else {
                        ghost.setTarget(app.tiles[playerActor.gridPos[0]][playerActor.gridPos[1]]);
                    }
                }
                if (useTiltControl) {
                    if ((ghost.checkCollision(pacmanLogic.bounds) & ghost.visible)) {
                        // A ghost that is not frightened kills the player and takes one life icon.
                        // Whether lives remain is checked in the branch for a player that is no
                        // longer alive.
                        if (!ghost.frightened) {
                            pacmanLogic.dead = true;
                            deathCount++;
                            stopSounds();
                            app.soundManager.playSound(SoundEffect.DEATH.name(), 0.4f);
                            freezeGhosts();
                            if (!lifeSprites.isEmpty())
                                lifeSprites.remove(lifeSprites.size() - 1);
                        } else {
                            // A frightened ghost is eaten for ghostMultiplier × 100 points,
                            // and the multiplier then doubles. Four in one fright give 200, 400,
                            // 800 and 1600, 3000 in all. The labels are per ghost kind, and each
                            // shows the current value whatever its name says.
                            app.soundManager.playSound(SoundEffect.EATGHOST.name(), 0.4f);
                            switch (ghost.kind) {
                                case 1:
                                    Vector2 guiPos = CoordUtils.worldToScreen(camera, new Vector2(ghost.position.x, ghost.position.y));
                                    score = score + ghostMultiplier*100;
                                    extraLifeProgress = extraLifeProgress + ghostMultiplier*100;
                                    ghostPoints200Label.showMessage("" + ghostMultiplier *100);
                                    ghostPoints200Label.setPosition(guiPos.x, guiPos.y);
                                    ghostPoints200Label.setVisible(true);
                                    break;
                                case 2:
                                    guiPos = CoordUtils.worldToScreen(camera, new Vector2(ghost.position.x, ghost.position.y));
                                    score = score + ghostMultiplier *100;
                                    extraLifeProgress = extraLifeProgress + ghostMultiplier *100;
                                    ghostPoints400Label.showMessage("" + ghostMultiplier *100);
                                    ghostPoints400Label.setPosition(guiPos.x, guiPos.y);
                                    ghostPoints400Label.setVisible(true);
                                    break;
                                case 3:
                                    guiPos = CoordUtils.worldToScreen(camera, new Vector2(ghost.position.x, ghost.position.y));
                                    score = score + ghostMultiplier *100;
                                    extraLifeProgress = extraLifeProgress + ghostMultiplier *100;
                                    ghostPoints800Label.showMessage("" + ghostMultiplier *100);
                                    ghostPoints800Label.setPosition(guiPos.x, guiPos.y);
                                    ghostPoints800Label.setVisible(true);
                                    break;
                                case 4:
                                    guiPos = CoordUtils.worldToScreen(camera, new Vector2(ghost.position.x, ghost.position.y));
                                    score = score + ghostMultiplier *100;
                                    extraLifeProgress = extraLifeProgress + ghostMultiplier *100;
                                    ghostPoints1600Label.showMessage("" + ghostMultiplier * 100);
                                    ghostPoints1600Label.setPosition(guiPos.x, guiPos.y);
                                    ghostPoints1600Label.setVisible(true);
                                    break;
                            }
                            ghost.visible = false;
                            ghostMultiplier = ghostMultiplier * 2;
                        }
                    }
                } else {
                    // Touch mode tests against the player's grabBox; the outcomes follow the same
                    // rules as the tilt branch above.
                    if ((ghost.checkCollision(playerActor.grabBox) & ghost.visible)) {

                        if (!ghost.frightened) {
                            playerActor.dying = true;
                            deathCount++;
                            stopSounds();
                            freezeGhosts();
                            app.soundManager.playSound(SoundEffect.DEATH.name(), 0.4f);
                            if (!lifeSprites.isEmpty())
                                lifeSprites.remove(lifeSprites.size() - 1);
                        } else {
                            ghost.visible = false;
                            app.soundManager.playSound(SoundEffect.EATGHOST.name(), 0.4f);
                            switch (ghost.kind) {
                                case 1:
                                    Vector2 guiPos = CoordUtils.worldToScreen(camera, new Vector2(ghost.position.x, ghost.position.y));
                                    score = score + ghostMultiplier *100;
                                    extraLifeProgress = extraLifeProgress + ghostMultiplier *100;
                                    ghostPoints200Label.showMessage("" + ghostMultiplier *100);
                                    ghostPoints200Label.setPosition(guiPos.x, guiPos.y);
                                    ghostPoints200Label.setVisible(true);
                                    break;
                                case 2:
                                    guiPos = CoordUtils.worldToScreen(camera, new Vector2(ghost.position.x, ghost.position.y));
                                    score = score + ghostMultiplier *100;
                                    extraLifeProgress = extraLifeProgress + ghostMultiplier *100;
                                    ghostPoints400Label.showMessage("" + ghostMultiplier *100);
                                    ghostPoints400Label.setPosition(guiPos.x, guiPos.y);
                                    ghostPoints400Label.setVisible(true);
                                    break;
                                case 3:
                                    guiPos = CoordUtils.worldToScreen(camera, new Vector2(ghost.position.x, ghost.position.y));
                                    score = score + ghostMultiplier *100;
                                    extraLifeProgress = extraLifeProgress + ghostMultiplier *100;
                                    ghostPoints800Label.showMessage("" + ghostMultiplier *100);
                                    ghostPoints800Label.setPosition(guiPos.x, guiPos.y);
                                    ghostPoints800Label.setVisible(true);
                                    break;
                                case 4:
                                    guiPos = CoordUtils.worldToScreen(camera, new Vector2(ghost.position.x, ghost.position.y));
                                    score = score + ghostMultiplier *100;
                                    extraLifeProgress = extraLifeProgress + ghostMultiplier *100;
                                    ghostPoints1600Label.showMessage("" + ghostMultiplier *100);
                                    ghostPoints1600Label.setPosition(guiPos.x, guiPos.y);
                                    ghostPoints1600Label.setVisible(true);
                                    break;
                            }
                            ghost.visible = false;
                            ghostMultiplier = ghostMultiplier * 2;
                        }
                    }
                }
                // An invisible ghost, eaten this frame, gets its Eyes from addGhostTrail; its body
                // is destroyed once it has left the list.
                if (ghost.visible) {
                    ghost.update();
                    ghost.render(batch, delta);
                } else {
                    addGhostTrail(ghost);
                    ghosts.remove(index);
                    ghost.destroyBody();
                }
            }
            if (useTiltControl) {
                // updateDirection returns 0 for no new direction; a new route is chosen only while
                // the player is waiting, and move then advances it.
                int direction = pacmanLogic.updateDirection();
                if (pacmanLogic.alive) {
                    if(direction!=0 & pacmanLogic.waiting){
                       pacmanLogic.chooseRoute(direction);
                    }
                    pacmanLogic.move();
                    pacmanLogic.render(batch, delta);
                    // dotScore is 10 points per dot over the whole level: dots folded in from
                    // earlier lives plus this life's steps. With 120 total, 65 remaining and 10
                    // steps this is (120 − 55) × 10 = 650.
                    dotScore = (totalDots- (dotsRemaining - pacmanLogic.dotsEaten)) * 10;
                    // The bonus enters once this life has eaten 50 dots (50 × 10 = 500), counting
                    // only the live player's dots, and only if spawnBonus built one.
                    if (((pacmanLogic.dotsEaten * 10) >= 500 & !bonusSpawned) & bonusActor != null) {
                        bonuses.add(bonusActor);
                        bonusSpawned = true;
                       app.soundManager.playChompMusic();
                    }
                    // The label shows the sum; score itself holds no dot points.
                    scoreLabel.setText("Score " + (score+dotScore));
                    // The level ends when the live player's count covers what is left. Input goes
                    // to the stage so only the dialog's buttons respond, and Completed stops this
                    // block from running again.
                    if (dotsRemaining - pacmanLogic.dotsEaten <= 0) {
                        Gdx.input.setInputProcessor(stage);
                        updateScoreboard();
                        levelCompleteDialog.setModal(true);
                        levelCompleteDialog.setVisible(true);
                        levelLabel.setVisible(false);
                        stopSounds();
                        app.soundManager.playSound(SoundEffect.WIN.name(), 0.5f);
                        // A new wall colour, 1 to 5 and different from the current one, is saved
                        // for the next level's walls.
                        int c = colorTheme;
                        colorTheme = MathUtils.random(1, 5);
                        while (colorTheme == c) {
                            colorTheme = MathUtils.random(1, 5);
                        }
                        prefs.edit().putInt("colorback", colorTheme).commit();
                        gameState = GameState.Completed;
                    }

                    // A power pellet only takes effect when no fright is running. Until then
                    // atePowerPellet stays set, so a pellet eaten during a fright fires as soon as that
                    // fright ends.
                    if (pacmanLogic.atePowerPellet & !frightActive) {
                        frightActive = true;
                        pacmanLogic.atePowerPellet = false;
                        app.soundManager.stopSiren();
                        app.soundManager.playVirusMusic();
                        ArrayList c;
                        // Every ghost gets a corner target and becomes frightened and not
                        // chasing. The multiplier restarts at 2 and the pellet is worth 50.
                        c = buildEscapeRoute(pacmanLogic.tile[0], pacmanLogic.tile[1]);
                        Cell cell;
                        int lh = 0;
                        for (Ghost ghost1 : (ArrayList<Ghost>) ghosts) {
                            cell = (Cell) c.get(lh);
                            ghost1.setTarget(app.tiles[cell.row][cell.col]);
                            ghost1.frightened = true;
                            ghost1.aggressive = false;
                            lh++;
                        }
                        c.clear();
                        startGhostFlash(frightenDuration);
                        ghostMultiplier = 2;
                        score = score + 50;
                        extraLifeProgress = extraLifeProgress + 50;
                    }
                } else {
                    // lifeSprites was already shortened at the collision, so an empty list here
                    // means the last life is gone: starting with 3 icons, the third death ends the
                    // game.
                    if (!lifeSprites.isEmpty()) {
                        resetAfterDeath();
                    } else {

                        // Game over counts toward the interstitial pacing, hands input to the
                        // stage and slides the menu down titled "GAME OVER", which makes the
                        // repeat button restart the level.
                        gameState = GameState.Failure;
                        deathCount = 0;
                        stopSounds();
                        adShowCounter++;
                        showInterstitialAd();
                        Gdx.input.setInputProcessor(stage);
                        SequenceAction actionSequence = new SequenceAction();
                        actionSequence.addAction(Actions.moveBy(0, -(menuTable.getHeight() * 1.5f), 1.0f, Interpolation.swingOut));
                        AlignedLabel title = (AlignedLabel) menuTable.findActorByName("labelTitle");
                        title.setText("GAME OVER");
                        menuTable.addAction(actionSequence);
                        pauseButton.setVisible(false);
                        levelLabel.setVisible(false);
                        app.activity.setNativeAdVisible(true);
                    }
                }
                } else {
                    if (playerActor.alive) {
                        playerActor.update();
                        playerActor.render(batch, delta);

                        // Same dot score formula as the tilt branch, using the touch player's
                        // count.
                        dotScore = ( totalDots - (dotsRemaining - playerActor.dotsEaten)) * 10;
                        if (((playerActor.dotsEaten * 10) >= 500 & !bonusSpawned) & bonusActor != null) {
                            bonuses.add(bonusActor);
                            app.soundManager.playChompMusic();
                            bonusSpawned = true;
                        }
                        scoreLabel.setText("Score " + (score+dotScore));
                        if (dotsRemaining - playerActor.dotsEaten <= 0) {
                            Gdx.input.setInputProcessor(stage);
                            updateScoreboard();
                            stopSounds();
                            levelCompleteDialog.setModal(true);
                            levelCompleteDialog.setVisible(true);
                            app.soundManager.playSound(SoundEffect.WIN.name(), 0.5f);
                            int c = colorTheme;
                            colorTheme = MathUtils.random(1, 5);
                            while (colorTheme == c) {
                                colorTheme = MathUtils.random(1, 5);
                            }
                            prefs.edit().putInt("colorback", colorTheme).commit();
                            gameState = GameState.Completed;
                        }

                        // Same fright start as the tilt branch: powered stays set while a fright
                        // runs, and the pellet takes effect once frightActive clears.
                        if (playerActor.powered & !frightActive) {

                            playerActor.powered = false;
                            frightActive = true;
                            app.soundManager.stopSiren();
                            app.soundManager.playVirusMusic();
                            ArrayList c;
                            c = buildEscapeRoute(playerActor.gridPos[0], playerActor.gridPos[1]);
                            Cell cell;
                            int lh = 0;
                            for (Ghost ghost1 : (ArrayList<Ghost>) ghosts) {
                                cell = (Cell) c.get(lh);
                                ghost1.setTarget(app.tiles[cell.row][cell.col]);
                                ghost1.frightened = true;
                                ghost1.aggressive = false;
                                lh++;
                            }
                            c.clear();
                            startGhostFlash(frightenDuration);
                            ghostMultiplier = 2;
                            score = score + 50;
                            extraLifeProgress = extraLifeProgress + 50;
                        }
                    } else {
                        if (!lifeSprites.isEmpty()) {
                            resetAfterDeath();
                        } else {

                            gameState = GameState.Failure;
                            deathCount = 0;
                            adShowCounter++;
                            showInterstitialAd();
                            Gdx.input.setInputProcessor(stage);
                            SequenceAction actionSequence = new SequenceAction();
                            actionSequence.addAction(Actions.moveBy(0, -(menuTable.getHeight() * 1.5f), 1.0f, Interpolation.swingOut));
                            AlignedLabel title = (AlignedLabel) menuTable.findActorByName("labelTitle");
                            title.setText("GAME OVER");
                            menuTable.addAction(actionSequence);
                            pauseButton.setVisible(false);
                            levelLabel.setVisible(false);
                            try {
                                // Refills the board shown behind the game-over menu; restartLevel
                                // rebuilds the grid anyway if the player repeats.
                                resetGrid();
                            } catch (Exception e) {
                                e.fillInStackTrace();
                            }

                            app.activity.setNativeAdVisible(true);
                        }
                    }
                }
            // an extra life for every 10000 points
            if (extraLifeProgress + dotScore - lastExtraLifeDotScore >= 10000) {
                // Dot points are folded into extraLifeProgress, and 10000 is taken off, so any
                // excess carries over. Example: progress 2000, dotScore 8000, last 0 gives
                // 10000, which earns a life. Progress then becomes 0 and last becomes 8000, so the
                // next life needs progress + dotScore − 8000 ≥ 10000.
                extraLifeProgress = extraLifeProgress + (dotScore-lastExtraLifeDotScore) - 10000;
                lastExtraLifeDotScore = dotScore;
                // add new life icon
                Sprite ninja = new Sprite(app.assets.getGameAtlas().findRegion("pacman1"));
                ninja.setSize(app.cellWidth, app.cellHeight);
                float x = (app.mapColumns * app.cellWidth / 2) - app.cellWidth - (app.cellWidth * lifeSprites.size());
                float y = -(app.mapRows * app.cellHeight / 2) - app.cellHeight;
                ninja.setPosition(x, y);
                lifeSprites.add(ninja);
                // The extra-life sound briefly interrupts whichever loop is playing, the fright
                // music or the stream that playSiren resumes.
                if (app.soundManager.virus.isPlaying()) {
                    app.soundManager.stopVirusMusic();
                    app.soundManager.playSound(SoundEffect.EXTRALIFE.name(), 0.4f);
                    app.soundManager.playVirusMusic();
                }
                if (app.soundManager.music.isPlaying()) {
                    app.soundManager.stopSiren();
                    app.soundManager.playSound(SoundEffect.EXTRALIFE.name(), 0.4f);
                    app.soundManager.playSiren(0.3f);
                }
            }
            // Life icons, the bonus preview and the pause button are all drawn in world units
            // below the board.
            for (Sprite ninja : (ArrayList<Sprite>) lifeSprites) {
                ninja.draw(batch);
            }
            if (bonusSprite != null)
                bonusSprite.draw(batch, 1);
            pauseButton.draw(batch, 1);
            batch.end();
            Gdx.input.isKeyJustPressed(Input.Keys.BACK);
        } else if (gameState != GameState.Failure) {
            GameState loadState = GameState.Loading;
        }
        batch.begin();
        batch.end();
        stage.act(delta);
        stage.draw();
        // Physics advances a fixed 1/25 s per frame, with 3 velocity and 2 position iterations,
        // whatever delta and the game state are.
        world.step(1 / 25f, 3, 2);
    }

    /**
     * Acts only when adShowCounter is 2 or more, and then resets it to 0 whether or not an ad has
     * loaded; the ad is shown on the UI thread.
     */
    public void showInterstitialAd() {
        if(adShowCounter>=2){
            adShowCounter=0;
            try {
                app.getInstance().activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.setImmersiveMode(true);
                            interstitialAd.show( app.getInstance().activity);

                        }
                    }
                });
             } catch ( Exception e) {
                e.printStackTrace();
            }
        }


    }


    @Override
    public void hide() {

    }

    /**
     * Builds the whole level and must run before render. Order matters: the lists and labels exist
     * before restartLevelDisplay loads the file, initGrid runs before walls are written into the
     * cells, and pathFinder exists before spawnBonus asks it for the bonus route.
     */
    @Override
    public void show() {
        // Zero gravity for a top-down board; false turns off body sleeping.
        world = new World(new Vector2(0, 0), false);

        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        AlignedLabel gameOverLabel = new AlignedLabel("GAME OVER", app.earlyGameBoyFont.createStyle(), 0, 0, Align.left);
        gameOverLabel.setPosition(stage.getWidth() / 2 - gameOverLabel.getWidth() / 2, stage.getHeight() * 2 / 3 - gameOverLabel.getHeight() / 2);
        gameOverLabel.setVisible(false);
        readyLabel = new TimedLabel("Ready?", app.titleFont.createStyle(), 0, 0, Align.center);
        readyLabel.setPosition(stage.getWidth() / 2 - readyLabel.getWidth() / 2, stage.getHeight() / 20 + stage.getHeight() * 2 / 3);
        // The ready label stays 3 s and each points popup 1 s.
        readyLabel.setDelay(3);
        ghostPoints200Label = new TimedLabel("000", app.smallFont.createStyle(), 0, 0, Align.center);
        ghostPoints200Label.setDelay(1);
        ghostPoints400Label = new TimedLabel("000", app.smallFont.createStyle(), 0, 0, Align.center);
        ghostPoints400Label.setDelay(1);
        ghostPoints800Label = new TimedLabel("000", app.smallFont.createStyle(), 0, 0, Align.center);
        ghostPoints800Label.setDelay(1);
        ghostPoints1600Label = new TimedLabel("000", app.smallFont.createStyle(), 0, 0, Align.center);
        ghostPoints1600Label.setDelay(1);
        highScoreLabel = new AlignedLabel("High Score 0     ", app.smallFont.createStyle(), 0, 0, Align.center);
        highScoreLabel.setPosition(stage.getWidth() / 14, stage.getHeight() - highScoreLabel.getHeight());
        scoreLabel = new AlignedLabel("Score 00000", app.smallFont.createStyle(), 0, 0, Align.left);
        scoreLabel.setPosition(stage.getWidth() - stage.getWidth() / 14 - scoreLabel.getWidth(), stage.getHeight() - scoreLabel.getHeight());
        levelLabel = new AlignedLabel("Level    ", app.smallFont.createStyle(), 0, 0, Align.center);
        fruitPointsLabel = new TimedLabel("000", app.smallFont.createStyle(), 0, 0, Align.center);
        fruitPointsLabel.setDelay(1);
        stage.addActor(readyLabel);
        stage.addActor(ghostPoints200Label);
        stage.addActor(ghostPoints400Label);
        stage.addActor(ghostPoints800Label);
        stage.addActor(ghostPoints1600Label);
        stage.addActor(levelLabel);
        stage.addActor(gameOverLabel);
        stage.addActor(highScoreLabel);
        stage.addActor(scoreLabel);
        stage.addActor(fruitPointsLabel);


        app.circleLevel = false;
        touchPath = new ArrayList();
        tempPath = new ArrayList();
        lifeSprites = new ArrayList();
        spawnCells = new ArrayList();
        ghosts = new ArrayList();
        eyes = new ArrayList();
        bonuses = new ArrayList();
        wallImages = new ArrayList();
        resetPending = false;
        // Both cell sides are one eighth of the view width, 6.25 units, so cells are square.
        app.cellWidth = camera.viewportWidth / 8;
        app.cellHeight = camera.viewportWidth / 8;
        // Column 0's left edge: −2.5 × 6.25 − 25 = −40.625. touchDown measures columns from
        // touchBoardLeft, and the actors from boardLeft, which holds the same edge.
        app.touchBoardLeft = (-2.5f*app.cellWidth)- (camera.viewportWidth / 2);
        app.boardLeft = (-2.5f*app.cellWidth)- (camera.viewportWidth / 2);
        // Gives 23 rows, ceil(23.0), and a top edge at boardTop = 11.5 × 6.25 = 71.875.
        boardHalfRows =11.5f;
        app.boardBottom = -(boardHalfRows * app.cellHeight);
        app.boardTop = (boardHalfRows * app.cellHeight);
        columnCount = 13;
        rowCount = MathUtils.ceil(2.0f*boardHalfRows);
        app.mapColumns = columnCount;
        app.mapRows = rowCount;
        app.tiles = new Cell[rowCount][columnCount];
        initGrid();
        // World position of the pause button: x = 3.125 − 40.625 = −37.5 and y = −(3.125 + 71.875)
        // = −75, at the bottom left below the board. touchDown tests it in world coordinates.
        pauseButton = new TouchButton(app.assets.getSkin(), "buttonPause", app.cellWidth / 2 - (app.mapColumns * app.cellWidth / 2), -((app.cellHeight / 2) + (app.mapRows * app.cellHeight / 2)), app.cellWidth, app.cellHeight);
        pauseButton.setName("buttonPaused");
        // Pausing hands input to the stage, silences the loops, slides the menu down titled
        // "PAUSED" and sets Paused, which stops render's game step. The fright threads and the
        // stopwatches keep counting.
        pauseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                app.soundManager.playSound(SoundEffect.CLICK.name(), 0.4f);
                Gdx.input.setInputProcessor(stage);
                SequenceAction actionSequence = new SequenceAction();
                stopSounds();
                actionSequence.addAction(Actions.moveBy(0, -(menuTable.getHeight() * 1.5f), 1.0f, Interpolation.swingOut));
                AlignedLabel title = (AlignedLabel) menuTable.findActorByName("labelTitle");
                title.setText("PAUSED");
                menuTable.addAction(actionSequence);
                pauseButton.setVisible(false);
                levelLabel.setVisible(false);
                gameState = GameState.Paused;
                app.activity.setNativeAdVisible(true);
                return true;
            }
        });

        if (!stage.getActors().contains(pauseButton, true))
            stage.addActor(pauseButton);
        buildHud(this);
        stage.addActor(menuTable);
        buildLevelCompleteDialog();
        stage.addActor(levelCompleteDialog);
        levelCompleteDialog.setVisible(false);
        pelletRenderer = new ShapeRenderer();
        pelletRenderer.setProjectionMatrix(camera.combined);
        pelletRenderer.setColor(Color.WHITE);
        pathMarkerRenderer = new ShapeRenderer();
        pathMarkerRenderer.setProjectionMatrix(camera.combined);
        pathMarkerRenderer.setColor(Color.RED);
        dotRenderer = new ShapeRenderer();
        dotRenderer.setProjectionMatrix(camera.combined);
        dotRenderer.setColor(2f / 255f, 71f / 255f, 254f / 255f, 1f);
        wallRenderer = new ShapeRenderer();
        wallRenderer.setProjectionMatrix(camera.combined);
        wallRenderer.setColor(30f / 255f, 144f / 255f, 1f, 1f);
        outlineRenderer = new ShapeRenderer();
        outlineRenderer.setProjectionMatrix(camera.combined);
        outlineRenderer.setColor(1f, 191f / 255f, 0f, 1f);
        // A "prefdriver" value of 1 selects tilt control; any other value selects touch.
        useTiltControl = prefs.getInt("prefdriver", 0) == 1;
                    app.currentLevel = prefs.getInt("lastlevel", 1);
                    colorTheme = prefs.getInt("colorback", 1);
                    stepLevels = prefs.getInt("steplevels", 0);
                    // Speeds rise by 0.0015 per level across cycles: level 1 of the first cycle
                    // gives ghosts 0.2515 and the player 0.5515, and level 20 of the second cycle
                    // counts as 120, giving 0.43 and 0.73.
                    ghostSpeed = (0.25f+0.0015f * ((stepLevels *100)+ app.currentLevel));
                    pacmanSpeed = (0.55f+0.0015f * ((stepLevels *100)+ app.currentLevel));
                    // Before the first cycle is complete, fright shrinks by 70 ms per level, from
                    // 9930 ms at level 1 to 3000 at level 100; after that it stays at 3000.
                    if (stepLevels < 1) {
                        frightenDuration = 10000 - (70 * app.currentLevel);
                    } else {
                        frightenDuration = 3000;
                    }

            restartLevelDisplay();

        // Tilt mode never plans touch paths, so no touch planner is built for it.
        touchPathPlanner = (useTiltControl) ? null : new PathPlanner(rowCount, columnCount,app);
        pathFinder = new PathPlanner(rowCount, columnCount,app);



        // Levels 1 to 8 each have their own bonus type; later levels draw one at random, and
        // restartLevel draws again on every repeat.
        switch (app.currentLevel) {
            case 1:
                 bonusType=1;
                break;
            case 2:
                 bonusType=2;
                break;
            case 3:
                 bonusType=3;
                break;
            case 4:
                 bonusType=4;
                break;
            case 5:
                 bonusType=5;
                break;
            case 6:
                 bonusType=6;
                break;
            case 7:
                 bonusType=7;
                break;
            case 8:
                 bonusType=8;
                break;
            default:
                if (app.currentLevel > 8) {
                    bonusType=  MathUtils.random(1, 8);
                }
                break;
        }
        spawnBonus(bonusType);
        // The preview at the bottom left shows the level's own bonus up to level 8 and a generic
        // image after that.
        if (app.currentLevel <= 8) {
            bonusSprite=new SizedImage(app.assets.getGameAtlas().findRegion("bonus"+bonusType), 0, 0, app.cellWidth, app.cellHeight);
        } else {
            bonusSprite=new SizedImage(app.assets.getGameAtlas().findRegion("bonusRandom"), 0, 0, app.cellWidth, app.cellHeight);
        }
        bonusSprite.setSize( app.cellWidth, app.cellHeight);
        bonusSprite.setPosition(app.cellWidth / 2, -(app.mapRows * app.cellHeight / 2) - app.cellHeight);
        if (useTiltControl) {
            controlSprite = new SizedImage(app.assets.getSkin().getRegion("tilt"), 0, 0, stage.getWidth() * 0.25f, stage.getWidth() * 0.25f);
        } else {
            controlSprite = new SizedImage(app.assets.getSkin().getRegion("joystick"), 0, 0, stage.getWidth() * 0.25f, stage.getWidth() * 0.25f);
        }
        controlSprite.setPosition(stage.getWidth() / 2 - stage.getWidth() * 0.25f / 2, stage.getHeight() / 4 - stage.getWidth() * 0.25f / 2);
        stage.addActor(controlSprite);
        // During play the screen itself takes input and passes touches on to the stage in
        // touchDown.
        Gdx.input.setInputProcessor(this);
        // scatterTimer starts first, so a full 2000 ms period passes before kind-2 ghosts start
        // chasing.
        scatterTimer = new Stopwatch(null);
        chaseTimer = new Stopwatch(null);
        scatterDuration = 2000;
        chaseDuration = 2000;
        dotsEaten= 0;
        deathCount= 0;
        adShowCounter= 0;
        inputLocked = false;
        pathBusy = false;
        bonusSpawned = false;
        scatterTimer.start(TimeUtils.millis());
        // Zoom comes from app.cameraZoom. The board is 13 × 6.25 = 81.25 units wide against
        // 50 visible units, so the full width only fits at zoom 1.625 or more.
        viewZoom = app.cameraZoom;
        camera.zoom = viewZoom;
        score= 0;
        ghostMultiplier= 2;
        extraLifeProgress= 0;
        lastExtraLifeDotScore= 0;
        frightActive = false;
        highScoreLabel.setText("High Score " + prefs.getInt("highscore", 0));
        gameState = GameState.Active;
        app.soundManager.playSound(SoundEffect.BEGINNING.name(), 0.4f);

            // Stage pixels per world unit are stage width / 50 divided by zoom. On a 1080-wide
            // stage at zoom 1.625 a cell is 135 / 1.625 ≈ 83.1 pixels, so the high-score label
            // starts 6 cells, about 498 pixels, left of centre. rowCount / 2 + 0.5 = 11.5 cells
            // puts both score labels on the board's top edge, and 12.5 cells puts the level label
            // one cell below its bottom edge.
            highScoreLabel.setPosition((stage.getWidth() / 2) - (columnCount / 2) * (stage.getWidth() / camera.viewportWidth) * app.cellWidth / viewZoom, stage.getHeight() / 2 + (rowCount / 2 + 0.5f) * (stage.getHeight() / camera.viewportHeight) * app.cellHeight / viewZoom);
            scoreLabel.setPosition((stage.getWidth() / 2) + (stage.getWidth() / camera.viewportWidth) * 1.5f * app.cellWidth / viewZoom, stage.getHeight() / 2 + (rowCount / 2 + 0.5f) * (stage.getHeight() / camera.viewportHeight) * app.cellHeight / viewZoom);
            levelLabel.setPosition((stage.getWidth() / 2) - (columnCount / 4) * (stage.getWidth() / camera.viewportWidth) * app.cellWidth / viewZoom, stage.getHeight() / 2 - (rowCount / 2 + 1.5f) * (stage.getHeight() / camera.viewportHeight) * app.cellHeight / viewZoom);


        scheduleHideReady(4);
        app.activity.setNativeAdVisible(false);
        // The back key is caught so the system does not handle it.
        Gdx.input.setCatchKey(Input.Keys.BACK,true);
    }
   /**
    * First-time level setup for show: loads the file, labels the level, sets dotsRemaining from
    * the fresh count and gives three lives.
    */
   private void restartLevelDisplay() {
       loadLevelFile(app.currentLevel);
       levelLabel.setText("Level-" + (app.currentLevel + (stepLevels * 100)));
       dotsRemaining = totalDots;
       rebuildLifeIcons(3);

    }
    /**
     * Creates a new Cell for every grid position, dropping whatever walls, dots and flags the old
     * cells held. Centres are worldX = −40.625 + 6.25j + 3.125 and worldY = 71.875 − 6.25i −
     * 3.125, so (0,0) sits at (−37.5, 68.75) and (22,12) at (37.5, −68.75).
     */
    private void initGrid() {
        Cell due;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                app.tiles[i][j] = new Cell(-2.5f * app.cellWidth - camera.viewportWidth / 2 + j * app.cellWidth + app.cellWidth / 2, boardHalfRows * app.cellHeight - i * app.cellHeight - app.cellHeight / 2, true);
                due = app.tiles[i][j];
                due.col = j;
                due.row = i;
                // the four corner cells hold power pellets
                if (j == 1 & i == 2)
                    due.hasPowerPellet = true;
                else if (j == columnCount - 2 & i == 2)
                    due.hasPowerPellet = true;
                else if (j == 1 & i == rowCount - 3)
                    due.hasPowerPellet = true;
                else if (j == columnCount - 2 & i == rowCount - 3)
                    due.hasPowerPellet = true;
                // Row 0, row 22, column 0 and column 12 form a border the player cannot enter, and
                // since they are unwalkable loadLevelFile puts no dots on them.
                if (j == 0 | j == columnCount - 1)
                    due.walkable = false;
                if (i == 0 | i == rowCount - 1)
                    due.walkable = false;
            }
        }
    }
    /**
     * Passes the touch to the stage, then in touch mode turns it into a path for the player.
     * Unprojecting gives world coordinates, and ceil of the distance from the board's left and top
     * edges in cells gives 1-based indexes: x −30 gives ceil(10.625 / 6.25) = 2, column 1, and y
     * 60 gives ceil(11.875 / 6.25) = 2, row 1.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        stage.touchDown(screenX, screenY, pointer, button);
        int aCol, aRow;
        Vector3 touch = new Vector3();
        touch.set(screenX, screenY, 0);
        camera.unproject(touch);
        aCol = MathUtils.ceil((touch.x - app.touchBoardLeft) / app.cellWidth);
        aRow = MathUtils.ceil((app.boardTop - touch.y) / app.cellHeight);
        touchPath.clear();
        if (gameState == GameState.Active) {
            if (!pauseButton.hitTest(touch)) {
                // After the −1, accepted cells are columns 0 to 11 and rows 0 to 21, so the last
                // column, which is border, and anything off the board are ignored.
                if ((!useTiltControl) & (aCol > 0 & aCol < columnCount & aRow < rowCount & aRow > 0) & !inputLocked) {
                    if (app.tiles[aRow - 1][aCol - 1].walkable == true) {
                        playerActor.awaitingPath = true;
                        inputLocked = true;
                        touchPathPlanner.findPath(playerActor.gridPos[0], playerActor.gridPos[1], aRow - 1, aCol - 1);
                        touchPath = touchPathPlanner.getPath();
                        if (!touchPath.isEmpty()) {
                            // The tapped cell is appended, and the player takes only paths of two
                            // or more cells.
                            touchPath.add(new Cell(aRow - 1, aCol - 1));
                            ArrayList newPath = new ArrayList(touchPath);
                            if (newPath.size() > 1) {
                                playerActor.setPath(newPath);
                            }
                            touchPath.clear();
                        }
                        inputLocked = false;
                    }
                }
            } else {
                pauseButton.touchDown();
            }
        }
        // Returns false, so the event is never marked as consumed.
        return false;

    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }




}
