// Replacement for xUtils 2's ResponseInfo: the result of a successful request (body text or downloaded file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
