/*
 * Converts a world point to screen coordinates by projecting it through the camera at depth zero.
 */
package game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public abstract class CoordUtils {
	public static Vector2 worldToScreen(OrthographicCamera gameCamera, Vector2 position) {
		Vector3 screenV3 = new Vector3(position, 0);
		gameCamera.project(screenV3);
		return new Vector2(screenV3.x, screenV3.y);
	}
}
