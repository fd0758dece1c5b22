package paint.by.number.color.coloring.book.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import paint.by.number.color.coloring.book.model.M_ColorPixelArea;

/**
 * Reads a level's coloured reference picture (every area in its final colour). All arrays are
 * width * height long, indexed y * width + x.
 * coloredBitmap: the state of the board, all 0 (transparent = not painted yet).
 * outlineBitmap: the colour each pixel must get.
 * colors: the distinct colours of the areas, in the order they first appear (the palette).
 * pixelAreas: one per connected area of one colour: its colour, the anchor of its number (the
 * pixel farthest from the area's border) and the size of the number in picture pixels.
 * Fully transparent pixels belong to no area.
 */
public class ColoredBitmapWrapper {
    public int[] coloredBitmap;
    public int[] outlineBitmap;
    public List<Integer> colors;
    public List<M_ColorPixelArea> pixelAreas = new ArrayList<>();

    public ColoredBitmapWrapper(Bitmap colored) {
        int width = colored.getWidth();
        int height = colored.getHeight();
        int size = width * height;
        outlineBitmap = new int[size];
        colored.getPixels(outlineBitmap, 0, width, 0, 0, width, height);
        coloredBitmap = new int[size];

        LinkedHashSet<Integer> distinct = new LinkedHashSet<>();
        for (int pixel : outlineBitmap) {
            if (Color.alpha(pixel) != 0) distinct.add(pixel);
        }
        colors = new ArrayList<>(distinct);

        // City-block distance of each pixel to the nearest pixel of another colour or the edge:
        // one pass from the top left, one from the bottom right.
        int[] distance = new int[size];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int d = Math.min(x > 0 && outlineBitmap[i - 1] == outlineBitmap[i] ? distance[i - 1] + 1 : 1,
                        y > 0 && outlineBitmap[i - width] == outlineBitmap[i] ? distance[i - width] + 1 : 1);
                distance[i] = d;
            }
        }
        for (int y = height - 1; y >= 0; y--) {
            for (int x = width - 1; x >= 0; x--) {
                int i = y * width + x;
                int d = Math.min(x < width - 1 && outlineBitmap[i + 1] == outlineBitmap[i] ? distance[i + 1] + 1 : 1,
                        y < height - 1 && outlineBitmap[i + width] == outlineBitmap[i] ? distance[i + width] + 1 : 1);
                distance[i] = Math.min(distance[i], d);
            }
        }

        // Walk each area once (4-connected, same colour) and keep its deepest pixel as the anchor.
        boolean[] seen = new boolean[size];
        int[] queue = new int[size];
        for (int start = 0; start < size; start++) {
            int color = outlineBitmap[start];
            if (seen[start] || Color.alpha(color) == 0) continue;
            seen[start] = true;
            int head = 0, tail = 0, anchor = start;
            queue[tail++] = start;
            while (head < tail) {
                int i = queue[head++];
                if (distance[i] > distance[anchor]) anchor = i;
                int x = i % width;
                int y = i / width;
                if (x > 0) tail = visit(i - 1, color, seen, queue, tail);
                if (x < width - 1) tail = visit(i + 1, color, seen, queue, tail);
                if (y > 0) tail = visit(i - width, color, seen, queue, tail);
                if (y < height - 1) tail = visit(i + width, color, seen, queue, tail);
            }
            // A number as tall as the anchor's distance to the border stays inside the area.
            pixelAreas.add(new M_ColorPixelArea(color, anchor % width, anchor / width, distance[anchor]));
        }
    }

    private int visit(int i, int color, boolean[] seen, int[] queue, int tail) {
        if (!seen[i] && outlineBitmap[i] == color) {
            seen[i] = true;
            queue[tail++] = i;
        }
        return tail;
    }
}
