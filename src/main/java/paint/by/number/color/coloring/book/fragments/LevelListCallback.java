/*
 * Parses the daily levels JSON into a list of "Month,Year" header strings and M_GameLevel entries,
 * keeping only levels whose full timestamp is before now. Headers and levels are grouped the same
 * way as in DailyLevelsCallback, but the timestamp format here includes the time of day. A null
 * response or one without "data" produces no entries.
 */
package paint.by.number.color.coloring.book.fragments;

import android.text.format.DateFormat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_GameLevel;

public class LevelListCallback implements AppManager.JsonCallback {
    public final DailyImageFragement fragment;

    public LevelListCallback(DailyImageFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJson(JsonObject jsonObject) {

        if (jsonObject != null) {
            // A fresh list is built for every response, so results from repeated calls never
            // merge.
            ArrayList items = new ArrayList<>();

            if (jsonObject.has("data")) {

                Iterator it = jsonObject.getAsJsonArray("data").iterator();
                while (it.hasNext()) {
                    M_GameLevel level = M_GameLevel.fromJson(((JsonElement) it.next()).getAsJsonObject());
                    if (level != null) {
                        String currentDateTime = level.getTimeStamp();
                        Date date = null;
                        try {
                            // Needs time of day too; a level with a date-only value like
                            // "2024-03-05" fails to parse and is left out.
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentDateTime);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // A full timestamp makes the cutoff exact, unlike the date-only parse in
                        // DailyLevelsCallback. A level stamped later today is excluded until that
                        // moment passes.
                        if (new Date().after(date)) {
                            String month_nm = (String) DateFormat.format("MMMM", date);
                            String month_year = (String) DateFormat.format("yyyy", date);
                            // The first level comes after its month header, as in
                            // DailyLevelsCallback. Three March levels give "March,2024", level,
                            // level, level.
                            if (items.size() > 1) {

                                if (!items.contains(month_nm + "," + month_year)) {

                                    items.add(month_nm + "," + month_year); //add month header
                                }
                                items.add(level); //add board data

                            } else {
                                items.add(month_nm + "," + month_year); //add month header
                                items.add(level);//add board data

                            }
                        }
                    }
                }


            }


        }

    }
}
