/*
 * Checks how ServerSettingInterceptor rewrites requests from a system property. With the property
 * unset, URLs pass unchanged. With it set, requests to the .example hosts go to the configured
 * origin, keeping path and query, while other hosts are left alone. The property's prior value is
 * captured per test and restored afterwards.
 */
package com.app.quba.httptool;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServerSettingInterceptorTest {

    /**
     * Captured when JUnit creates the test instance, which happens anew before each test method.
     */
    private final String before = System.getProperty(ServerSettingInterceptor.KEY_SERVER);

    @After
    public void restore() {
        if (before == null) {
            System.clearProperty(ServerSettingInterceptor.KEY_SERVER);
        } else {
            System.setProperty(ServerSettingInterceptor.KEY_SERVER, before);
        }
    }

    /** Where a request for the URL goes: the client answers itself instead of sending it. */
    private static HttpUrl sent(String url) throws Exception {
        // A one-slot array, because the lambda can capture only effectively final locals.
        final HttpUrl[] seen = new HttpUrl[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServerSettingInterceptor())
                .addInterceptor(chain -> {
                    seen[0] = chain.request().url();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                }).build();
        client.newCall(new Request.Builder().url(url).build()).execute();
        return seen[0];
    }

    @Test
    public void theSettingSendsExampleHostsToTheServerKeepingPathAndQuery() throws Exception {
        System.clearProperty(ServerSettingInterceptor.KEY_SERVER);
        assertEquals("https://service.example/api/v1/user/info?a=1", sent("https://service.example/api/v1/user/info?a=1").toString());

        System.setProperty(ServerSettingInterceptor.KEY_SERVER, "http://127.0.0.1:8123");
        // Scheme, host and port all come from the setting, while path and query are kept.
        assertEquals("http://127.0.0.1:8123/api/v1/user/info?a=1", sent("https://service.example/api/v1/user/info?a=1").toString());
        assertEquals("http://127.0.0.1:8123/HttpService/rec3", sent("https://feed.partner.example/HttpService/rec3").toString());
        // A host outside .example passes through untouched even with the setting on.
        assertEquals("https://other.org/x", sent("https://other.org/x").toString());
    }
}
