package paint.by.number.color.coloring.book.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity whose subclasses handle their own clicks.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
}
