package it.brinolix.pacboy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the program in its host, Robolectric. Not a test (surefire's default includes
 * skip it); run it with mvn -q test -Dtest=Launcher -Dtaps=buttonStart,buttonPlay,wait:5
 * A tap is a visible actor's name, x:y in screen pixels from the top left, back, or wait:S.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() {
        Host host = new Host();
        System.out.println("== start\n" + host.describe());
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            if (tap.equals("back")) {
                host.back();
            } else if (tap.startsWith("wait:")) {
                host.seconds(Float.parseFloat(tap.substring(5)));
            } else if (tap.matches("[0-9.]+:[0-9.]+")) {
                String[] xy = tap.split(":");
                host.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            } else {
                host.tap(tap);
            }
            host.frames(10);
            System.out.println("== " + tap + "\n" + host.describe());
        }
    }
}
