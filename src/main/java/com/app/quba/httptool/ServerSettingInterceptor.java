package com.app.quba.httptool;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server setting: while the system property "quba.server" names a server (for example
 * http://127.0.0.1:8080), requests for the *.example hosts go to it, path and query kept. Unset,
 * requests go where the code names them.
 */
public class ServerSettingInterceptor implements Interceptor {

    public static final String KEY_SERVER = "quba.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The property is read on every request, so a change takes effect with the next call.
        String setting = System.getProperty(KEY_SERVER);
        // A value HttpUrl cannot parse gives null and leaves every request as it is.
        HttpUrl server = setting == null ? null : HttpUrl.parse(setting);
        // Only the scheme, host and port are replaced. A path inside the setting is ignored.
        if (server != null && request.url().host().endsWith(".example")) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
