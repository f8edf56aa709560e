/*
 * Groups child actors in a box whose getWidth and getHeight always return the size given to the
 * constructor. addImage fills the box with an image centred on the actor origin, and the origin
 * getters return the lower-left corner that such an image gets.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class ContainerGroup extends WidgetGroup {
    private float height;
    private float originX;
    private float originY;
    private float width;
    private float x;
    private float y;

    public ContainerGroup(float x, float y, float width, float height) {
        super.setSize(width, height);
        super.setPosition(x, y);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Actor findActorByName(String name) {
        return findActor(name);
    }

    public void addImage(TextureRegion img) {
        Actor image = new Image(img);
        image.setSize(this.width, this.height);
        // Example: origin (0, 0) with a 100x50 box places the image at (-50, -25), which centres
        // it on the origin.
        image.setPosition(super.getOriginX() - (this.width / 2.0f), super.getOriginY() - (this.height / 2.0f));
        addActor(image);
    }

    public float getHeight() {
        return this.height;
    }

    /**
     * Also caches the result in originX. It reads Actor's origin rather than this override, so
     * repeated calls never compound the offset.
     */
    public float getOriginX() {
        this.originX = super.getOriginX() - (this.width / 2.0f);
        return this.originX;}


    public float getOriginY() {
        this.originY = super.getOriginY() - (this.height / 2.0f);
        return this.originY;
    }

    public float getWidth() {
        return this.width;
    }
}
