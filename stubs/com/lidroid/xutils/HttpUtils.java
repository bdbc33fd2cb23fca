// Replacement for xUtils 2's HttpUtils: sends requests over real HTTP on worker threads (see HttpHandler) and
// honours the proxy that callers put in getHttpClient()'s params under ConnRoutePNames.DEFAULT_PROXY.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "HttpUtils");
		thread.setDaemon(true);
		return thread;
	});

	/** Only its params are used: they carry the proxy. */
	private final HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
	/** As in xUtils, GET bodies are reused for a minute unless the caller configures otherwise. */
	private long currentRequestExpiry = 60 * 1000;

	public HttpUtils() {
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		currentRequestExpiry = currRequestExpiry;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, proxy(), currentRequestExpiry, null, false, false,
				callBack));
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, proxy(), 0, new File(target),
				autoResume, autoRename, callBack));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}

	private Proxy proxy() {
		Object host = httpClient.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY);
		if (!(host instanceof HttpHost)) {
			return Proxy.NO_PROXY;
		}
		HttpHost proxy = (HttpHost) host;
		return new Proxy(Proxy.Type.HTTP,
				new InetSocketAddress(proxy.getHostName(), proxy.getPort() < 0 ? 80 : proxy.getPort()));
	}
}
