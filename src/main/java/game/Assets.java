/*
 * Loads the game atlas, the UI atlas, a skin built from that UI atlas, and a frame atlas made in
 * code from two separate images. The getters return null until load has run, and dispose releases
 * only the resources that exist, so it can be called before load.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {
	public TextureAtlas uiAtlas;
	public TextureAtlas gameAtlas;
	private TextureAtlas frameAtlas;
	private Skin skin;
	private Assets self = this;
	
	public void dispose() {
	        if( self.uiAtlas != null )
	        	self.uiAtlas.dispose();
	        if( self.skin != null )
	        	self.skin.dispose();
	        if( self.gameAtlas != null )
	        	self.gameAtlas.dispose();
	        if( self.frameAtlas != null )
	        	self.frameAtlas.dispose();
	 }
	
	public TextureAtlas getGameAtlas() {
	    return self.gameAtlas;
	}
	
	public TextureAtlas getFrameAtlas() {
	    return self.frameAtlas;
	}
	
	public Skin getSkin() {
	    return self.skin;
	}
	
	public void load() {
		self.gameAtlas = new TextureAtlas( Gdx.files.internal( "data/images/pacboygame.atlas" ) );
		self.uiAtlas = new TextureAtlas( Gdx.files.internal( "data/ui/uiskin.pack" ) );
		// The skin takes its regions from uiAtlas, so uiAtlas must be loaded on the line before.
		skin = new Skin( Gdx.files.internal( "data/ui/uiskin.json" ), self.uiAtlas );
		// This atlas has no pack file; its two regions, "cornice" and "cornice_menu", each wrap a
		// whole texture.
		frameAtlas = new TextureAtlas();
		frameAtlas.addRegion("cornice", new TextureRegion(new Texture(Gdx.files.internal("data\\images\\cornice.png"))));
		frameAtlas.addRegion("cornice_menu", new TextureRegion(new Texture(Gdx.files.internal("data\\images\\cornice_menu.png"))));
	}
}
