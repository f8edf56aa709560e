/*
 * Builds a titled, skinned Window with a fixed size and places its middle on the given point.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

//Window with setSize()
public class CenteredWindow extends Window {
    /**
     * Example: x=400 and width=300 give a left edge at 250.
     */
    public CenteredWindow(String title, Skin skin, String style, float x, float y, float width, float height) {
        super(title, skin, style);
        super.setSize(width, height);
        // (x, y) is the centre.
        super.setPosition(x - (width / 2.0f), y - (height / 2.0f));
    }
}
