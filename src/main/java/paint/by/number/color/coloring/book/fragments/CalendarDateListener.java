package paint.by.number.color.coloring.book.fragments;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;

import paint.by.number.color.coloring.book.model.M_GameLevel;

/**
 * Keeps a reference to the daily view it was registered on.
 */
public class CalendarDateListener implements OnDateSelectedListener {
    public final DailyImageFragement fragment;

    public CalendarDateListener(DailyImageFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The daily list mixes month headers and levels; the first level stamped with the picked
        // day ("yyyy-MM-dd ...") is scrolled into view. A day with no level changes nothing.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(date.getDate());
        for (int i = 0; i < fragment.items.size(); i++) {
            if (fragment.items.get(i) instanceof M_GameLevel && ((M_GameLevel) fragment.items.get(i)).getTimeStamp().startsWith(day)) {
                fragment.recyclerView.scrollToPosition(i);
                return;
            }
        }
    }

}
