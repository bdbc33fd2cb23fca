// Replacement for xUtils 2's RequestCallBack: request events, all called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	/** Called before the request goes out. */
	public void onStart() {
	}

	/** Upload progress of a multipart body, in bytes. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** msg is the HTTP reason phrase for a non-2xx status, or the I/O error's message. */
	public abstract void onFailure(HttpException error, String msg);
}
