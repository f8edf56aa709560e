/*
 * Creates a scene2d Label placed at (x, y) with the given alignment; getText and setText only
 * forward to Label.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

// Label with alignment
public class AlignedLabel extends Label {
    private String text;
    private float x;
    private float y;

    /**
     * x and y go to setPosition unchanged, so they mark the label's lower-left corner rather than
     * its centre.
     */
    public AlignedLabel(CharSequence text, LabelStyle style, float x, float y, int align) {
        super(text, style);
        this.text = "";
        super.setPosition(x, y);
        super.setAlignment(align);
        this.x = x;
        this.y = y;
    }

    public com.badlogic.gdx.utils.StringBuilder getText() {
        return super.getText();
    }

    public void setText(String text) {
        super.setText(text);
    }
}
