/*
 * Keeps the signed-in user's state in one shared instance and talks to a REST backend over OkHttp,
 * with Firebase supplying identity and ID tokens. Requests are assembled by buildRequest against
 * restBaseUrl (getJson uses burlUrl) and sent asynchronously. Replies go through deliverResponse,
 * which parses them to a JsonObject and posts the result to the main thread, with null standing
 * for any failure. PagedQuery wraps one listing endpoint: it turns each reply's "data" array into
 * model objects and its "next" value into a cursor, then tells its listeners. Like and follow
 * toggles change local state first and undo it when the server reply is missing.
 */
package paint.by.number.color.coloring.book.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.LoginUserActivity;
import paint.by.number.color.coloring.book.fragments.MyPostListFragment;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.model.M_UserActivityEntry;
import paint.by.number.color.coloring.book.model.M_UserComment;
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class AppManager {
    static {
        // The URL fields further down call native methods from this library. Static initialisers
        // run in source order, and this block comes first, so the library is loaded before those
        // calls.
        System.loadLibrary("native-lib");
    }
    /**
     * Content type for every JSON body that buildRequest creates, including the empty POST and PUT
     * bodies.
     */
    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

    static {
        // parsed but not kept
        MediaType.get("image/*");
    }

    /**
     * fetchUser passes the server's user_id and the parsed detail here, or null for both when the
     * lookup fails or the uid is null.
     */
    public interface UserCallback {
        void onUser(String userId, M_UserDetail user);
    }

    /**
     * The calls made in this class pass null for every failure: no signed-in user, an unknown
     * method, a network error, a non-2xx status or a body that is not a JSON object.
     */
    public interface JsonCallback {
        void onJson(JsonObject result);
    }

    /**
     * deleteComment and toggleFollow pass a Long count on success; toggleLike and finishUpload
     * pass null as the result.
     */
    public interface ResultCallback {
        void onResult(boolean success, Object result);
    }

    public interface EmptyCallback {
    }

    public interface PublishCallback {
        void onPublish(String publishId, M_UserPublish publish);
    }

    /**
     * Wraps one paged endpoint. items and itemKeys are parallel lists, so index i of each
     * describes the same server element. mode decides isAvailable, and once stopped is set, later
     * replies no longer change the lists or reach listeners.
     */
    public static class PagedQuery<T> {
        public interface Listener {
            void onChanged();
        }

        public Class<T> itemClass;
        /**
         * Holds the cursor from the last reply's "next" field. Each reply resets it to null first,
         * so a reply without "next" leaves it null.
         */
        public String mNextKey;

        public ArrayList<T> items = new ArrayList<>();

        public ArrayList<String> itemKeys = new ArrayList<>();

        public ArrayList<Listener> listeners = new ArrayList<>();

        /**
         * 0 means never available, 1 means available only while getCurrentUserId is non-null, and
         * any other value means always available.
         */
        public int mode;

        public String path;

        /**
         * Defaults to 0 and is set only by the four-argument constructor; getGameLevelPager passes
         * 1.
         */
        public int limit = 0;

        /**
         * When true, addItems and notifyListeners return at once, so a reply that arrives late
         * leaves the lists and listeners untouched.
         */
        public boolean stopped;

        public PagedQuery(Class<T> itemClass, String path, int mode) {
            this.itemClass = itemClass;
            this.path = path;
            Log.d("AppManager", "onCompleted: mPath " + this.path);
            this.mode = mode;
        }

        public PagedQuery(Class<T> itemClass, String path, int mode, int limit) {
            this.itemClass = itemClass;
            this.path = path;
            Log.d("AppManager", "onCompleted: mPath 1 " + this.path);
            this.mode = mode;
            this.limit = limit;
        }

        /**
         * loggedIn needs both a Firebase user and a loaded currentUser. For example, mode 1 with
         * Firebase signed in but fetchUser still pending gives false.
         */
        public final boolean isAvailable() {
            boolean loggedIn = instance.getCurrentUserId() != null;
            if (mode == 0) return false;
            else if (mode == 1) return loggedIn;
            else return true;
        }

        /**
         * Handles the first page by replacing the contents. The lists are cleared only when the
         * reply has "data", so a reply without it keeps the old items but still resets mNextKey.
         */
        public JsonCallback firstPageHandler = new JsonCallback() {
            @Override
            public void onJson(JsonObject result) {
                if (result != null) {
                    mNextKey = null;
                    if (result.has("next")) {
                        mNextKey = result.get("next").getAsString();
                        Log.d("AppManager", "onCompleted: result " + result);
                        Log.d("AppManager", "onCompleted: mNextKey " + mNextKey);
                        // The cursor is also published as an int through the shared static
                        // MyPostListFragment.page, so "next" must be a decimal string here or
                        // parseInt throws NumberFormatException.
                        MyPostListFragment.page = Integer.parseInt(mNextKey);
                    }

                    if (result.has("data")) {
                        itemKeys.clear();
                        items.clear();
                        addItems(PagedQuery.this, result.getAsJsonArray("data"));
                    }
                } else {
                    Log.d("AppManager", "No reply from: " + path);
                }

                // Listeners run even when there was no reply, so a view waiting on this pager
                // learns that the request ended.
                notifyListeners(PagedQuery.this);
            }
        };

        /**
         * Handles later pages the same way as firstPageHandler, but appends to the lists instead
         * of clearing them first.
         */
        public JsonCallback nextPageHandler = new JsonCallback() {
            @Override
            public void onJson(JsonObject result) {
                if (result != null) {
                    mNextKey = null;
                    if (result.has("next")) {
                        mNextKey = result.get("next").getAsString();
                        Log.d("AppManager", "onCompleted: mNextKey1 " + mNextKey);
                        MyPostListFragment.page = Integer.parseInt(mNextKey);
                    }

                    if (result.has("data")) {
                        addItems(PagedQuery.this, result.getAsJsonArray("data"));
                    }
                } else {
                    Log.d("AppManager", "No reply from: " + path);
                }

                notifyListeners(PagedQuery.this);
            }
        };

        /**
         * Each element must be an object with a string "key". The item's model class picks which
         * fromJson parses it.
         */
        public static void addItems(PagedQuery pager, JsonArray items) {
            if (pager.stopped) return;

            for (JsonElement e : items) {
                String key = e.getAsJsonObject().get("key").getAsString();
                Object item = null;

                if (pager.itemClass.equals(M_UserPublish.class)) {
                    M_UserPublish mItem = M_UserPublish.fromJson(e.getAsJsonObject());
                    // Loading a post drops its key from the session like map, so isLiked reports
                    // false for it until updateLikeState puts it back; toggleLike also checks the
                    // model's own flag.
                    instance.likedPostIds.remove(key);
                    item = mItem;
                } else if (pager.itemClass.equals(M_UserActivityEntry.class)) {
                    M_UserActivityEntry mItem = M_UserActivityEntry.fromJson(e.getAsJsonObject());
                    item = mItem;
                } else if (pager.itemClass.equals(M_UserDetail.class)) {
                    M_UserDetail mItem = M_UserDetail.fromJson(e.getAsJsonObject());
                    item = mItem;
                } else if (pager.itemClass.equals(M_UserComment.class)) {
                    M_UserComment mItem = M_UserComment.fromJson(e.getAsJsonObject());
                    item = mItem;
                } else if (pager.itemClass.equals(M_GameLevel.class)) {
                    M_GameLevel mItem = M_GameLevel.fromJson(e.getAsJsonObject());
                    if (mItem != null) {
                        Date eventDate = null;
                        Date currentDate = new Date();
                        // Dates are read as yyyy-MM-dd at midnight in the default time zone. A
                        // level dated today parses to a moment before now and is kept; one dated
                        // tomorrow is skipped.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            eventDate = sdf.parse(mItem.getTimeStamp());
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        // levels dated in the future are skipped
                        if (currentDate.after(eventDate)) {
                            item = mItem;
                        } else {
                            key = null;
                            item = null;
                        }

                    } else {
                        key = null;
                        item = null;
                    }
                }

                // Elements of an unrecognised item class leave item null and are skipped.
                if (item != null && key != null) {
                    // Keys and items are added together, and firstPageHandler clears both
                    // together, so the two lists keep the same length.
                    pager.itemKeys.add(key);
                    pager.items.add(item);
                }
            }
        }

        /**
         * Called on whichever thread delivered the reply; in this class that is the main thread
         * through deliverResponse.
         */
        public static void notifyListeners(PagedQuery pager) {
            if (pager.stopped) return;

            for (Iterator<Listener> it = pager.listeners.iterator(); it.hasNext(); ) {
                Listener listener = it.next();
                try {
                    listener.onChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();

                    // A listener that throws is dropped through the iterator, which avoids a
                    // ConcurrentModificationException, and it is not called again.
                    it.remove();
                }
            }
        }
    }

    /**
     * Reads an image from a file path, re-encodes it as JPEG and POSTs the bytes to
     * piPost/u/<uid>. PublishResponseCallback takes the HTTP reply. Every failure before the
     * request is sent goes through finishUpload.
     */
    public static class PostUploader {
        public Object source;
        public ResultCallback callback;
        public ProgressDialog progressDialog;
        public Context context;
        /**
         * Set to the last path segment when source is a String path; otherwise it stays null.
         */
        public String fileName = null;

        public PostUploader(Object source, String name, ResultCallback callback) {
            this.source = source;
            this.callback = callback;
        }

        /**
         * Must be called on the main thread, because it creates and shows a dialog and starts an
         * AsyncTask. The dialog cannot be cancelled by back press or outside touches.
         */
        public void startUpload(Context context) {
            this.context = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgress(0);
            progressDialog.setTitle(context.getResources().getString(R.string.title_publish_progress));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(context.getResources().getString(R.string.msg_publish_progress_description));
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            progressDialog.show();
            final File resourceFile;
            if (source instanceof String) {
                resourceFile = new File((String) source);
                fileName = resourceFile.getName();
            } else resourceFile = null;

            // A source that is not a String, or a path with no file, fails at once, before any
            // background work.
            if (resourceFile == null || !resourceFile.exists()) {
                finishUpload();
                return;
            }
            final String path = resourceFile.getAbsolutePath();

            // Decoding and compressing run off the main thread; onPostExecute runs back on the
            // main thread, where the request is queued.
            new AsyncTask<Void, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(Void... params) {
                    byte[] barray = null;
                    try {
                        Bitmap bmp;
                        // decodeFile returns null for a file it cannot decode. The compress call
                        // then throws, the catch below takes it, and null bytes lead to
                        // finishUpload.
                        bmp = BitmapFactory.decodeFile(path);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Re-encodes at JPEG quality 75, whatever format the file was in.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        barray = stream.toByteArray();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    return barray;
                }

                @Override
                protected void onPostExecute(byte[] bytes) {
                    if (bytes == null) {
                        finishUpload();

                        return;
                    }

                    // Without a callback there is no one to report to, so nothing is sent.
                    if (callback == null) {
                        return;
                    }

                    try {
                        Log.d("AppManager", "Image loaded, uploading...");

                        // Null when no one is signed in or when the profile has not loaded yet.
                        String id = instance.getCurrentUserId();
                        if (id == null) {
                            finishUpload();
                            return;
                        }

                        Request.Builder post = new Request.Builder();
                        post.url(restBaseUrl + "piPost/u/" + id);
                        // The JPEG bytes are sent as the raw body, labelled text/plain.
                        post.method("POST", RequestBody.create(MediaType.get("text/plain; charset=utf-8"), bytes));

                        Call postCall = instance.httpClient.newCall(post.build());
                        postCall.enqueue(new PublishResponseCallback(PostUploader.this));
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        finishUpload();
                    }
                }
            }.execute();
        }

        /**
         * This runs only on failure paths, so it always reports false with no
         * result. It also sets uploadFinished.
         */
        public final void finishUpload() {
            if (callback != null) callback.onResult(false, null);
            if (progressDialog != null) progressDialog.dismiss();

            instance.uploadFinished = true;
        }
    }

    /**
     * Receives the new currentUser value, which is null after sign-out.
     */
    public interface UserDetailListener {
        void onUserDetailChanged(M_UserDetail newData);
    }

    /**
     * These native methods return the URL fragments that the static fields below join together.
     */
    public static native String BASEURLJNI();

    public static native String RESTBASEURLJNI();

    public static native String BURLJNI();

    public static native String POLYURLJNI();

    public static native String IMAGESURLJNI();

    public static native String SLIDERADS();

    public static native String MOREAPP();

    public static native String SERVERMUSIC();

    /**
     * Computed once when the class initialises. Every other base is baseUrl with a native suffix
     * appended.
     */
    public final static String baseUrl = BASEURLJNI();
    public final static String restBaseUrl = baseUrl + RESTBASEURLJNI();
    public final static String burlUrl = baseUrl + BURLJNI();
    public final static String polyUrl = baseUrl + POLYURLJNI();
    public final static String imagesUrl = baseUrl + IMAGESURLJNI();

    /**
     * One client shared by every request in this class, including PostUploader's.
     */
    public OkHttpClient httpClient = new OkHttpClient();
    public M_UserDetail currentUser;
    public ArrayList<UserDetailListener> userDetailListeners = new ArrayList<>();

    public PagedQuery<M_UserPublish> userPosts;

    /**
     * Keys are post ids liked in this session. Values are not read; only whether a key is present
     * matters.
     */
    public HashMap<String, Object> likedPostIds = new HashMap<>();

    public PagedQuery<M_UserPublish> galleryPosts;

    public PagedQuery<M_UserActivityEntry> activityFeed;

    /**
     * finishUpload sets this to true, and nothing in this class sets it back to false.
     */
    public boolean uploadFinished;

    /**
     * Keyed by category and sortBy joined by a space, for example "2 1". A lookup that matched no
     * branch stores null under its key.
     */
    public HashMap<String, PagedQuery> pagerCache = new HashMap<>();

    /**
     * PagedQuery and PostUploader reach the manager through this static. It is declared after the
     * URL fields, so they are already set when it is built.
     */
    public static AppManager instance = new AppManager();

    /**
     * Keys are the uids the current user follows. addFollowing and removeFollowing keep it up to
     * date, and setCurrentUser requests the server's list through FollowingCallback.
     */
    public Map<String, Object> followingIds = new HashMap<>();

    /**
     * Takes effect only once it is added with FirebaseAuth.addAuthStateListener. On sign-in it
     * fetches the profile and hands it to RegisterUserCallback; on sign-out it clears currentUser
     * and notifies listeners with null.
     */
    public FirebaseAuth.AuthStateListener authListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
            FirebaseUser firUser = FirebaseAuth.getInstance().getCurrentUser();

            if (firUser != null) {
                fetchUser(firUser.getUid(), new RegisterUserCallback(AppManager.this));
            } else {
                currentUser = null;
                notifyUserDetailListeners();
            }
        }
    };


    /**
     * Sends an unauthenticated GET to fsUser/u/<uid>/. It counts as found only when the reply has
     * "user_id", and that value, not the argument, is what the callback receives. A null uid
     * answers at once on the caller's thread.
     */
    public void fetchUser(String uid, final UserCallback callback) {
        if (uid == null) {
            callback.onUser(null, null);
            return;
        }

        sendRequest("GET", "fsUser/u/" + uid + "/", null, new JsonCallback() {
            @Override
            public void onJson(JsonObject result) {
                if (result != null && result.has("user_id")) {
                    callback.onUser(result.get("user_id").getAsString(), M_UserDetail.fromJson(result));
                } else {
                    callback.onUser(null, null);
                }
            }
        });
    }

    /**
     * Fetches the Firebase ID token and sends it as a Bearer header. With forceRefresh false, the
     * cached token is reused until it expires. With no signed-in user, or when the request cannot
     * be built, the callback gets null right away without any network call.
     */
    public final void sendAuthenticatedRequest(final String method, final String path, final JsonObject json, final JsonCallback callback) {
        FirebaseUser firUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firUser == null) {
            callback.onJson(null);
            return;
        }
        Task<GetTokenResult> taskTokens = firUser.getIdToken(false);
        taskTokens.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                callback.onJson(null);
            }
        }).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {
                Request.Builder request = buildRequest(method, path, json);
                if (request == null) {
                    callback.onJson(null);
                    return;
                }
                String fireToken = result.getToken();

                request.header("Authorization", "Bearer " + fireToken);

                Call call = httpClient.newCall(request.build());
                call.enqueue(new RequestCallback(new RequestContext(AppManager.this, callback)));
            }
        });
    }

    /**
     * Like sendAuthenticatedRequest but with no Authorization header. A request that cannot be
     * built is answered with null at once on the caller's thread.
     */
    public final void sendRequest(String method, String path, JsonObject json, JsonCallback callback) {
        Request.Builder request = buildRequest(method, path, json);
        if (request == null) {
            callback.onJson(null);
            return;
        }

        Call call = httpClient.newCall(request.build());
        call.enqueue(new Callback() {
            // Created when the callback object is made, but bound to the main looper, so replies
            // reach the main thread whichever thread called this.
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onFailure(Call c, IOException ex) {
                deliverResponse(AppManager.this, ex, null, handler, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                deliverResponse(AppManager.this, null, response, handler, callback);
            }
        });
    }

    /**
     * Always a GET against burlUrl rather than restBaseUrl, with no body and no auth. Replies come
     * back through the same deliverResponse path.
     */
    public void getJson(String path, final JsonCallback callback) {

        Request.Builder request = new Request.Builder();
        request.url(burlUrl + path );
        request.get();
        Log.d("hellooo",request.toString());

        Call call = httpClient.newCall(request.build());
        call.enqueue(new Callback() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onFailure(Call c, IOException ex) {
                deliverResponse(AppManager.this, ex, null, handler, callback);
            }

            @Override
            public void onResponse(Call c, Response response)  {
                deliverResponse(AppManager.this, null, response, handler, callback);

            }
        });
    }

    /**
     * Runs on an OkHttp worker thread, so the blocking body read happens there. Only the
     * JsonObject, or null, is posted to the main thread. A 2xx reply whose top level is not an
     * object, such as "[1,2]", makes getAsJsonObject throw and is delivered as null.
     */
    public static void deliverResponse(final AppManager manager, Exception ex, final Response response, final Handler handler, final JsonCallback callback) {
        if (ex == null && response != null && response.isSuccessful()) {
            JsonObject parsed = null;
            try {
                String resp = response.body().string();
                Log.d("restResponce",resp);
                JsonParser parser = new JsonParser();
                parsed = parser.parse(resp).getAsJsonObject();
            } catch (Exception parseEx) {
                // an unreadable reply is delivered as null
            }
            // Reading the body with string() closes it. The failure branch below closes the
            // response itself.
            handler.post(new JsonCallbackRunnable(manager, callback, parsed));
        } else {
            if (response != null) response.close();
            handler.post(new JsonCallbackRunnable(manager, callback, null));
        }
    }

    /**
     * Returns null for any method other than GET, POST, PUT and DELETE, such as "PATCH", and when
     * building throws, for example from an unparseable URL. Callers turn null into a null
     * callback. GET ignores json.
     */
    public final Request.Builder buildRequest(String method, String path, JsonObject json) {
        Request.Builder request;
        try {
            request = new Request.Builder();
            request.url(restBaseUrl + path);

            if ("GET".equals(method)) {
                request.get();
            } else if ("POST".equals(method)) {
                if (json != null) {
                    request.method("POST", RequestBody.create(jsonMediaType, new Gson().toJson(json)));
                } else {
                    // POST and PUT without json still send a body, an empty one with the JSON
                    // content type.
                    request.method("POST", RequestBody.create(jsonMediaType, ""));
                }
            } else if ("PUT".equals(method)) {
                if (json != null) {
                    request.method("PUT", RequestBody.create(jsonMediaType, new Gson().toJson(json)));
                } else {
                    request.method("PUT", RequestBody.create(jsonMediaType, ""));
                }
            } else if ("DELETE".equals(method)) {
                if (json != null) {
                    request.method("DELETE", RequestBody.create(jsonMediaType, new Gson().toJson(json)));
                } else {
                    // DELETE without json uses OkHttp's shared empty body instead of an empty
                    // JSON-typed one.
                    request.method("DELETE", okhttp3.internal.Util.EMPTY_REQUEST);
                }
            } else {
                Log.d("AppManager", "Unhandled method " + method);

                return null;
            }
        } catch (Exception ex) {
            Log.e("AppManager", "Failed to assemble request");

            ex.printStackTrace();
            return null;
        }

        return request;
    }

    /**
     * Returns null after Firebase sign-out even if the cached currentUser field has not been
     * cleared yet.
     */
    public M_UserDetail getCurrentUser() {
        FirebaseUser firUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firUser == null) return null;

        return currentUser;
    }

    /**
     * Ignores a null uid or user. The following list is fetched only when currentUser goes from
     * null to a value. Signing in fetches it; a later profile update for the same user does not.
     */
    public void setCurrentUser(String uid, M_UserDetail user) {
        if (uid == null || user == null) return;

        boolean needRefresh = currentUser == null;
        currentUser = user;
        notifyUserDetailListeners();
        if (needRefresh) {
            final String id = getCurrentUserId();
            if (id != null) {
                // Sent without a token and handed straight to FollowingCallback, bypassing
                // deliverResponse.
                Request.Builder followingGetter = buildRequest("GET", "gfollow/u/" + id + "/following/raw", null);
                if (followingGetter != null) {
                    Call call = httpClient.newCall(followingGetter.build());
                    call.enqueue(new FollowingCallback(this));
                }
            }
        }
    }

    /**
     * Needs both a Firebase user and a loaded profile, so a signed-in user whose profile fetch is
     * still pending counts as logged out to every caller of this method.
     */
    public String getCurrentUserId() {
        FirebaseUser firUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firUser == null) return null;
        if (currentUser == null) return null;

        return firUser.getUid();
    }

    /**
     * Calls listeners synchronously on the current thread, so a listener must not add or remove
     * listeners from inside the callback.
     */
    public final void notifyUserDetailListeners() {
        for (UserDetailListener listener : userDetailListeners) {
            listener.onUserDetailChanged(currentUser);
        }
    }

    public void addUserDetailListener(UserDetailListener listener) {
        // Ignores null and any listener already present by equals, so each one is called once per
        // notification.
        if (listener != null && !userDetailListeners.contains(listener)) userDetailListeners.add(listener);
    }

    /**
     * Returns the cached pager for the pair when there is one. The user id in effect at the first
     * call stays in the cached path. For example, (1, 1) gives imports/trending/<uid>/daily-star
     * with mode 1; sortBy 2 gives a user pager with mode 0, which isAvailable reports as
     * unavailable.
     */
    public PagedQuery getFeedPager(int category, int sortBy) {
        PagedQuery result = pagerCache.get(category + " " + sortBy);
        if (result != null) return result;

        if (category == 0) {
            if (sortBy == 0)
                result = new PagedQuery<>(M_UserPublish.class, "colors/recent/" + getCurrentUserId(), 1);
            if (sortBy == 1)
                result = new PagedQuery<>(M_UserPublish.class, "colors/trending/" + getCurrentUserId() + "/daily-star", 1);
            if (sortBy == 2) result = new PagedQuery<>(M_UserDetail.class, "colors/trending/users/by-day", 0);
        } else if (category == 1) {
            if (sortBy == 0)
                result = new PagedQuery<>(M_UserPublish.class, "imports/recent/" + getCurrentUserId(), 1);
            if (sortBy == 1)
                result = new PagedQuery<>(M_UserPublish.class, "imports/trending/" + getCurrentUserId() + "/daily-star", 1);
            if (sortBy == 2) result = new PagedQuery<>(M_UserDetail.class, "imports/trending/users/by-day", 0);
        } else if (category == 2) {
            if (sortBy == 0)
                result = new PagedQuery<>(M_UserPublish.class, "dailies/recent/" + getCurrentUserId(), 1);
            if (sortBy == 1)
                result = new PagedQuery<>(M_UserPublish.class, "dailies/trending/" + getCurrentUserId() + "/daily-star", 1);
            if (sortBy == 2) result = new PagedQuery<>(M_UserDetail.class, "dailies/trending/users/by-day", 0);
        } else if (category == 3) {
            if (sortBy == 0)
                result = new PagedQuery<>(M_UserPublish.class, "debut/recent/" + getCurrentUserId(), 1);
            if (sortBy == 1)
                result = new PagedQuery<>(M_UserPublish.class, "debut/trending/" + getCurrentUserId() + "/daily-star", 1);
            if (sortBy == 2) result = new PagedQuery<>(M_UserDetail.class, "debut/trending/users/by-day", 0);
        }

        pagerCache.put(category + " " + sortBy, result);

        return result;
    }

    /**
     * Changes the count by exactly one without checking the current flag, so callers must pass a
     * real change of state; toggleLike passes the opposite of what it read.
     */
    public final void updateLikeState(M_UserPublish publishModel, String postId, boolean newState) {
        if (newState) {
            publishModel.setEntryGalleryLikeCount(publishModel.getEntryGalleryLikeCount() + 1);
            publishModel.setLiked(true);
            likedPostIds.put(postId, true);
        } else {
            publishModel.setEntryGalleryLikeCount(publishModel.getEntryGalleryLikeCount() - 1);
            publishModel.setLiked(false);
            likedPostIds.remove(postId);
        }
    }

    /**
     * Fails at once unless a user is loaded and every argument is non-null. Success needs a
     * "count" field in the reply, which is passed on as a Long.
     */
    public void deleteComment(M_UserPublish post, String postId, String commentId, final ResultCallback callback) {
        if (getCurrentUserId() == null || post == null || postId == null || commentId == null) {
            callback.onResult(false, null);
            return;
        }
        String targetPath = "dComment/p/" + postId  + "/c/" + commentId;

        sendAuthenticatedRequest("DELETE", targetPath, null, new JsonCallback() {
            @Override
            public void onJson(JsonObject result) {
                if (result == null || !result.has("count")) {
                    callback.onResult(false, null);
                    return;
                }

                callback.onResult(true, result.get("count").getAsLong());
            }
        });
    }

    public boolean isLiked(String postId) {
        return likedPostIds.containsKey(postId);
    }

    /**
     * Updates the model and the map at once and returns the new state before the server answers.
     * For example, an unliked post becomes liked with its count up by one and a POST is sent; a
     * null reply flips it back, with the count down by one.
     */
    public boolean toggleLike(final M_UserPublish publishModel, final String postId, final ResultCallback callback) {
        String id = getCurrentUserId();
        if (id == null || publishModel == null) {
            callback.onResult(false, null);
            return publishModel != null && publishModel.isLiked();
        }
        // Either source counts as liked, because addItems removes loaded posts from the map while
        // the model may still carry the flag.
        boolean isCurrentlyLiked = publishModel.isLiked() || likedPostIds.containsKey(postId);
        boolean nowLiked = !isCurrentlyLiked;
        updateLikeState(publishModel, postId, nowLiked);

        long timestamp = System.currentTimeMillis();
        // The current time in milliseconds is part of the path for both like and unlike.
        String targetPath = "ldPost/u/"+ getCurrentUserId()+"/p/" + postId + "/t/" + timestamp;

        sendAuthenticatedRequest(nowLiked ? "POST" : "DELETE", targetPath, null, new JsonCallback() {
            @Override
            public void onJson(JsonObject result) {
                if (result == null) {
                    updateLikeState(publishModel, postId, !nowLiked);
                    callback.onResult(false, null);
                    return;
                }

                // The notification goes out only for a new like on someone else's post. Its reply
                // is ignored, and the outcome of the like does not depend on it.
                if(nowLiked && getCurrentUser()!=null && !(getCurrentUserId().equals(publishModel.getEntryAuthorUID()))){
                    JsonObject json = new JsonObject();
                    json.addProperty("target", getCurrentUser().getUserDisplayName());
                    json.addProperty("sender", getCurrentUserId());
                    json.addProperty("postId", postId);
                    json.addProperty("imagePath", publishModel.getEntryAuthorUID());
                    json.addProperty("text", "null");
                    sendAuthenticatedRequest("POST", "pushLike", json, new JsonCallback() {
                        @Override
                        public void onJson(JsonObject result) {
                        }
                    });
                }

                callback.onResult(true, null);
            }
        });
        return nowLiked;
    }

    /**
     * Builds a new pager on every call, never cached, with mode 0.
     */
    public PagedQuery<M_UserDetail> searchUsers(String prefix) {
        return new PagedQuery<>(M_UserDetail.class, "search/username/" + prefix, 0);
    }

    public PagedQuery<M_UserPublish> getUserPostsPager(String uid) {
        // Builds a new pager on every call, never cached, with mode 1, so it is available only
        // while a user is loaded.
        return new PagedQuery<>(M_UserPublish.class, "fsPost/u/" + uid, 1);
    }

    public PagedQuery<M_GameLevel> getGameLevelPager(String type) {
        // The only pager built with a limit, here 1.
        return new PagedQuery<>(M_GameLevel.class, "gimg/c/" + type, 0, 1);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network still connecting counts as available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Returns true when the caller should stop: there is no network (after a toast), or no user is
     * loaded (after opening the login screen). It returns false only when online and logged in.
     */
    public boolean ensureLoggedIn(Context context) {
        boolean networkAvailable = isNetworkAvailable(context);
        if (!networkAvailable) {
            Toast.makeText(context, R.string.no_internet_connection_failed, Toast.LENGTH_SHORT).show();
        }

        if (!networkAvailable) return true;

        if (getCurrentUserId() == null || getCurrentUser() == null) {
            Intent intent = new Intent(context, LoginUserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

            return true;
        } else return false;
    }

    public void loadProfileImageIon(String uri, ImageView imageView) {
        if (uri == null) {
            imageView.setImageResource(R.drawable.user_default_profile);
        } else {
            // Ion shows the default picture while loading and again if the load fails.
            Ion.with(imageView).placeholder(R.drawable.user_default_profile).error(R.drawable.user_default_profile).load(uri);
        }
    }

    /**
     * Shows the default picture first and replaces it only when a bitmap arrives, so on failure
     * the default stays. The "library" group lets Ion handle these loads together.
     */
    public void loadCircularImage(String imageUri, final ImageView view) {
        view.setImageResource(R.drawable.user_default_profile);
        if (imageUri != null) {
            Ion.with(view.getContext()).load(imageUri).group("library").asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap bmp) {
                    if (bmp != null) {

                        Context context = view.getContext();
                        Resources resources = context.getResources();
                        RoundedBitmapDrawable roundBitmap = RoundedBitmapDrawableFactory.create(resources, bmp);
                        // Radius is half the shorter side: a 200 by 100 bitmap gets 50, which
                        // turns a square into a circle and any other shape into rounded ends.
                        roundBitmap.setCornerRadius(Math.min(roundBitmap.getMinimumWidth(), roundBitmap.getMinimumHeight()) / 2.0f);
                        view.setImageDrawable(roundBitmap);
                    }
                }

            });
        }
    }

    //glide use
    public void loadProfileImageGlide(Context context, String uri, ImageView imageView) {
        // Both branches crop to a circle; a null uri loads the default drawable through Glide
        // instead.
        if (uri == null) {
            RequestOptions cropOptions = RequestOptions.circleCropTransform();
            Glide.with(context).load(R.drawable.user_default_profile).apply(cropOptions).into(imageView);
        } else {
            RequestOptions cropOptions = RequestOptions.circleCropTransform();
            Glide.with(context).load(uri).apply(cropOptions).into(imageView);
        }

        // Glide loads asynchronously, so the view may still be empty right after into() returns;
        // this only logs that case.
        if (imageView.getDrawable() == null) Log.d("mlmlml", "by default");
    }

    /**
     * Changes followingIds and the follower count at once, then asks the server. A null reply or
     * one without "count" undoes the change; success re-applies the new state and passes "count"
     * on as a Long.
     */
    public void toggleFollow(final String targetUid, final ResultCallback callback) {
        if (getCurrentUser() == null || targetUid == null) {
            callback.onResult(false, null);
            return;
        }
        boolean currentState = isFollowing(targetUid);
        boolean newState = !currentState;
        if (newState) {
            boolean added = getCurrentUser() != null;
            if(!added){
                callback.onResult(false, null);
                return;
            }
        }
        // For example, for a user not yet followed this adds the uid and raises the current user's
        // following count by one before the POST is sent.
        if (currentState) removeFollowing(targetUid);
        else addFollowing(targetUid);

        final boolean stateBefore = currentState;
        String method = currentState ? "DELETE" : "POST";
        // The target uid comes first in the path and the current user's id second.
        String targetUrl = "follow/u/"  + targetUid+"/u/" + getCurrentUserId();

        sendAuthenticatedRequest(method, targetUrl, null, new JsonCallback() {
            @Override
            public void onJson(JsonObject result) {
                if (result == null || !result.has("count")) {
                    if (stateBefore) addFollowing(targetUid);
                    else removeFollowing(targetUid);

                    callback.onResult(false, null);
                    return;
                }

                // Repeating the change already made is harmless, because addFollowing and
                // removeFollowing return early when the map already matches.
                if (!stateBefore) addFollowing(targetUid);
                else removeFollowing(targetUid);

                callback.onResult(true, result.get("count").getAsLong());
            }
        });
    }

    /**
     * The containsKey check keeps the count change to once per real change, which is what makes
     * the re-apply in toggleFollow harmless.
     */
    public final void addFollowing(String targetUid) {
        if (followingIds == null) followingIds = new HashMap<>();
        if (followingIds.containsKey(targetUid)) return;

        followingIds.put(targetUid, true);

        M_UserDetail user = getCurrentUser();
        if (user != null) {
            user.addFollowing(1);
            notifyUserDetailListeners();
        }
    }

    public final void removeFollowing(String targetUid) {
        if (followingIds == null) followingIds = new HashMap<>();
        // Returns early for a uid that is not followed, so the count never drops for a user who
        // was not in the map.
        if (!followingIds.containsKey(targetUid)) return;

        followingIds.remove(targetUid);

        M_UserDetail user = getCurrentUser();
        if (user != null) {
            user.addFollowing(-1);
            notifyUserDetailListeners();
        }
    }

    public boolean isFollowing(String targetUid) {
       return followingIds!=null && followingIds.containsKey(targetUid);
    }

    /**
     * Sends a request without a body, going through the token path only when requiresAuth is true.
     */
    public static void dispatchRequest(AppManager manager, String method, String path, boolean requiresAuth, JsonCallback callback) {
        if (requiresAuth) manager.sendAuthenticatedRequest(method, path, null, callback);
        else manager.sendRequest(method, path, null, callback);
    }
}
