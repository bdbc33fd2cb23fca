// Stand-in for iFlytek MSC's SpeechRecognizer (a microphone and a speech service, not rebuilt). It "hears" the
// words in heardText (default: System property iflytek.heard) and hands them back in iFlytek's result JSON
// ({"ws":[{"cw":[{"w":"..."}]}],...}); with no words set it reports the no-speech error 10118.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class SpeechRecognizer {

	public static String heardText = System.getProperty("iflytek.heard");

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Bumped by cancel and destroy, so that a session's pending events are dropped. */
	private int session;

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.mainHandler.post(() -> listener.onInit(0));
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	/** Returns 0 (started); the events follow on the main thread. */
	public int startListening(final RecognizerListener listener) {
		final int current = ++session;
		final String words = heardText;
		mainHandler.post(() -> {
			if (current != session) {
				return;
			}
			listener.onBeginOfSpeech();
			listener.onEndOfSpeech();
			if (words == null || words.trim().isEmpty()) {
				listener.onError(new SpeechError(10118, "您好像没有说话哦"));
			} else {
				listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":"
						+ JSONObject.quote(words.trim()) + "}]}]}"), true);
			}
		});
		return 0;
	}

	public void stopListening() {
	}

	public void cancel() {
		session++;
	}

	public boolean destroy() {
		session++;
		return true;
	}
}
