/*
 * A coordinator layout that only holds a public user list and its adapter, which other code fills;
 * the constructor passes the inflation arguments to the superclass.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import paint.by.number.color.coloring.book.adapter.UserListAdapter;

public class CL_UserFollowersFollowingView extends CoordinatorLayout {
    public RecyclerView userList;
    public UserListAdapter userAdapter;

    public CL_UserFollowersFollowingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
