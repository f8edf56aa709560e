package app.game;

import com.badlogic.gdx.ScreenAdapter;

import app.core.PacboyGame;

/**
 * Base of the game's screens: ScreenAdapter supplies the empty Screen methods. Each screen is
 * built for one PacboyGame and keeps its own reference to it.
 */
public abstract class BaseScreen extends ScreenAdapter {

    public BaseScreen(PacboyGame game) {
    }
}
