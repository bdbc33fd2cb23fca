/*
 * ImageView that shows a microphone volume level by swapping among six drawables, with a separate
 * idle image set by setNotActivatedImage.
 */
package com.ju51.fuwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jwy.ju51.R;

public class VoiceRecongizeBtn extends ImageView {

	public VoiceRecongizeBtn(Context context) {
		super(context);
	}

	public VoiceRecongizeBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoiceRecongizeBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param newVolume
	 *            更新声量图标
	 */
	public void setVolumeChange(int newVolume) {
		// Levels map in bands: below 3 to the first image, 3–6 the second, 7–9 the third, 10–12
		// the fourth, 13–15 the fifth and 16–18 the sixth. For example, 8 picks the third. Values
		// above 18 match no band and leave the previous image in place.
		if (newVolume < 3) {
			setImageResource(R.drawable.info_search_activity_voice_img1);
		} else if (newVolume >= 3 && newVolume <= 6) {
			setImageResource(R.drawable.info_search_activity_voice_img2);
		} else if (newVolume >= 7 && newVolume <= 9) {
			setImageResource(R.drawable.info_search_activity_voice_img3);
		} else if (newVolume >= 10 && newVolume <= 12) {
			setImageResource(R.drawable.info_search_activity_voice_img4);
		} else if (newVolume >= 13 && newVolume <= 15) {
			setImageResource(R.drawable.info_search_activity_voice_img5);
		} else if (newVolume >= 16 && newVolume <= 18) {
			setImageResource(R.drawable.info_search_activity_voice_img6);
		}
		invalidate();
	}

	public void setNotActivatedImage() {
		setImageResource(R.drawable.info_search_activity_voice_not_activated);
	}
}
