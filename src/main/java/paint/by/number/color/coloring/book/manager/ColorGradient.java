/*
 * Holds a fixed table of start/end color pairs and builds one gradient from a JSON object whose
 * "gradient" field is a two-element array of hex strings, returning null for any missing,
 * malformed or unparsable input.
 */
package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ColorGradient {
    /**
     * Twelve rows, each a start color then an end color.
     */
    public static final int[][] gradientPairs = {
            {0x0FBADC, 0x1255BB},
            {0xFBDA61, 0xF76B1C},
            {0xF5515F, 0xEE3741},
            {0x20B576, 0x02864E},
            {0x955FF6, 0x503CDC},
            {0xFF97FF, 0xFF319B},
            {0x6E7177, 0x272A2E},
            {0xFF8953, 0xED521C},
            {0xFE304E, 0x1D1DA2},
            {0x3E89D5, 0x50F3AB},
            {0x2F1143, 0xE46456},
            {0x66C7D8, 0xFAB4D0}
    };

    public int startColor;
    public int endColor;

    public static ColorGradient fromJson(JsonObject json) {
        try {
            if (!json.has("gradient")) {
                return null;
            }

            JsonArray arr = json.get("gradient").getAsJsonArray();
            if (arr.size() != 2) {
                return null;
            }
            ColorGradient gradient = new ColorGradient();
            // Parsed as base 16, so "1A2B3C" gives 0x1A2B3C; an eight-digit value above 7FFFFFFF
            // overflows int, throws, and the catch turns it into null.
            gradient.startColor = Integer.parseInt(arr.get(0).getAsString(), 16);
            gradient.endColor = Integer.parseInt(arr.get(1).getAsString(), 16);
            return gradient;
        } catch (Exception ex) {
            return null;
        }
    }
}
