package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher is SplashActivity; after its legal check and timer it opens MainActivity. */
    @Test
    public void splashStartedAsLauncherReachesMainActivity() throws Exception {
        assertEquals("com.galvoto.quanzi.MainActivity", StartApp.launch(3).getClass().getName());
    }
}
