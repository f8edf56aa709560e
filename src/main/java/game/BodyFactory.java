/*
 * Builds Box2D bodies that carry one circle fixture each. createBody places the body in the world
 * with zero angle, then attachCircleFixture sets density, restitution, collision filter bits and
 * radius on the fixture. It also sets linear and angular damping on the body itself.
 */
package game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class BodyFactory {
	private OrthographicCamera camera;
	
	public BodyFactory(OrthographicCamera cam) {
		this.camera = cam;
	}
	
    public Body createBody(World world, BodyDef.BodyType bodyType, 
    		float density, float bounce, float linearDamping,
    		float angularDamping, float x, float y, float radius,
    		short categoryBits, short maskBits) {
    	
        BodyDef bodyDef = new BodyDef();
        
        bodyDef.type = bodyType;
        
        Vector2 pos = new Vector2(x, y);
        bodyDef.position.set(pos);
        bodyDef.angle = 0;

        // The world creates and owns the body, so it exists in the simulation before any fixture
        // is attached.
        Body body = world.createBody(bodyDef);
        attachCircleFixture(body, radius, bodyType, density, bounce, linearDamping, angularDamping, categoryBits, maskBits);
        return body;
    }
    
    /**
     * The fixture is solid, not a sensor, so it produces collision responses.
     */
    void attachCircleFixture(Body body, float radius, BodyDef.BodyType bodyType,
    		float density, float bounce, float linearDamping,
    		float angularDamping, short categoryBits, short maskBits) {
    	
    	FixtureDef fixtureDef = new FixtureDef();
    	
    	fixtureDef.density = density;
    	fixtureDef.restitution = bounce;
    	fixtureDef.isSensor = false;
    	// Damping belongs to the body; the fixture keeps Box2D's default friction.
    	body.setLinearDamping(linearDamping);
    	body.setAngularDamping(angularDamping);
    	
    	// In Box2D, two fixtures collide only when each one's category bits overlap the other's
    	// mask bits. For example, category 2 with mask 1 hits a fixture of category 1 with mask 2,
    	// but not one of category 4.
    	Filter filter = fixtureDef.filter;
    	filter.categoryBits = categoryBits;
    	filter.maskBits = maskBits;
    	
    	fixtureDef.shape = new CircleShape();
    	((CircleShape) fixtureDef.shape).setRadius(radius);
    	
    	body.createFixture(fixtureDef);
    	body.setUserData(this);
    	
    	// Box2D copies the shape into the fixture when createFixture runs, so the shape's native
    	// memory can be freed here.
    	fixtureDef.shape.dispose();
    }
}
