package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;

//Label that hides itself after a delay
public class TimedLabel extends Label {
    private int delay;
    private String text;
    private float x;
    private float y;
    private Timer.Task hideTask;

    public TimedLabel(CharSequence text, LabelStyle style, float x, float y, int align) {
        super(text, style);
        this.text = "";
        super.setPosition(x, y);
        super.setAlignment(align);
        this.x = x;
        this.y = y;
        this.delay = 2;
        // The label stays hidden until showMessage is called.
        setVisible(false);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Each call schedules its own hide task, delay seconds later (2 unless setDelay changes it),
     * and cancels the earlier one, so a new message shows for the whole delay.
     */
    public void showMessage(String message) {
        super.setVisible(true);
        super.setText(message);
        if (hideTask != null) {
            hideTask.cancel();
        }
        hideTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                TimedLabel.super.setVisible(false);
                // The three-argument schedule repeats, so cancel() stops it after the first run.
                cancel();
            }
        }, this.delay, 0.0f);
    }
}
