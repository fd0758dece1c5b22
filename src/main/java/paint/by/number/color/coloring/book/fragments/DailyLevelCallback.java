/*
 * Handles the JSON reply to the daily-level request made by TimerSliderFragment. It walks the
 * reply's data array, parses each entry into a level stored straight on the fragment, and stops at
 * the first entry whose timestamp is already past. For that entry it builds a thumbnail URL and
 * has Picasso load it into the fragment's image, showing or hiding the fragment's progress GIF
 * from the load result. The fragment's level field is the shared state, and the fragment's click
 * handler reads whatever this callback left there.
 */
package paint.by.number.color.coloring.book.fragments;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_GameLevel;

public class DailyLevelCallback implements AppManager.JsonCallback {
    public final TimerSliderFragment fragment;

    public DailyLevelCallback(TimerSliderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJson(JsonObject json) {
        if (json != null) {
            List<M_GameLevel> datas = new ArrayList<>();
            if (json.has("data")) {
                JsonArray array = json.getAsJsonArray("data");
                for (JsonElement e : array) {
                    // The fragment's field is overwritten for each element, so if no entry
                    // qualifies it ends up holding whatever the last element parsed to, which may
                    // be null.
                    fragment.level = M_GameLevel.fromJson(e.getAsJsonObject());
                    if (fragment.level != null) {
                        String dateInString = fragment.level.getTimeStamp();
                        // Timestamps are date plus 24-hour time, read in the device's default time
                        // zone. A string that fails to parse leaves date null, and the entry is
                        // skipped.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = dateFormat.parse(dateInString);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        Date now = new Date();
                        // Array order decides which level wins: the first parsed entry dated
                        // before now is taken, and future-dated entries are passed over.
                        if (date != null && now.after(date)) {
                            // For category animals and file name cat1, the requested image is
                            // baseUrl + thumb/animals/t/cat1.png.
                            String url = AppManager.baseUrl + "thumb/" + fragment.level.getCategory() + "/t/";
                            String fileURL = fragment.level.getFileName();
                            Picasso.get().load(url + fileURL + ".png").into(fragment.timerImage, new Callback() {
                                @Override
                                public void onError(Exception e) {
                                    fragment.progressView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onSuccess() {
                                    fragment.progressView.setVisibility(View.GONE);

                                }
                            });
                            // Without this break, every later past-dated entry would replace the
                            // level and start another load into the same view.
                            break;
                        }
                    }
                }
            }
        }
    }

}
