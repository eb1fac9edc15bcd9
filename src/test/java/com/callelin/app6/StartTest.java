/*
 * Launches the main activity under Robolectric with the stub server running, then checks that the
 * image loader is set up, that there are five tabs, and which fragment is shown for the first tab
 * and the last tab.
 */
package com.callelin.app6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callelin.app6.activity.MainActivity;
import com.callelin.app6.fragment.HomeFragment;
import com.callelin.app6.fragment.MineFragment;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void appStartsWithFiveTabs() {
        // setup() takes the activity through create, start, resume and visible, so the tab layout
        // and the first tab's fragment exist before the checks run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ImageLoader.getInstance().isInited());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0") instanceof HomeFragment);
        // Each fragment is tagged "tab" plus its tab index, so selecting index 4 should add a
        // MineFragment under the tag "tab4".
        tabs.getTabAt(4).select();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab4") instanceof MineFragment);
    }
}
