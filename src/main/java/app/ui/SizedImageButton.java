/*
 * Creates a skinned ImageButton of the given size centred on (x, y). It also records x, y, x plus
 * width and y plus height.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class SizedImageButton extends ImageButton {
    private float right;
    private float top;
    private float x;
    private float y;

    public SizedImageButton(Skin skin, String styleName, float x, float y, float width, float height) {
        super(skin, styleName);
        this.x = x;
        this.y = y;
        this.right = x + width;
        this.top = y + height;
        super.setSize(width, height);
        // Example: x=200 and width=64 put the left edge at 168.
        super.setPosition(x - (width / 2.0f), y - (height / 2.0f));
    }
}
