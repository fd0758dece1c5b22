/*
 * An orthographic camera for libGDX whose projection is shifted by an origin, given as a fraction
 * of a virtual screen size, with four zero-thickness edge boxes used to cancel moves that would
 * pull a world edge into view. translate records the pre-move position in lastPosition.
 * translateSafe then rebuilds the frustum with update, lets ensureBounds revert the offending axis
 * to that stored position, and calls update again so the matrices match the corrected position.
 * The edge boxes stay null until setWorldBounds runs, so it has to come before ensureBounds or
 * isInsideBounds. resize and updateViewport refit the viewport to the screen's aspect through
 * VirtualViewport.
 */
package paint.by.number.color.coloring.book.polyart.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import paint.by.number.color.coloring.book.polyart.Const;

public class OrthoCamera extends OrthographicCamera implements Const {
    /**
     * World coordinates last passed to setPosition, before the origin offset is taken off.
     */
    public Vector2 pos;
    /**
     * Fractions of the virtual width and height by which update shifts the projection and
     * setPosition shifts the camera.
     */
    public Vector2 origin;
    /**
     * Edge boxes built by setWorldBounds; they are null until then.
     */
    public BoundingBox left;
    public BoundingBox right;
    public BoundingBox top;
    public BoundingBox bottom;
    public VirtualViewport virtualViewport;
    /**
     * Camera position captured once, right after construction.
     */
    public float initialX, initialY;
    /**
     * Scratch vector so update can compute the look-at target without allocating each frame.
     */
    public Vector3 tmp = new Vector3();
    /**
     * Position before the latest translate; ensureBounds restores an axis from it.
     */
    public Vector3 lastPosition = new Vector3();

    public OrthoCamera(float width, float height) {
        this(new VirtualViewport(720.0F, 1280.0F));
        this.initialX = position.x;
        this.initialY = position.y;
    }

    public OrthoCamera() {
        this(new VirtualViewport(720.0F, 1280.0F));
        this.initialX = position.x;
        this.initialY = position.y;
    }

    public OrthoCamera(VirtualViewport viewport) {
        this(viewport, 0, 0);
    }

    public OrthoCamera(VirtualViewport virtualViewport, float originX, float originY) {
        super();

        this.pos = new Vector2();
        this.origin = new Vector2();
        this.bottom = null;
        this.virtualViewport = virtualViewport;
        this.origin.set(originX, originY);
    }

    @Override
    public void update() {
        // The view window keeps its zoomed size but is offset by origin times the virtual size.
        // With viewportWidth 720, zoom 1 and origin.x 0 the x range is -360..360; with origin.x
        // 0.5 on a 720-wide virtual viewport it becomes 0..720.
        projection.setToOrtho(-viewportWidth * zoom / 2 + (virtualViewport.getVirtualWidth() * this.origin.x), viewportWidth * zoom / 2 + (virtualViewport.getVirtualWidth() * this.origin.x), -viewportHeight * zoom / 2 + (virtualViewport.getVirtualHeight() * this.origin.y), viewportHeight * zoom / 2 + (virtualViewport.getVirtualHeight() * this.origin.y), Math.abs(near), Math.abs(far));
        this.view.setToLookAt(this.position, this.tmp.set(this.position).add(this.direction), this.up);
        this.combined.set(this.projection);
        // combined = projection × view, and its inverse drives the frustum that ensureBounds and
        // isInFrustum read, so update must run after any position change and before those checks.
        Matrix4.mul(this.combined.val, this.view.val);
        this.invProjectionView.set(this.combined);
        Matrix4.inv(this.invProjectionView.val);
        this.frustum.update(this.invProjectionView);
    }

    @Override
    public void translate(float x, float y) {
        this.lastPosition.set(this.position.x, this.position.y, 0);
        super.translate(x, y);
    }

    public void updateViewport() {
        // libGDX setToOrtho sets the viewport to the aspect-fitted size, recentres the camera on
        // it and calls the overridden update.
        setToOrtho(false, this.virtualViewport.getWidth(), this.virtualViewport.getHeight());
    }

    /**
     * Each axis is checked on its own, so a diagonal move that hits the left edge still keeps its
     * vertical part. Example: with lastPosition.x 400, a move to 390 while the left edge box is
     * visible sets x back to 400.
     */
    public void ensureBounds() {
        if (this.frustum.boundsInFrustum(this.left) && this.position.x < this.lastPosition.x) {
            this.position.set(this.lastPosition.x, this.position.y, 0.0F);
        } else if (this.frustum.boundsInFrustum(this.right) && this.position.x > this.lastPosition.x) {
            this.position.set(this.lastPosition.x, this.position.y, 0.0F);
        }

        if (this.frustum.boundsInFrustum(this.top) && this.position.y > this.lastPosition.y) {
            this.position.set(this.position.x, this.lastPosition.y, 0.0F);
        } else if (this.frustum.boundsInFrustum(this.bottom) && this.position.y < this.lastPosition.y) {
            this.position.set(this.position.x, this.lastPosition.y, 0.0F);
        }
    }

    /**
     * Returns true when at least one world edge box touches the current frustum, that is, when
     * some edge is on screen.
     */
    public boolean isInsideBounds() {
        return this.frustum.boundsInFrustum(this.left) || this.frustum.boundsInFrustum(this.right) || this.frustum.boundsInFrustum(this.top) || this.frustum.boundsInFrustum(this.bottom);
    }

    public void translateSafe(float x, float y) {
        this.translate(x, y);
        this.update();
        this.ensureBounds();
        this.update();
    }

    /**
     * Keeps the zoomed view inside 0..viewportWidth and 0..viewportHeight rather than inside the
     * edge boxes. Example: viewportWidth 720 and zoom 0.5 give a half width of 180; at x 100 the
     * left side is -80, so x moves to 180.
     */
    private void snapCameraInView() {
        float halfCamWidth = this.viewportWidth * this.zoom / 2.0F;
        float halfCamHeight = this.viewportHeight * this.zoom / 2.0F;
        float cameraLeftSide = this.position.x - halfCamWidth;
        float cameraRightSide;
        if (cameraLeftSide < 0.0F) {
            this.position.x += Math.abs(cameraLeftSide);
        } else {
            cameraRightSide = this.position.x + halfCamWidth;
            if (cameraRightSide > this.viewportWidth) {
                this.position.x -= Math.abs(this.viewportWidth - cameraRightSide);
            }
        }

        // The y axis tests the top first, reusing cameraRightSide to hold the top side; only one
        // direction is corrected per axis.
        cameraRightSide = this.position.y + halfCamHeight;
        if (cameraRightSide > this.viewportHeight) {
            this.position.y -= Math.abs(this.viewportHeight - cameraRightSide);
        } else {
            cameraLeftSide = this.position.y - halfCamHeight;
            if (cameraLeftSide < 0.0F) {
                this.position.y += Math.abs(cameraLeftSide);
            }
        }

    }

    public void attemptZoom(float zoom, boolean snapToInBounds) {
        // Neither branch calls update, so the caller must call it before the new zoom shows or the
        // frustum reflects it.
        this.zoom = zoom;
        if (snapToInBounds) {
            this.snapCameraInView();
        }

    }

    public Vector2 unprojectCoordinates(float screenX, float screenY) {
        Vector3 vec = new Vector3(screenX, screenY, 0.0F);
        // unproject maps through the inverse projection-view using the full screen size and flips
        // screen y, so the result is in world units.
        this.unproject(vec);
        return new Vector2(vec.x, vec.y);
    }

    public boolean isInFrustum(Vector3 position) {
        return this.frustum.pointInFrustum(position);
    }

    public void setWorldBounds(int leftBound, int bottomBound, int rightBound, int topBound) {
        // Each edge is a degenerate box along one line: left and right span y 0..topBound, and top
        // and bottom span x 0..rightBound. Example: setWorldBounds(0, 0, 1000, 2000) makes left
        // the segment x=0, y 0..2000.
        this.left = new BoundingBox(new Vector3(leftBound, 0.0F, 0.0F), new Vector3(leftBound, topBound, 0.0F));
        this.right = new BoundingBox(new Vector3(rightBound, 0.0F, 0.0F), new Vector3(rightBound, topBound, 0.0F));
        this.top = new BoundingBox(new Vector3(0.0F, topBound, 0.0F), new Vector3(rightBound, topBound, 0.0F));
        this.bottom = new BoundingBox(new Vector3(0.0F, bottomBound, 0.0F), new Vector3(rightBound, bottomBound, 0.0F));
    }

    public void setPosition(float worldX, float worldY) {
        // Example: a viewport of 720×1280, origin (0.5, 0.5) and world point (360, 640) give
        // position (0, 0). This offset uses viewportWidth and viewportHeight, whereas the shift in
        // update uses the virtual size.
        this.position.set(worldX - this.viewportWidth * this.origin.x, worldY - this.viewportHeight * this.origin.y, 0.0F);
        this.pos.set(worldX, worldY);
    }

    public Vector2 getPos() {
        return this.pos;
    }

    public VirtualViewport getVirtualViewport() {
        return this.virtualViewport;
    }

    public void setVirtualViewport(VirtualViewport viewport) {
        this.virtualViewport = viewport;
    }

    public void resize() {
        // A virtual size equal to the screen makes VirtualViewport return the screen size
        // unchanged, so the viewport then matches screen pixels.
        this.setVirtualViewport(new VirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        this.updateViewport();
    }

    public Vector2 getOrigin() {
        return origin;
    }

    public void setOrigin(Vector2 origin) {
        this.origin = origin;
    }
}
