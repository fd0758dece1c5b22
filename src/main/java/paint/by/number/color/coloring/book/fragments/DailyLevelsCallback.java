/*
 * Handles the daily levels JSON for DailyImageFragement. It replaces the fragment's items with a
 * fresh list built from the "data" array, keeping only levels dated before now, with a
 * "Month,Year" header string ahead of each month's levels. The finished list is handed to the
 * fragment's adapter and the loading GIF is hidden. A null response only hides the GIF and leaves
 * items as they were.
 */
package paint.by.number.color.coloring.book.fragments;

import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import paint.by.number.color.coloring.book.adapter.DailyLevelAdapter;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_GameLevel;

public class DailyLevelsCallback implements AppManager.JsonCallback {
    public final DailyImageFragement fragment;

    public DailyLevelsCallback(DailyImageFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJson(JsonObject jsonObject) {

        if (jsonObject != null) {
            // items is replaced as soon as the response is non-null. A response without "data"
            // therefore leaves an empty list that the adapter never receives, and the GIF stays
            // visible.
            this.fragment.items = new ArrayList<>();

            if (jsonObject.has("data")) {
                Iterator it = jsonObject.getAsJsonArray("data").iterator();
                while (it.hasNext()) {
                    M_GameLevel level = M_GameLevel.fromJson(((JsonElement) it.next()).getAsJsonObject());
                    if (level != null) {
                        String currentDateTime = level.getTimeStamp();
                        Date date = null;
                        try {
                            // Only the date part is read; trailing text is ignored, so "2024-03-05
                            // 10:00:00" parses as midnight. A level with an unparsable value is
                            // left out.
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(currentDateTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }

                        //................................only levels dated before now
                        Log.d("hiiii",date.toString());
                        // The date part parses to midnight, so a level stamped today passes this
                        // check for the whole day.
                        if (new Date().after(date)) {
                            Log.d("hiiii in if",date.toString());
                            String month_nm = (String) DateFormat.format("MMMM", date);
                            String month_year = (String) DateFormat.format("yyyy",date);

                            // Headers are checked for duplicates only once the list holds two
                            // entries, so the first level always adds its header. Example: two
                            // March levels and one April level give "March,2024", L1, L2,
                            // "April,2024", L3.
                            if (this.fragment.items.size() > 1) {

                                if (!this.fragment.items.contains(month_nm+","+month_year)) {

                                    this.fragment.items.add(month_nm + "," + month_year);
                                }
                                this.fragment.items.add(level);

                            } else {
                                this.fragment.items.add(month_nm + "," + month_year);
                                this.fragment.items.add(level);

                            }
                        }
                        Log.d("hiiii out else",date.toString());
                    }
                }

                if (this.fragment.progressImage != null) {
                    this.fragment.progressImage.setVisibility(View.GONE);
                }
                if (this.fragment.dailyAdapter != null) {
                    DailyLevelAdapter adapter = this.fragment.dailyAdapter;
                    // The adapter gets the fragment's own list object, so items and the adapter's
                    // data are the same list until the next response replaces items.
                    adapter.items = this.fragment.items;
                    this.fragment.dailyAdapter.notifyDataSetChanged();
                }

            }

        } else if (this.fragment.progressImage != null) {
            this.fragment.progressImage.setVisibility(View.GONE);
        }
    }
}
