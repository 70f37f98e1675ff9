package com.callemex.training.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callemex.training.Host;
import com.callemex.training.ui.activity.GuideActivity;
import com.callemex.training.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    // J01: splash for 2 s, the guide on the first run, its last page's start button opens the main shell
    @Test
    public void startShowsSplashThenGuideThenMain() throws Exception {
        host = Host.start();
        host.waitFor(2500);
        assertEquals(GuideActivity.class, host.current().getClass());
        host.item("viewpager", 5);
        host.click("start_btn");
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("lin_btm_3"));
    }
}
