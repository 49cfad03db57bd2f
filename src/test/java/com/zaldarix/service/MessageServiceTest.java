/*
 * Checks the status codes the chat service posts as SocketConnectMessage events. Before each test,
 * the test object subscribes itself on the default EventBus and records every post in order.
 * bind() creates the service with a chat URL and query and calls onBind itself, while
 * loggedInChat() first logs in through Desk and waits for code 1. Each test then polls the
 * recorded codes with Host.runUntil until the expected ones appear. tearDown unregisters and
 * destroys whichever service was built.
 */
package com.zaldarix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cyvelix.utils.SDKPreference;
import com.valvavia.cyvelix.Desk;
import com.velvora.start.Host;
import com.zaldarix.model.Agent;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.SocketConnectMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import de.greenrobot.event.EventBus;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/** The status codes the chat engine posts for the connection, the agent and the queue. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    /**
     * Posts may arrive from the service's own threads while the test thread reads the list, so the
     * list is copy-on-write.
     */
    private final List<SocketConnectMessage> posted = new CopyOnWriteArrayList<>();
    private ServiceController<MessageService> controller;
    private Application app;

    /**
     * EventBus 2 finds subscriber methods by the name onEvent, so renaming this would stop
     * delivery.
     */
    public void onEvent(SocketConnectMessage message) {
        posted.add(message);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // This is null when a test failed before binding.
        if (controller != null) {
            controller.destroy();
        }
    }

    private MessageService bind(String chatUrl, String query) {
        Intent intent = new Intent(app, MessageService.class);
        intent.putExtra("chat_url", chatUrl);
        intent.putExtra("query", query);
        controller = Robolectric.buildService(MessageService.class, intent).create();
        // Robolectric's create does not bind, so onBind is called here, as a binding client would
        // cause.
        controller.get().onBind(intent);
        return controller.get();
    }

    private List<Integer> statuses() {
        List<Integer> codes = new ArrayList<>();
        for (SocketConnectMessage m : posted) {
            codes.add(m.getStatus());
        }
        return codes;
    }

    private SocketConnectMessage first(int status) {
        for (SocketConnectMessage m : posted) {
            if (m.getStatus() == status) {
                return m;
            }
        }
        return null;
    }

    private MessageService loggedInChat() throws Exception {
        Desk.server();
        // The chat URL and query are read only after this log-in, so they reflect what it left in
        // SDKPreference.
        assertEquals("ok", Desk.logIn());
        MessageService service = bind(SDKPreference.getChatUrl(app), SDKPreference.getChatQuery(app));
        assertTrue(Host.runUntil(() -> statuses().contains(1)));
        return service;
    }

    @Test
    public void theSettingsComeFirstThenTheAgentAndTheWelcome() throws Exception {
        MessageService service = loggedInChat();
        assertEquals("settings are the first result", 1, (int) statuses().get(0));
        service.sendGetAgentsRequest();
        assertTrue(Host.runUntil(() -> statuses().contains(3100) && statuses().contains(3300) && statuses().contains(300)));
        assertEquals(0, first(3100).getObject());
        assertEquals("客服小林", ((Agent) first(3300).getObject()).getName());
        assertEquals("您好，我是客服小林，很高兴为您服务。", ((IMMessage) first(300).getObject()).getMessage());
        // The agent's code must be posted before the welcome message's code.
        assertTrue(statuses().indexOf(3300) < statuses().indexOf(300));
    }

    @Test
    public void leavingAQueueOneIsNotInIsRefusedWithTheDesksReason() throws Exception {
        MessageService service = loggedInChat();
        // The cancel comes without any queueing, so the desk's refusal text arrives as code 3200,
        // and 3600 must not follow.
        service.cancelQueueWaiting();
        assertTrue(Host.runUntil(() -> statuses().contains(3200)));
        assertEquals("您不在排队中", first(3200).getObject());
        assertFalse(statuses().contains(3600));
    }

    @Test
    public void aChatAddressNobodyAnswersIsAConnectError() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            // The socket closes on leaving the try block, so nothing listens on this port when the
            // service connects.
            port = free.getLocalPort();
        }
        bind("http://127.0.0.1:" + port, "token=none");
        assertTrue(Host.runUntil(() -> statuses().contains(2)));
        assertFalse("no settings without a connection", statuses().contains(1));
    }
}
