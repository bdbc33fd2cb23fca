// Replacement for xUtils 2's RequestParams: headers, query-string and body parameters of one request.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	final List<NameValuePair> headers = new ArrayList<NameValuePair>();
	/** Null until a query-string parameter is added, as in xUtils. */
	private List<NameValuePair> queryStringParams;
	final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	/** A non-empty map makes the body multipart/form-data. */
	final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public void addQueryStringParameter(String name, String value) {
		if (queryStringParams == null) {
			queryStringParams = new ArrayList<NameValuePair>();
		}
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/** Sent url-encoded (UTF-8), or as a text part when the body is multipart. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}
}
