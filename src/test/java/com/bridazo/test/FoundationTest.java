/*
 * Unit checks for two base classes: PriorityList, which orders added entries by priority names
 * read from config at the given key path, and FlashButton, whose sweep repeats a set number of
 * times.
 */
package com.bridazo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridazo.test.content.PriorityList;
import com.bridazo.test.view.FlashButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * A minimal entry that reports only a module name, which is all the list needs to match it
     * against config.
     */
    private static PriorityList.Entry entry(final String name) {
        return new PriorityList.Entry() {
            @Override
            public String getModuleName() {
                return name;
            }
        };
    }

    // config.json: UninstallAlert Priority = ["UsageAccess", "NotificationOrganizer", "Ad"]
    @Test
    public void priorityListPicksInConfigOrderAndKnowsAd() {
        PriorityList<PriorityList.Entry> list = new PriorityList<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "UninstallAlert", "Priority"});
        PriorityList.Entry unlisted = entry("Unlisted");
        PriorityList.Entry organizer = entry("NotificationOrganizer");
        PriorityList.Entry usage = entry("UsageAccess");
        list.add(unlisted);
        list.add(organizer);
        list.add(usage);

        // Null excludes nothing, so the first configured name that has an entry wins. Excluding
        // UsageAccess leaves NotificationOrganizer. Excluding both leaves only Ad, which has no
        // entry, so pick gives null.
        assertEquals(usage, list.pick(null));
        assertEquals(organizer, list.pick(Collections.singletonList("UsageAccess")));
        assertNull(list.pick(Arrays.asList("UsageAccess", "NotificationOrganizer")));
        // contains answers from the configured names, not the added entries: Ad was never added
        // yet is known, and Unlisted was added yet is not.
        assertTrue(list.contains("Ad"));
        assertFalse(list.contains("Unlisted"));
    }

    @Test
    public void flashButtonSweepsRepeatCountTimesThenStops() {
        FlashButton button = new FlashButton(RuntimeEnvironment.getApplication(), null);
        ShadowChoreographer.setPaused(true); // frames follow the clock, one sweep per second
        button.setRepeatCount(3);
        button.startFlash();
        // At 2.8 s the third one-second sweep is still running; by 4.3 s all three sweeps are
        // done.
        idle(2800);
        assertTrue(button.isFlashing);
        idle(1500);
        assertFalse(button.isFlashing);
    }

    private static void idle(int millis) {
        // Advances 100 ms per step so frame callbacks fire as the clock moves; idle(2800) makes 28
        // steps.
        for (int i = 0; i < millis; i += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
