package com.valvavia.cyvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvora.start.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.KefuRoutes;

/** The chat with the help desk: text both ways, history, agents and the queue, rating, the robot. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Desk.Chat chat;

    @After
    public void tearDown() {
        if (chat != null) {
            chat.close();
        }
    }

    @Test
    public void textGoesToTheAgentAndTheAgentsAnswerComesBack() throws Exception {
        KefuRoutes desk = Desk.server();
        assertEquals("ok", Desk.logIn());
        chat = Desk.openChat();
        assertTrue(Host.runUntil(() -> chat.title().startsWith("客服小")));

        chat.send("我的课程打不开");
        assertTrue(Host.runUntil(() -> chat.rows().contains("> 我的课程打不开")));
        KefuRoutes.User user = desk.user(Desk.PHONE);
        assertEquals("我的课程打不开", user.messages.get(user.messages.size() - 1).getString("msg"));

        desk.agentSays(user, "请问是哪一门课？");
        assertTrue(Host.runUntil(() -> chat.rows().contains("< 请问是哪一门课？")));
        System.out.println(chat.rows());
    }
}
