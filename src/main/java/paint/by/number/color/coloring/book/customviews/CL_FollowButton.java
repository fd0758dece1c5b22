/*
 * Button that shows one of the follow states chosen by the state field. In state 1 it reads follow
 * and in state 2 follow back, both on the dark background with black text. State 3 reads
 * following, on the light background with its own text color, and state -1 hides the button and
 * makes it unclickable.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.util.AttributeSet;

import paint.by.number.color.coloring.book.R;

public class CL_FollowButton extends androidx.appcompat.widget.AppCompatButton {
    public int state = -1;

    public CL_FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);

        // state still holds its initializer value -1 when this switch runs, since field
        // initializers run after super() and before this body, so a new button starts invisible
        // and unclickable.
        switch (state) {
            case -1: // nothing shown
                setVisibility(INVISIBLE);
                setClickable(false);
                break;
            case 1: // follow
                setVisibility(VISIBLE);
                setText(R.string.btn_follow);
                setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.user_follow_btn_dark_bg));
                setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.black));
                break;
            case 2: // follow back
                setVisibility(VISIBLE);
                setText(R.string.title_button_follow_back);
                setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.user_follow_btn_dark_bg));
                setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.black));
                break;
            case 3: // following
                setVisibility(VISIBLE);
                setText(R.string.btn_following);
                setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.user_follow_btn_light_bg));
                setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_follow_dark_text));
                break;
            // Any other value leaves the button clickable, with visibility and look taken from the
            // layout.
            default:
                break;
        }
    }

    public int getState() {
        return this.state;
    }
}
