/*
 * Inflates every layout listed in R.layout against a real activity context and collects each
 * failure with its layout name, so one run reports every broken layout at once. Reflection over
 * the generated R.layout fields makes newly added layouts part of the check without any edit here.
 */
package com.callemex.training.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.callemex.training.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    // every layout the code names inflates: its views, custom views and resources all exist
    @Test
    public void everyLayoutInflates() throws Exception {
        // setup() takes the activity through its lifecycle, so its theme and context are ready
        // before inflation.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> broken = new ArrayList<String>();
        // Each R.layout field is a static int; getInt(null) reads it because no instance is
        // needed.
        for (Field f : R.layout.class.getFields()) {
            try {
                // A throwaway FrameLayout parent lets the root's layout params resolve, and
                // attachToRoot false keeps the view detached.
                inflater.inflate(f.getInt(null), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                broken.add(f.getName() + ": " + e);
            }
        }
        assertTrue(broken.toString(), broken.isEmpty());
    }
}
