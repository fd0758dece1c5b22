package paint.by.number.color.coloring.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static paint.by.number.color.coloring.book.BackendRule.await;
import static paint.by.number.color.coloring.book.BackendRule.idle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paint.by.number.color.coloring.book.activity.BaseActivity;
import paint.by.number.color.coloring.book.activity.LoginUserActivity;
import paint.by.number.color.coloring.book.activity.MainFilterActivity;
import paint.by.number.color.coloring.book.activity.MainNotificationActivity;
import paint.by.number.color.coloring.book.activity.MainUserFollowActivity;
import paint.by.number.color.coloring.book.activity.MainUserPublishActivity;
import paint.by.number.color.coloring.book.customviews.CL_UserCommentView;
import paint.by.number.color.coloring.book.dialogs.UserCommentDialogFragment;
import paint.by.number.color.coloring.book.manager.AppManager;

/** The community screens against the backend stand-in, driven through their own views. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {
    /**
     * Gives each test a fresh server and a signed-out AppManager; making the rule also fixes
     * backend.host and backend.port before AppManager loads.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Its shadow records every intent the screens start, which started and startedActivity read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A screen that shows the community pane (CL_MainView) as the home screen does. */
    public static class CommunityHost extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflates the community pane at once, so tests can click its filter tab and search
            // views directly.
            setContentView(R.layout.content_user_post);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Before
    public void noCachedFeeds() {
        // AppManager lives on from test to test, so the cached activity feed of an earlier test is
        // dropped before each one.
        AppManager.instance.activityFeed = null;
    }

    /** Calls the backend stand-in's REST API as uid and returns the reply. */
    private String rest(String method, String path, String uid, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port() + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        // The bearer token names the sample user the call acts as; with a null uid no
        // Authorization header is sent.
        if (uid != null) c.setRequestProperty("Authorization", "Bearer token-" + uid);
        if (body != null) {
            // setDoOutput must come before getOutputStream, which otherwise throws.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failed call fails the test instead of
        // returning text.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The intent of the next screen the app asked to start, which must be a type. */
    private Intent started(Class<? extends Activity> type) {
        // Takes the next started intent off the queue; if none was started it is null and the next
        // line fails the test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T startedActivity(Class<T> type) {
        // Builds the activity from the very intent the app sent, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private MainUserPublishActivity openProfile(String uid, String name) {
        // The profile screen reads the user from these two extras, as the search test checks
        // through userKey.
        Intent intent = new Intent(app, MainUserPublishActivity.class).putExtra("userKey", uid).putExtra("userName", name);
        return Robolectric.buildActivity(MainUserPublishActivity.class, intent).setup().get();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Rows are only bound once laid out, and findViewHolderForAdapterPosition returns null for
        // unbound rows, so the scroll is followed by a wait.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void filterFeedShowsTheFirstPageThenAppendsTheNextOnScroll() throws Exception {
        // Twelve new posts by user2 on top of the sample data give the feed more than one page.
        for (int i = 0; i < 12; i++) rest("POST", "cPost/u/user2", "user2", "{\"thumbUrl\":\"p_image.jpeg\"}");
        CommunityHost host = Robolectric.buildActivity(CommunityHost.class).setup().get();
        host.findViewById(R.id.filter_option_dailies).performClick(); // the filter tab
        AppManager.PagedQuery<?> feed = AppManager.instance.getFeedPager(2, 0); // the screen's "Recents" feed
        List<Integer> sizes = new ArrayList<>();
        // Records the item count each time the pager notifies, to see how many loads it took.
        feed.listeners.add(() -> sizes.add(feed.items.size()));
        MainFilterActivity activity = startedActivity(MainFilterActivity.class);
        RecyclerView grid = activity.findViewById(R.id.grid_rv);
        // the scroll listener asks for the next page once the first is laid out near its end
        await(() -> grid.getAdapter().getItemCount() == 15);
        // Exactly two loads: a first page of 10 items, then the last 5, for the 15 the grid shows.
        assertEquals(Arrays.asList(10, 15), sizes);
    }

    @Test
    public void commentDialogSendsEditsAndDeletesAComment() throws Exception {
        // Signed in as Ben, so the comment is sent as him on Anna's post.
        BackendRule.signIn("user2");
        MainUserPublishActivity profile = openProfile("user1", "Anna");
        RecyclerView posts = profile.findViewById(R.id.publish_list);
        await(() -> posts.getAdapter().getItemCount() == 2);
        row(posts, 1).itemView.findViewById(R.id.btn_comments).performClick(); // p1, the older post
        idle();
        // The dialog is found among the profile's fragments, as it has no view of its own in the
        // activity.
        Fragment dialog = profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCommentDialogFragment).findFirst().get();
        CL_UserCommentView view = dialog.requireView().findViewById(R.id.user_comment_view);
        RecyclerView comments = view.findViewById(R.id.comments_recycler_view);
        await(() -> comments.getAdapter().getItemCount() == 3); // the post and its two comments
        TextView field = view.findViewById(R.id.usercomments_comment_text);

        field.setText("Nice!");
        // Sending appends the new comment as the fourth row, after the post and its two comments.
        view.findViewById(R.id.usercomments_send).performClick();
        await(() -> comments.getAdapter().getItemCount() == 4);
        assertEquals("Nice!", text(comments, 3, R.id.usercomments_text));
        // The server's comment list of p1 must hold the text too, not just the screen.
        assertTrue(rest("GET", "gComment/p/p1", null, null).contains("Nice!"));

        row(comments, 3).itemView.findViewById(R.id.comments_option).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0); // Edit
        // Choosing Edit copies the comment's text back into the input field.
        assertEquals("Nice!", field.getText().toString());
        field.setText("Nicer!");
        view.findViewById(R.id.usercomments_send).performClick();
        // Sending again rewrites row 3 in place, so the test waits for its text rather than for a
        // new row.
        await(() -> text(comments, 3, R.id.usercomments_text).equals("Nicer!"));
        assertTrue(rest("GET", "gComment/p/p1", null, null).contains("Nicer!"));

        row(comments, 3).itemView.findViewById(R.id.comments_option).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1); // Delete
        // After Delete the list is back to the post and its two older comments.
        await(() -> comments.getAdapter().getItemCount() == 3);
        assertFalse(rest("GET", "gComment/p/p1", null, null).contains("Nicer!"));
    }

    @Test
    public void reportPictureSendsTheReportAndSaysSo() {
        BackendRule.signIn("user2");
        MainUserPublishActivity profile = openProfile("user1", "Anna");
        RecyclerView posts = profile.findViewById(R.id.publish_list);
        await(() -> posts.getAdapter().getItemCount() == 2);
        row(posts, 1).itemView.findViewById(R.id.option_View).performClick(); // p1
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0); // Report picture
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Thank you, the picture was reported.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.reports.get("p1").contains("user2"));
    }

    @Test
    public void followButtonAndFollowerListFollowAndUnfollow() throws Exception {
        BackendRule.signIn("user3"); // Cleo follows Anna
        // Waits for AppManager to load Cleo's sample follows, so the profile's button reflects
        // them from the start.
        await(() -> AppManager.instance.isFollowing("user1"));
        MainUserPublishActivity profile = openProfile("user2", "Ben");
        TextView follow = profile.findViewById(R.id.btn_follow);
        // Waits until the profile's details have arrived before reading the button's text.
        await(() -> profile.publishListView.userDetail != null);
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        await(() -> follow.getText().toString().equals("Following"));
        // The server's followers of Ben now include Cleo.
        assertTrue(rest("GET", "gfollow/u/user2/followers", null, null).contains("Cleo"));

        profile.findViewById(R.id.ll_followers).performClick(); // Anna and now Cleo
        MainUserFollowActivity followers = startedActivity(MainUserFollowActivity.class);
        RecyclerView users = followers.findViewById(R.id.recycleview_publish_data);
        await(() -> users.getAdapter().getItemCount() == 2);
        View annasButton = row(users, 0).itemView.findViewById(R.id.user_list_follow_btn);
        // Row 1 is Cleo herself, whose follow button is hidden.
        assertEquals(View.GONE, row(users, 1).itemView.findViewById(R.id.user_list_follow_btn).getVisibility()); // self
        // Cleo follows Anna in the sample data, so Anna's row already reads Following.
        assertEquals("Following", ((TextView) annasButton).getText().toString());

        annasButton.performClick();
        // The row is looked up again on each poll rather than reusing annasButton, so a rebound
        // row is seen as well.
        await(() -> ((TextView) row(users, 0).itemView.findViewById(R.id.user_list_follow_btn)).getText().toString().equals("Follow"));
        assertFalse(rest("GET", "gfollow/u/user1/followers", null, null).contains("Cleo"));
    }

    @Test
    public void searchViewFindsAUserByNameAndOpensTheProfile() {
        CommunityHost host = Robolectric.buildActivity(CommunityHost.class).setup().get();
        host.findViewById(R.id.user_search_closed).performClick();
        ((TextView) host.findViewById(R.id.user_search_edit)).setText("be");
        RecyclerView results = host.findViewById(R.id.user_search_results);
        // The results list has no adapter until the first search reply arrives.
        await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertEquals("Ben", text(results, 0, R.id.user_list_username));

        row(results, 0).itemView.performClick();
        // Tapping a result opens the profile of that user.
        assertEquals("user2", startedActivity(MainUserPublishActivity.class).publishListView.userKey);
    }

    @Test
    public void notificationScreenListsALikeAndOpensWhatARowIsAbout() {
        BackendRule.signIn("user1");
        MainNotificationActivity activity = Robolectric.buildActivity(MainNotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_activity);
        // Anna's notification feed in the sample data has five rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_list_view).getVisibility());
        assertEquals("Cleo liked your picture", text(list, 3, R.id.list_item_msg));

        row(list, 2).itemView.performClick(); // "Ben commented: ..." opens the post's comments
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserCommentDialogFragment));
        // publishKey is static, so the dialog's post can be read without the fragment instance.
        assertEquals("p1", UserCommentDialogFragment.publishKey);
        row(list, 0).itemView.performClick(); // "Cleo started following you" opens her profile
        // started pops that intent, so the check is about this click alone.
        assertEquals("user3", started(MainUserPublishActivity.class).getStringExtra("userKey"));
    }

    @Test
    public void likeAndOptionsOfAPostOpenTheLoginScreenWhenSignedOut() {
        MainUserPublishActivity profile = openProfile("user1", "Anna");
        RecyclerView posts = profile.findViewById(R.id.publish_list);
        await(() -> posts.getAdapter().getItemCount() == 2);
        // Like, picture and options each must open the login screen when no one is signed in;
        // started pops one intent per click, so each click is checked on its own.
        for (int id : new int[]{R.id.btn_likes, R.id.iv_post_image, R.id.option_View}) {
            row(posts, 0).itemView.findViewById(id).performClick();
            started(LoginUserActivity.class);
        }
    }
}
