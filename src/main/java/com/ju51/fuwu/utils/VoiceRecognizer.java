/*
 * Wraps an iFlytek SpeechRecognizer and RecognizerDialog for dictation. Each constructor stores
 * one kind of listener, then builds both objects with the shared initListener and applies fixed
 * parameters. startListening passes the RecognizerListener to the recognizer and toasts the result
 * code, while showDialog hands the RecognizerDialogListener to the dialog instead. Each path
 * therefore only has a listener when the matching constructor was used. stopListening, cancel and
 * destroy forward to the recognizer.
 */
package com.ju51.fuwu.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class VoiceRecognizer {

	// 语音识别对象
	private SpeechRecognizer speechRecognizer;

	// 识别Dialog
	private RecognizerDialog recognizerDialog;

	private Context context;

	private RecognizerListener recognizerListener;

	private RecognizerDialogListener dialogListener;

	/**
	 * Return code of the last startListening call; 0 is treated as success.
	 */
	int resultCode = 0;

	public VoiceRecognizer(Context c, RecognizerListener listener) {
		recognizerListener = listener;
		initialize(c);
	}

	public VoiceRecognizer(Context c, RecognizerDialogListener listener) {
		dialogListener = listener;
		initialize(c);
	}

	private void initialize(Context c) {
		// Set first, since initListener's toast reads context.
		context=c;
		// 初始化识别对象
		speechRecognizer = SpeechRecognizer.createRecognizer(context,
				initListener);
		// 初始化识别Dialog
		recognizerDialog = new RecognizerDialog(context, initListener);
		setParams();
	}

	/**
	 * 参数设置
	 */
	private void setParams() {
		// 清空参数
		speechRecognizer.setParameter("params", null);
		// 设置识别领域
		speechRecognizer.setParameter("domain", "iat");

		// lag is fixed to mandarin, so the else branch always runs and sets language zh_cn with
		// accent mandarin.
		String lag = "mandarin";
		if (lag.equals("en_us")) {
			// 设置语言
			speechRecognizer.setParameter("language", "en_us");
		} else {
			// 设置语言
			speechRecognizer.setParameter("language", "zh_cn");
			// 设置语言区域
			speechRecognizer.setParameter("accent", lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		speechRecognizer.setParameter("vad_bos", "4000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		speechRecognizer.setParameter("vad_eos", "1500");

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		speechRecognizer.setParameter("asr_ptt", "0");

		// 设置音频保存路径
		speechRecognizer.setParameter("asr_audio_path", Environment
				.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
	}

	/**
	 * 初始化监听器
	 */
	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d("info", "SpeechRecognizer init() code = " + code);
			// A non-zero code means initialization failed; the toast uses duration 0, the short
			// length.
			if (code != 0) {
				Toast.makeText(context, "初始化失败,错误码：" + code, 0).show();
			} else {
				Log.i("info", "初始化成功！");
			}
		}
	};

	public void startListening() {
		resultCode = speechRecognizer.startListening(recognizerListener);
		if (resultCode != 0) {
			Toast.makeText(context, "听写失败,错误码：" + resultCode, 0).show();
		} else {
			Toast.makeText(context, "开始听写", 0).show();
		}
	}

	public void showDialog() {
		recognizerDialog.setListener(dialogListener);
		recognizerDialog.show();
	}

	public void stopListening() {
		speechRecognizer.stopListening();
	}

	public void cancel() {
		speechRecognizer.cancel();
	}

	public void destroy() {
		speechRecognizer.destroy();
	}
}
