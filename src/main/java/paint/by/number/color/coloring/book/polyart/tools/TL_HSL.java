package paint.by.number.color.coloring.book.polyart.tools;

import com.badlogic.gdx.graphics.Color;

/**
 * A colour as hue, saturation and lightness (each 0..1), so its lightness can be changed and the
 * result turned back into RGB. Alpha is carried over unchanged.
 */
public class TL_HSL {

    public float h;
    public float s;
    public float l;
    public float a;

    public TL_HSL(Color rgb) {
        float max = Math.max(rgb.r, Math.max(rgb.g, rgb.b));
        float min = Math.min(rgb.r, Math.min(rgb.g, rgb.b));
        float d = max - min;
        l = (max + min) / 2f;
        a = rgb.a;
        if (d == 0) {
            h = 0;
            s = 0;
            return;
        }
        s = l > 0.5f ? d / (2f - max - min) : d / (max + min);
        if (max == rgb.r) {
            h = (rgb.g - rgb.b) / d + (rgb.g < rgb.b ? 6f : 0f);
        } else if (max == rgb.g) {
            h = (rgb.b - rgb.r) / d + 2f;
        } else {
            h = (rgb.r - rgb.g) / d + 4f;
        }
        h /= 6f;
    }

    /**
     * Returns a new Color each time, so the caller may change it.
     */
    public Color toRGB() {
        if (s == 0) {
            return new Color(l, l, l, a);
        }
        float q = l < 0.5f ? l * (1f + s) : l + s - l * s;
        float p = 2f * l - q;
        return new Color(hueToRGB(p, q, h + 1f / 3f), hueToRGB(p, q, h), hueToRGB(p, q, h - 1f / 3f), a);
    }

    private static float hueToRGB(float p, float q, float t) {
        if (t < 0) t += 1f;
        if (t > 1) t -= 1f;
        if (t < 1f / 6f) return p + (q - p) * 6f * t;
        if (t < 1f / 2f) return q;
        if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6f;
        return p;
    }
}
