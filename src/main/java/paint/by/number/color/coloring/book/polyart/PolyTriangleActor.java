package paint.by.number.color.coloring.book.polyart;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import paint.by.number.color.coloring.book.polyart.camera.OrthoCamera;
import paint.by.number.color.coloring.book.polyart.data.DT_TriangleData;
import paint.by.number.color.coloring.book.polyart.ui.UI_ModifiedLabel;

/**
 * One triangle piece of the bottom strip: its number (the label text, i+1) and the triangle in its
 * colour, drawn through the vertex transform around the actor's centre. In the strip the triangle
 * is shrunk to fit its slot; while dragged the caller sets the transform to 1/zoom so the piece
 * matches the art.
 */
public class PolyTriangleActor extends UI_ModifiedLabel {

    public static final float SLOT_SIZE = 100f;
    public static final float STRIP_FONT_SCALE = 0.5f;

    public DT_TriangleData triangleData;
    public int index;
    public OrthoCamera camera;
    public Texture texture;
    public Matrix4 vertexTransform = new Matrix4();
    public BoundingBox boundingBox = new BoundingBox();
    public boolean isDragging = false;
    public boolean isTriangleVisible = true;
    // corners relative to the triangle's centre, in the picture space with y pointing up
    private final float[] localVertices = new float[6];
    private final float[] quad = new float[20];
    private final Vector3 tmp = new Vector3();
    private final Color tmpColor = new Color();

    public PolyTriangleActor(String text, Skin skin, DT_TriangleData triangleData, int index, OrthoCamera camera, Texture texture) {
        super(text, skin, "roboto", "black");
        this.triangleData = triangleData;
        this.index = index;
        this.camera = camera;
        this.texture = texture;
        float[] points = {
                triangleData.getPoint1().getX(), 1279 - triangleData.getPoint1().getY(),
                triangleData.getPoint2().getX(), 1279 - triangleData.getPoint2().getY(),
                triangleData.getPoint3().getX(), 1279 - triangleData.getPoint3().getY()};
        boundingBox.inf();
        for (int i = 0; i < 6; i += 2) {
            boundingBox.ext(points[i], points[i + 1], 0);
        }
        Vector3 center = boundingBox.getCenter(new Vector3());
        for (int i = 0; i < 6; i += 2) {
            localVertices[i] = points[i] - center.x;
            localVertices[i + 1] = points[i + 1] - center.y;
        }
        triangleStopDrag();
    }

    public DT_TriangleData getTriangleData() {
        return triangleData;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The actor's own matrix: a caller may change it and hand it back.
     */
    public Matrix4 getVertexTransform() {
        return vertexTransform;
    }

    public void setVertexTransform(Matrix4 vertexTransform) {
        this.vertexTransform.set(vertexTransform);
    }

    /**
     * The triangle's bounds in the picture space (y pointing up), unscaled.
     */
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void triangleStartDrag() {
        isDragging = true;
    }

    /**
     * The piece was let go; the caller then either places it or sends it back to the strip.
     */
    public void dragStop() {
        isDragging = false;
    }

    /**
     * Back to the strip look: fitted into its slot, number below it.
     */
    public void triangleStopDrag() {
        isDragging = false;
        float size = Math.max(boundingBox.getWidth(), boundingBox.getHeight());
        float scale = size > 0 ? SLOT_SIZE * 0.7f / size : 1f;
        vertexTransform.setToScaling(scale, scale, 1f);
        setFontScaleCustom(STRIP_FONT_SCALE);
        setAlignment(Align.bottom);
        setSize(getPrefWidth(), getPrefHeight());
        setTriangleActorVisible(true);
    }

    /**
     * Placed on its number: the piece stays centred on x, y at its dragged size.
     */
    public void triangleStopDragOnProperPos(int x, int y) {
        isDragging = false;
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
    }

    public void setTriangleActorVisible(boolean visible) {
        isTriangleVisible = visible;
    }

    @Override
    public float getPrefWidth() {
        return SLOT_SIZE;
    }

    @Override
    public float getPrefHeight() {
        return SLOT_SIZE;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isTriangleVisible && isEnabled()) {
            tmpColor.set(triangleData.getColor() != null ? triangleData.getColor() : Color.WHITE);
            tmpColor.a *= getColor().a * parentAlpha;
            float color = tmpColor.toFloatBits();
            float centerX = getX() + getWidth() / 2;
            float centerY = getY() + getHeight() / 2;
            // a quad whose last corner repeats the third draws the triangle with any Batch
            for (int i = 0; i < 4; i++) {
                int v = Math.min(i, 2) * 2;
                tmp.set(localVertices[v], localVertices[v + 1], 0).mul(vertexTransform);
                int q = i * 5;
                quad[q] = centerX + tmp.x;
                quad[q + 1] = centerY + tmp.y;
                quad[q + 2] = color;
                quad[q + 3] = i == 1 ? 1f : 0f;
                quad[q + 4] = i >= 2 ? 1f : 0f;
            }
            batch.draw(texture, quad, 0, quad.length);
        }
        super.draw(batch, parentAlpha);
    }

    public void dispose() {
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
    }
}
