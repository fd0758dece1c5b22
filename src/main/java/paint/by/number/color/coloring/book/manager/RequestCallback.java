package paint.by.number.color.coloring.book.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Bridges an OkHttp call to AppManager.deliverResponse, passing either the IOException or the
 * response, together with the request's manager and JSON callback.
 */
public class RequestCallback implements Callback {
    public final RequestContext holder;
    public Handler handler;

    public RequestCallback(RequestContext holder) {
        this.holder = holder;
        // A Handler on the main looper goes to deliverResponse with every result; anything posted
        // to it runs on the UI thread rather than OkHttp's callback thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppManager.deliverResponse(holder.manager, e, null, handler, holder.callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        AppManager.deliverResponse(holder.manager, null, response, handler, holder.callback);
    }
}
