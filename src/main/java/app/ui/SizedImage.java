/*
 * Creates a scene2d Image from a texture region, placed by its lower-left corner and sized.
 * setSize keeps the public fields equal to the actor's size.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

//Image that keeps its width and height in public fields
public class SizedImage extends Image {
    public float height;
    public float width;

    public SizedImage(TextureRegion region, float x, float y, float width, float height) {
        super(region);
        super.setSize(width, height);
        super.setPosition(x, y);
        this.width = width;
        this.height = height;
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    /**
     * setWidth, setHeight, sizeBy and setBounds bypass this method, so only setSize keeps the
     * fields current.
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        super.setSize(width, height);
    }
}
