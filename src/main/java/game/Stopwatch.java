package game;

import com.badlogic.gdx.utils.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Stopwatch {
    private long elapsed;
    private long startMillis;
    private long accumulated;
    /**
     * Stays null when the constructor receives a null pattern.
     */
    private DateFormat format;
    private boolean running;

    public Stopwatch(String pattern) {
        if (pattern != null) {
            format = new SimpleDateFormat(pattern);
        }
    }

    /**
     * Returns accumulated plus, while running, the time since the start mark, in milliseconds. The
     * Date round trip gives back the same long.
     */
    public long getElapsed() {

        // milliseconds accumulated before the last stop plus those since the start mark
        elapsed = accumulated + (running ? TimeUtils.timeSinceMillis(startMillis) : 0);

        Date result = new Date(elapsed);

        return result.getTime();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * startMillis is a TimeUtils.millis() timestamp. Starting clears any earlier accumulated time.
     */
    public void start(long startMillis) {
        this.startMillis = startMillis;
        accumulated = 0;
        running = true;
    }

    /**
     * Folds the running time into accumulated and moves the mark to now. For example, start at
     * 1000 and stop at 1500 leave accumulated at 500.
     */
    public void stop() {
        running = false;
        accumulated += TimeUtils.timeSinceMillis(startMillis);
        startMillis = TimeUtils.millis();
        elapsed = 0;
    }
}
