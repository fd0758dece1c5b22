package paint.by.number.color.coloring.book.fragments;

/**
 * Keeps a reference to the daily view it was registered on.
 */
public class CalendarDateListener implements com.prolificinteractive.materialcalendarview.o {
    public final DailyImageFragement fragment;

    public CalendarDateListener(DailyImageFragement dailyImageFragement) {
        fragment = dailyImageFragement;
    }

}
