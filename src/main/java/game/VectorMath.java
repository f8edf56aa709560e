/*
 * Static 2D helpers on libGDX Vector2: the offset from the first point to the second, and the
 * distance between two points. Fresh vectors leave the arguments unchanged.
 */
package game;

import com.badlogic.gdx.math.Vector2;

public abstract class VectorMath {
    public static Vector2 vectorBetween(float villainX, float villainY, float victimX, float victimY) {
        return new Vector2(victimX, victimY).sub(new Vector2(villainX, villainY));
    }

    public static float distance(Vector2 villain, Vector2 victim) {
        Vector2 vector2 = new Vector2(villain.x, villain.y).sub(victim);
        return vector2.len();
    }
}
