// Replacement for xUtils 2's HttpHandler: runs one request over HttpURLConnection on a worker thread and reports to
// its RequestCallBack on the main thread. After cancel(...) no callback is called.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHandler<T> implements Runnable {

	private static final int TIMEOUT = 15 * 1000;
	/** GET bodies by full URL with the time they expire, shared by every HttpUtils as in xUtils. */
	private static final Map<String, SimpleImmutableEntry<String, Long>> CACHE = new HashMap<String, SimpleImmutableEntry<String, Long>>();

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final Proxy proxy;
	private final long cacheExpiry;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	/**
	 * target is null when the body text is the result; otherwise the body is saved in target (resumed
	 * with a Range request if autoResume, renamed after the Content-Disposition name if autoRename).
	 */
	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, Proxy proxy, long cacheExpiry,
			File target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.proxy = proxy;
		this.cacheExpiry = cacheExpiry;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
	}

	/**
	 * The argument is ignored and the worker thread is not stopped, unlike xUtils, whose cancel
	 * aborts the running request: here the connection, upload or file write runs on, and only the
	 * flag is set, which post checks on the main thread, so even events already queued but not yet
	 * run are dropped.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		post(() -> callBack.onStart());
		String fullUrl = url;
		List<NameValuePair> query = params == null ? null : params.getQueryStringParams();
		if (query != null && !query.isEmpty()) {
			fullUrl += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(query, "UTF-8");
		}
		boolean cacheable = target == null && method == HttpRequest.HttpMethod.GET;
		if (cacheable) {
			synchronized (CACHE) {
				SimpleImmutableEntry<String, Long> entry = CACHE.get(fullUrl);
				if (entry != null && entry.getValue() > System.currentTimeMillis()) {
					succeed((T) entry.getKey());
					return;
				}
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(fullUrl).openConnection(proxy);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (target != null && autoResume && target.length() > 0) {
				conn.setRequestProperty("Range", "bytes=" + target.length() + "-");
			}
			if (params != null) {
				for (NameValuePair header : params.headers) {
					conn.addRequestProperty(header.getName(), header.getValue());
				}
				writeBody(conn);
			}
			int status = conn.getResponseCode();
			if (status == 416 && target != null && autoResume) {
				// The range starts at the end of the file: it is complete already.
				succeed((T) target);
			} else if (status < 200 || status >= 300) {
				String reason = conn.getResponseMessage();
				fail(new HttpException(reason), reason);
			} else if (target != null) {
				succeed((T) save(conn, status == 206));
			} else {
				// Always decoded as UTF-8, whatever charset the response's Content-Type names,
				// whereas xUtils takes the charset from the response.
				String body = new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
				if (cacheable && cacheExpiry > 0 && !body.isEmpty()) {
					synchronized (CACHE) {
						CACHE.put(fullUrl, new SimpleImmutableEntry<String, Long>(body, System.currentTimeMillis() + cacheExpiry));
					}
				}
				succeed((T) body);
			}
		} catch (IOException e) {
			fail(new HttpException(e), e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Form body url-encoded; with a file parameter, multipart/form-data reporting upload progress. */
	private void writeBody(HttpURLConnection conn) throws IOException {
		if (params.fileParams.isEmpty()) {
			if (params.bodyParams.isEmpty()) {
				return;
			}
			byte[] body = URLEncodedUtils.format(params.bodyParams, "UTF-8").getBytes(StandardCharsets.UTF_8);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return;
		}
		String boundary = "----xUtilsBoundary" + System.nanoTime();
		List<Object> parts = new ArrayList<Object>();
		for (NameValuePair pair : params.bodyParams) {
			parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
					+ (pair.getValue() == null ? "" : pair.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> file : params.fileParams.entrySet()) {
			parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
					+ file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			parts.add(file.getValue());
			parts.add("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		parts.add(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		long total = 0;
		for (Object part : parts) {
			total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		long current = 0;
		long reported = 0;
		byte[] buffer = new byte[8192];
		for (Object part : parts) {
			InputStream in = part instanceof File ? new FileInputStream((File) part) : null;
			try {
				int n = in == null ? ((byte[]) part).length : in.read(buffer);
				while (n > 0) {
					out.write(in == null ? (byte[]) part : buffer, 0, n);
					current += n;
					if (current == total || current - reported >= 64 * 1024) {
						reported = current;
						final long done = current;
						final long size = total;
						post(() -> callBack.onLoading(size, done, true));
					}
					n = in == null ? 0 : in.read(buffer);
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
		out.close();
	}

	private File save(HttpURLConnection conn, boolean append) throws IOException {
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(target, append);
		try {
			byte[] buffer = new byte[8192];
			// Unlike xUtils, which reports download progress through onLoading with isUploading
			// false, this loop copies the body without calling onLoading, so a download's callback
			// sees only onStart and then onSuccess or onFailure.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		String disposition = autoRename ? conn.getHeaderField("Content-Disposition") : null;
		Matcher name = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition == null ? "" : disposition);
		if (name.find()) {
			File renamed = new File(parent, new File(name.group(1).trim()).getName());
			if (!renamed.exists() && target.renameTo(renamed)) {
				return renamed;
			}
		}
		return target;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}

	private void succeed(T result) {
		post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
	}

	private void fail(HttpException error, String msg) {
		post(() -> callBack.onFailure(error, msg));
	}

	private void post(Runnable event) {
		mainHandler.post(() -> {
			if (!cancelled && callBack != null) {
				event.run();
			}
		});
	}
}
