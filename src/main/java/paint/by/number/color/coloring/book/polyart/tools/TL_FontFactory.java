package paint.by.number.color.coloring.book.polyart.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Generates FreeType fonts and adds them to the skin under a name, so labels can ask the skin
 * for them ("roboto", "cartoon").
 */
public class TL_FontFactory {

    private static TL_FontFactory instance;
    private Skin skin;

    public static TL_FontFactory getInstance() {
        if (instance == null) {
            instance = new TL_FontFactory();
        }
        return instance;
    }

    public void initialize(Skin skin) {
        this.skin = skin;
    }

    /**
     * Mip-maps keep a font readable when it is drawn far below its generated size. The skin owns
     * the font afterwards and disposes it with itself.
     */
    public void addFont(String fontPath, String fontName, boolean genMipMaps, int size, boolean flip) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(fontPath));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.flip = flip;
        parameter.genMipMaps = genMipMaps;
        parameter.minFilter = genMipMaps ? Texture.TextureFilter.MipMapLinearLinear : Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        skin.add(fontName, font, BitmapFont.class);
    }
}
