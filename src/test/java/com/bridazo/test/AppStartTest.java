/*
 * Robolectric start-up check. The environment's Application must be an OptimizerApplication and be
 * registered with ApplicationHolder. MainActivity, built through its whole lifecycle by setup,
 * must show the app name in the first text view of its layout.
 */
package com.bridazo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.ihs.app.framework.ApplicationHolder;
import com.powertools.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndLauncherOpensItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OptimizerApplication);
        assertSame(app, ApplicationHolder.getContext());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content frame's first child is the activity's layout root, and that root's first
        // child is read as a TextView.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
