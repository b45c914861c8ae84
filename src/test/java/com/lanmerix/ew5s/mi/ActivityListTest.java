/*
 * Checks MiAppApplication's static activity list: removeAllActivities finishes every listed
 * activity but leaves it listed, and removeActivity shrinks the list.
 */
package com.lanmerix.ew5s.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {
    @Test
    public void removeAllFinishesListedActivitiesAndKeepsThemListed() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        MiAppApplication.addActivity(first);
        MiAppApplication.addActivity(second);
        // The counts assume the static list is empty when the test starts.
        assertEquals(2, MiAppApplication.listSize());

        MiAppApplication.removeAllActivities();
        assertTrue(first.isFinishing() && second.isFinishing());
        // Finishing does not unregister them, so the size is still 2.
        assertEquals(2, MiAppApplication.listSize());
        MiAppApplication.removeActivity(first);
        assertEquals(1, MiAppApplication.listSize());
    }
}
