package game;

import static game.PlayTest.field;
import static game.PlayTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import it.brinolix.pacboy.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Tilt control (prefdriver 1): the accelerometer steers the player. */
@RunWith(RobolectricTestRunner.class)
public class TiltTest {

    /**
     * Plays the level with the device tilted half way between up and right (accelerometer x and
     * y both -5; libGDX's input reads the first accelerometer when the activity resumes).
     */
    private static Host tiltedPlay(int level) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        RuntimeEnvironment.getApplication().getSharedPreferences("pacboy", 0).edit()
                .putInt("lastlevel", level).putInt("prefdriver", 1).commit();
        Host host = new Host();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {-5, -5, 0}).build());
        host.tap("buttonStart");
        host.tap("buttonPlay");
        return host;
    }

    @Test
    public void onAPlainLevelTheDiagonalTiltMovesStraightUp() {
        Host host = tiltedPlay(1);
        PacmanPlayer player = field(host.screen(), "pacmanLogic");
        assertEquals(15, player.tile[0]);
        // The player starts 4 s in, then goes up column 6 from row 15.
        assertTrue(host.until(9, () -> player.tile[0] == 13));
        assertEquals(6, player.tile[1]);
        assertTrue(Integer.parseInt(label(host, "Score").substring(6)) >= 20);

        // Right and a little up (30 degrees): right takes the quarter from -45 to 45 degrees.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {-8.66f, -5, 0}).build());
        assertEquals(3, player.updateDirection());
    }

    @Test
    public void onACircleLevelTheDiagonalTiltMovesDiagonally() {
        Host host = tiltedPlay(2);
        PacmanPlayer player = field(host.screen(), "pacmanLogic");
        // Up and right from (15,6) to (14,7), where a wall stops the next diagonal step.
        assertTrue(host.until(9, () -> player.tile[0] == 14 && player.waiting));
        assertEquals(7, player.tile[1]);
        assertEquals("Score 10", label(host, "Score"));
    }
}
