package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity (not served here): the members the app
 * calls, on the framework Activity and its action bar.
 */
public class AppCompatActivity extends Activity {

    /**
     * Takes the framework Toolbar, whereas the support method takes the support Toolbar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /** Reached from the action bar's up button. */
    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }
}
