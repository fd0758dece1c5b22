package paint.by.number.color.coloring.book.utils;

/**
 * EventBus event posted when a level grid comes back into view, so the grids redraw their
 * thumbnails.
 */
public class RefreshEvent {
}
