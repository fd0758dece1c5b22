/*
 * Holds a design resolution and fits it to a screen's aspect ratio by widening or heightening one
 * side while keeping the other at the design size. The no-argument getters use the current libGDX
 * screen size, and OrthoCamera reads these sizes to set its viewport.
 */
package paint.by.number.color.coloring.book.polyart.camera;

import com.badlogic.gdx.Gdx;

public class VirtualViewport {

    public float virtualWidth;
    public float virtualHeight;

    public VirtualViewport(float virtualWidth, float virtualHeight) {
        this(virtualWidth, virtualHeight, false);
    }

    public VirtualViewport(float virtualWidth, float virtualHeight, boolean disableUpscale) {
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;
    }

    public float getWidth() {
        return this.getWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public float getHeight() {
        return this.getHeight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public float getWidth(float forScreenWidth, float forScreenHeight) {
        float gameAspectRatio = this.virtualWidth / this.virtualHeight;
        float screenAspectRatio = forScreenWidth / forScreenHeight;
        // Screens wider than the design ratio, or within 0.01 of it, get a wider width: virtual
        // 720×1280 on a 1440×1920 screen (ratio 0.75) gives 1280 × 0.75 = 960.
        if (!(screenAspectRatio > gameAspectRatio) && !(Math.abs(screenAspectRatio - gameAspectRatio) < 0.01F)) {
            return this.virtualWidth;
        } else {
            return this.virtualHeight * screenAspectRatio;
        }
    }

    public float getHeight(float forScreenWidth, float forScreenHeight) {
        float gameAspectRatio = this.virtualWidth / this.virtualHeight;
        float screenAspectRatio = forScreenWidth / forScreenHeight;
        // Narrower screens get a taller height: 720×1280 on a 1080×2400 screen (ratio 0.45) gives
        // 720 / 0.45 = 1600, while the width stays 720.
        if (!(screenAspectRatio > gameAspectRatio) && !(Math.abs(screenAspectRatio - gameAspectRatio) < 0.01F)) {
            return this.virtualWidth / screenAspectRatio;
        } else {
            return this.virtualHeight;
        }
    }

    public float getVirtualWidth() {
        return this.virtualWidth;
    }

    public float getVirtualHeight() {
        return this.virtualHeight;
    }
}
