/*
 * Stands in for the Android device: runs the app in Robolectric with the admin panel stand-in,
 * starting from the manifest's LAUNCHER activity, and prints each screen that opens and what it
 * shows. Run: mvn -q test -Dtest=AppHost (see README.md).
 */
package com.app.taxshadow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.taxshadow.taxexperd.adapter.AdapterGridViewItem;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost extends PanelTest {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.taxshadow");
        Activity splash = open(intent);
        Activity welcome = open(nextStarted(splash));
        System.out.println("-- tap \"Mulai\"");
        welcome.findViewById(R.id.btn_next).performClick();
        Activity home = open(nextStarted(welcome));
        System.out.println("-- tap the \"Login\" tile");
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gridView1);
        // The tile is tapped with a null view and no touch event. On a device, a tap on the grid
        // hands the tapped tile's own view to the item click listener, so a listener that reads
        // that view gets null here.
        grid.performItemClick(null, 1, 1);
        Activity login = open(nextStarted(home));
        System.out.println("-- sign in as budi@taxshadow.local");
        ((EditText) login.findViewById(R.id.edt_email)).setText("budi@taxshadow.local");
        ((EditText) login.findViewById(R.id.edt_password)).setText("budi123");
        login.findViewById(R.id.btn_login).performClick();
        open(nextStarted(login));
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CarouselView) {
            System.out.println("   carousel: " + ((CarouselView) view).getPageCount() + " pages");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (shown.length() > 0) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                System.out.println("   tile: " + (item instanceof AdapterGridViewItem
                        ? ((AdapterGridViewItem) item).getTitle() : item));
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
