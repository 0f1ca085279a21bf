/*
 * Drives HttpClient.postGetJson against the ServerStub. A post to "ysdk/pay_m" comes back as JSON
 * that echoes the sent fields. An unknown path fails with 404, and a stopped server fails with -1.
 * Each answer must arrive on the main looper.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;

import org.json.JSONObject;
import org.junit.Test;

public class HttpClientTest extends SdkTestBase {

    /** Posts k=v 1, n=2 to the path, and gives the JSON reply or the failure code. */
    private Object post(String url) throws InterruptedException {
        Params params = new Params();
        params.setUrl(url);
        // The int overload stores 2 as "2", so the form sent is "k=v+1&n=2" and the echo shows "v
        // 1" decoded again.
        params.setKV("k", "v 1");
        params.setKV("n", 2);
        // Slot 0 holds the JSON or the failure code; slot 1 holds the looper the callback ran on.
        final Object[] answer = new Object[2];
        HttpClient.postGetJson(params, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                answer[0] = data;
                answer[1] = Looper.myLooper();
            }

            @Override
            public void failed(int code, String error) {
                answer[0] = code;
                answer[1] = Looper.myLooper();
            }
        });
        // Waits up to 500 × 20 ms, about 10 seconds, idling the main looper each round. The reply
        // is posted there and runs only when the test idles it.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertSame(Looper.getMainLooper(), answer[1]);
        return answer[0];
    }

    @Test
    public void replyOrFailureReachesTheListenerOnTheMainThread() throws Exception {
        init(true);
        JSONObject reply = (JSONObject) post("ysdk/pay_m");
        assertEquals("v 1", reply.getJSONObject("fields").getString("k"));
        assertEquals("2", reply.getJSONObject("fields").getString("n"));
        assertEquals(404, post("ysdk/unknown"));
        // With the server stopped the connection fails, so postGetJson reports -1 instead of an
        // HTTP status.
        server.stop();
        assertEquals(-1, post("ysdk/pay_m"));
    }
}
