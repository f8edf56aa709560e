/*
 * Makes a BitmapFont once, when constructed, from a TrueType file under data/fonts, using the
 * given size and colour. A border is drawn only when borderColor is not null. createStyle wraps
 * that font in a new LabelStyle on each call, so every style returned shares the one font.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class FontLoader {

	private BitmapFont font;
	private Label.LabelStyle style;
	private int size;
	private int borderWidth;
	
	public FontLoader(String name, int size, Color color, Color borderColor, int borderWidth) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/" + name + ".ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		this.size = size;
		parameter.size = size;
		parameter.color = color;
		this.borderWidth = borderWidth;
		if (borderColor != null) {
			parameter.borderColor = borderColor;
			parameter.borderWidth = borderWidth;
		}
		font = generator.generateFont(parameter);
		// The generated font keeps its own glyph pages, so the generator can be freed as soon as
		// the font exists.
		generator.dispose();  
	}
	
	public Label.LabelStyle createStyle() {
		style = new Label.LabelStyle();
		style.font = font;
		return style;
	}
}
