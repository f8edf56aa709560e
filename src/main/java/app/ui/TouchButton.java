/*
 * Creates a skinned Button of fixed size centred on (x, y). Callers test a touch point in the same
 * coordinates with hitTest and can fire a synthetic touchDown through the button's listeners. The
 * 100 ms debounce in hitTest is shared by every instance through one static timestamp.
 */
package app.ui;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.TimeUtils;

public class TouchButton extends Button {
    /**
     * Because this is static and starts at 0, an accepted touch on any button rejects touches on
     * all buttons for 100 ms.
     */
    private static long lastTouchTime;
    private float height;
    private float right;
    private float top;
    private float width;
    private float x;
    private float y;

    public TouchButton(Skin skin, String styleName, float x, float y, float width, float height) {
        setSkin(skin);
        setStyle(skin.get(styleName, ButtonStyle.class));
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.right = x + width;
        this.top = y + height;
        super.setSize(width, height);
        super.setPosition(x - (width / 2.0f), y - (height / 2.0f));
    }

    public boolean hitTest(Vector3 t) {
        float tx = t.x;
        float ty = t.y;
        // right minus half the width equals x plus half the width, so this tests the open box
        // centred on (x, y). With x=100 and width=40, tx=80 or tx=120 misses and tx=81 hits.
        if (tx <= this.x - (this.width / 2.0f) || tx >= this.right - (this.width / 2.0f) || ty <= this.y - (this.height / 2.0f) || ty >= this.top - (this.height / 2.0f)) {
            return false;
        }
        // Ignore touches closer than 100 ms to the previous accepted one
        if (TimeUtils.millis() - lastTouchTime <= 100) {
            return false;
        }
        // Only accepted touches reset the timestamp, so rejected touches never extend the wait.
        lastTouchTime = TimeUtils.millis();
        return true;
    }

    public void touchDown() {
        InputEvent e = new InputEvent();
        e.setType(InputEvent.Type.touchDown);
        fire(e);
    }
}
