/*
 * Sends a user tap from the list in ColoringFilterFragment to MainUserPublishActivity, with the
 * user detail and id. It uses the fragment's current context, which is null once the fragment is
 * detached.
 */
package paint.by.number.color.coloring.book.fragments;

import paint.by.number.color.coloring.book.activity.MainUserPublishActivity;
import paint.by.number.color.coloring.book.adapter.UserListAdapter;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class PublishClickHandler implements UserListAdapter.UserActionListener {

    public final ColoringFilterFragment fragment;

    public PublishClickHandler(ColoringFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserAction(M_UserDetail userDetail, String userId) {
        // The last argument is always null from this caller.
        MainUserPublishActivity.startWithUserDetail(fragment.getContext(), userDetail, userId, null);
    }
}
