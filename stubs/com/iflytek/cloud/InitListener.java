// Stand-in for iFlytek MSC's InitListener: told (code 0) that a recognizer is ready.
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
