package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The launcher is SplashActivity; it fetches the legal documents from the server, asks consent
     * to the privacy policy's served version, and after its timer opens MainActivity.
     */
    @Test
    public void splashStartedAsLauncherReachesMainActivity() throws Exception {
        ApiServer server = StartApp.serve(false);
        try {
            Activity shown = StartApp.launch(3);
            assertEquals("com.galvoto.quanzi.MainActivity", shown.getClass().getName());
            assertEquals(1, server.count("GET legal/documents"));
            assertEquals("1", shown.getSharedPreferences("privacy", 0).getString("agreed_version_name", ""));
        } finally {
            server.shutdown();
        }
    }
}
