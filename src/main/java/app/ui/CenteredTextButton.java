/*
 * Builds a skinned TextButton with a fixed size, positioned so that the given (x, y) is its
 * centre.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

//TextButton with setSize()


public class CenteredTextButton extends TextButton {
    public CenteredTextButton(String text, Skin skin, String style, float x, float y, float width, float height) {
        super(text, skin, style);
        super.setSize(width, height);
        // Example: x=100 and width=40 put the left edge at 80.
        super.setPosition(x - (width / 2.0f), y - (height / 2.0f));
    }

    public void setText(String text) {
        super.setText(text);
    }
}
