/*
 * Sign-in button handler for PublishedWorksFragment; it only calls AppManager.ensureLoggedIn with
 * the fragment's context and ignores the returned result.
 */
package paint.by.number.color.coloring.book.fragments;

import android.view.View;

import paint.by.number.color.coloring.book.manager.AppManager;

public class SignInClickListener implements View.OnClickListener {

    public final PublishedWorksFragment fragment;

    public SignInClickListener(PublishedWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppManager.instance.ensureLoggedIn(fragment.getContext());
    }
}
