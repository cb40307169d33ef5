// Stand-in for androidx.appcompat's AppCompatActivity (served only as an AAR whose themes need a resource
// merge this build does not do): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, so no AppCompat theme is required, unlike the real class.
 */
public class AppCompatActivity extends Activity {
}
