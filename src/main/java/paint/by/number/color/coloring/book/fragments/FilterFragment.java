package paint.by.number.color.coloring.book.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import paint.by.number.color.coloring.book.R;

/**
 * The filter tab of the community screen: one option opens the dailies feed (type 2), the other
 * the debuts feed (type 3).
 */
public class FilterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_filter, container, false);
        view.findViewById(R.id.filter_option_dailies).setOnClickListener(new FilterOptionTwoListener(this));
        view.findViewById(R.id.filter_option_debuts).setOnClickListener(new FilterOptionThreeListener(this));
        return view;
    }
}
