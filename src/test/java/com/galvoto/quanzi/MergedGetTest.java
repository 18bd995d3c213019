/*
 * Checks that the API client merges identical GET requests made while one is still in flight.
 * Three requests for legal/documents are issued back to back while the server holds its answer for
 * 300 ms; the server should see one request and each caller should get the same answer. The one
 * callback records every outcome into a single list, so errors or failures would show up as
 * messages among the answers.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;
import unnamed.ApiClientFactory;
import unnamed.ApiException;
import unnamed.ResponseCallback;
import unnamed.ResponseMapper;

@RunWith(RobolectricTestRunner.class)
public class MergedGetTest {

    /** Three splash-style legal/documents GETs at once: the server sees one, each caller gets its answer. */
    @Test
    public void concurrentSameGetsAreSentOnce() throws Exception {
        ApiServer server = StartApp.serve(false);
        // The 300 ms delay keeps the first request open while the other two are made, so all three
        // overlap.
        server.delay("GET legal/documents", 300);
        List<Object> answers = new ArrayList<>();
        ResponseCallback callback = new ResponseCallback() {
            public void onSuccess(Object result) { answers.add(result); }
            public void onError(String message) { answers.add(message); }
            public void onFailure(String message, ApiException error) { answers.add(message); }
        };
        for (int i = 0; i < 3; i++) {
            ApiClientFactory.get(RuntimeEnvironment.getApplication())
                    .request("GET", "legal/documents", null, new ResponseMapper((byte) 3), callback);
        }
        StartApp.await(() -> answers.size() == 3);
        // The list holds the answers in arrival order; each of the three must be the same value.
        assertEquals(Arrays.asList("1", "1", "1"), answers);
        assertEquals(1, server.count("GET legal/documents"));
        server.shutdown();
    }
}
