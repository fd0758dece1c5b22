package paint.by.number.color.coloring.book.model;

/**
 * A cross-promotion tile among the levels of a list. It is a level, so the lists and their click
 * handlers take it as one; its app name, icon and package are the level's ad fields.
 */
public class M_AdItem extends M_GameLevel {
}
