/*
 * Checks the singleton PayResultPoller against a local HTTP server that stands in for the order
 * endpoint. setUp binds the server to a free port and points PayConfig.serverUrl at it, keeping
 * the old value for tearDown. Each request bumps a counter and answers with the current status
 * field. The test receives PayResultEvent posts through EventBus while registered. One test keeps
 * the order CREATED and expects queries but no event. The other switches it to PAYED and expects
 * one event followed by no further queries.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.velvora.framework.util.PayResultPoller;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.paythem.config.PayConfig;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

/**
 * Polling an order after payment. Billing never completes a payment in the stand-ins, so the paid
 * order here comes from a small order server of this test.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultPollerTest {

    private Context context;
    private HttpServer orders;
    private String savedPayServer;
    /**
     * Volatile because the server's handler thread reads it while the test thread changes it.
     */
    private volatile String status = "CREATED";
    /**
     * Atomic because the handler thread increments it and the test thread reads it.
     */
    private final AtomicInteger queries = new AtomicInteger();
    private final List<PayResultEvent> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Lessons.start();
        // Port 0 lets the system pick a free port, which is read back when building the server URL
        // below.
        orders = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        orders.createContext("/order/order", exchange -> {
            queries.incrementAndGet();
            JSONObject data = new JSONObject();
            data.put("order_id", "T-1");
            data.put("order_status", status);
            // need_pay follows status: CREATED gives 1, any other value such as PAYED gives 0.
            data.put("need_pay", "CREATED".equals(status) ? 1 : 0);
            JSONObject reply = new JSONObject();
            reply.put("status_code", 200);
            reply.put("data", data);
            byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count of the body, which differs from the
            // string length once multibyte characters appear.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        orders.start();
        // Saved so tearDown can restore the shared static after this test redirects it.
        savedPayServer = PayConfig.serverUrl;
        PayConfig.serverUrl = "http://127.0.0.1:" + orders.getAddress().getPort();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The poller is a shared instance, so it is reset before the server stops; otherwise it
        // could keep polling a closed port in later tests.
        PayResultPoller.getInstance(context).resetPolling();
        EventBus.getDefault().unregister(this);
        PayConfig.serverUrl = savedPayServer;
        orders.stop(0);
    }

    public void onEvent(PayResultEvent event) {
        results.add(event);
    }

    @Test
    public void anOrderStillCreatedIsNotPaid() {
        PayResultPoller.getInstance(context).startPolling("T-1");
        Host.runFor(1500);
        // After 1500 ms the server must not yet have been asked, since the first query only comes
        // on the third tick.
        assertEquals("the first query waits for the third tick", 0, queries.get());
        Host.runFor(7500);
        // By 9000 ms in total at least two queries must have arrived, yet a CREATED order must
        // post no event.
        assertTrue(queries.get() >= 2);
        assertEquals(0, results.size());
    }

    @Test
    public void aPaidOrderIsReportedOnceAndPollingStops() throws Exception {
        PayResultPoller.getInstance(context).startPolling("T-1");
        // Switched after polling starts; because no query has reached the server yet, the first
        // reply already reports PAYED.
        status = "PAYED";
        assertTrue(Lessons.waitFor(() -> {
            Host.runFor(1000);
            return !results.isEmpty();
        }));
        // The count at the moment the event arrived is the baseline for checking that polling
        // stopped.
        int asked = queries.get();
        Host.runFor(60000);
        assertEquals(1, results.size());
        // A paid order is reported with result 2; ReactNativeModulesTest expects 0 for an unpaid
        // one.
        assertEquals(2, results.get(0).getResult());
        // Another 60 s of runFor must add no query, which shows the poller stops after reporting.
        assertEquals(asked, queries.get());
    }
}
