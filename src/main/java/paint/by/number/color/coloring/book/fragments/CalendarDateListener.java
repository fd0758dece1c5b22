package paint.by.number.color.coloring.book.fragments;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

/**
 * Keeps a reference to the daily view it was registered on.
 */
public class CalendarDateListener implements OnDateSelectedListener {
    public final DailyImageFragement fragment;

    public CalendarDateListener(DailyImageFragement dailyImageFragement) {
        fragment = dailyImageFragement;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
    }

}
