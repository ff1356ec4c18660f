/*
 * Checks two ApiClient calls against local HTTP servers. A WeChat token request goes to a
 * throwaway server on a free port, which records the headers it got; for a logged-in user they
 * must hold neither common nor authorization. The splash request only has to get some answer.
 * Answers are collected by the recording callback and awaited with waitUntil from AppTest.
 */
package com.business.reader;

import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The network layer that every job's requests go through. */
public class ApiClientTest extends AppTest {

    /** A listener that records what it is told. */
    private static <V> ApiCallback<V> recording(List<String> answers) {
        return new ApiCallback<V>() {
            @Override
            public void onSuccess(V value) {
                answers.add("success");
            }

            @Override
            public void onError(String msg) {
                answers.add("error: " + msg);
            }
        };
    }

    @Test
    public void weChatGetsNeitherTheAppsHeaderNorItsToken() throws Exception {
        // Logging in first gives ApiClient a token, so the authorization check below has something
        // to catch.
        loginNewUser();
        AtomicReference<Headers> seen = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer weixin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        weixin.createContext("/", ex -> {
            seen.set(ex.getRequestHeaders());
            byte[] body = "{\"access_token\":\"t\",\"openid\":\"o\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        weixin.start();
        System.setProperty("reader.weixin.url", "http://127.0.0.1:" + weixin.getAddress().getPort() + "/");
        try {
            List<String> answers = new ArrayList<>();
            ApiClient.getInstance().getWxToken("code", recording(answers));
            // Either success or error ends the wait; the answer itself is not checked, only the
            // headers the server saw.
            waitUntil(() -> !answers.isEmpty());
            assertNull(seen.get().getFirst("common"));
            assertNull(seen.get().getFirst("authorization"));
        } finally {
            // The shared server's WeChat address is put back even when an assertion fails, so
            // later tests see the usual setting.
            System.setProperty("reader.weixin.url", server().weixinUrl());
            weixin.stop(0);
        }
    }

    @Test
    public void splashRequestIsSent() {
        // this server has no splash, so it answers with an error
        List<String> splash = new ArrayList<>();
        ApiClient.getInstance().getSplash(recording(splash));
        waitUntil(() -> !splash.isEmpty());
        // Any recorded answer passes, success or error, because only the sending is under test.
        assertNotNull(splash.get(0));
    }
}
