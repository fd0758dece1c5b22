/*
 * Parses the slider response as a JSON array of objects with id, name, packege and icon fields,
 * appending one M_SliderPackaage per object to the fragment's list. It updates no views; the
 * fragment reads the list on later clicks or when the view is built again.
 */
package paint.by.number.color.coloring.book.fragments;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paint.by.number.color.coloring.book.model.M_SliderPackaage;

public class SliderResponseListener implements Response.Listener<String> {
    public final SliderAdsFragment fragment;

    public SliderResponseListener(SliderAdsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray array = new JSONArray(response);
            // A malformed item ends parsing there, and items added before it stay in the list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                fragment.sliderPackages.add(new M_SliderPackaage(item.getInt("id"),
                        item.getString("name"),
                        item.getString("packege"),
                        item.getString("icon")));
            }
        }  catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
