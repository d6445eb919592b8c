/*
 * A TextView that types its text out: animateText shows one more character of the text every
 * character delay, and stopAnimate ends the typing with the whole text shown.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class Typewriter extends TextView {

	private CharSequence text = "";
	private int index;
	private long delay = 50;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable characterAdder = new Runnable() {
		@Override
		public void run() {
			if (index < text.length()) {
				setText(text.subSequence(0, ++index));
				handler.postDelayed(characterAdder, delay);
			}
		}
	};

	public Typewriter(Context context) {
		super(context);
	}

	public Typewriter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void animateText(CharSequence text) {
		this.text = text;
		index = 0;
		setText("");
		handler.removeCallbacks(characterAdder);
		handler.postDelayed(characterAdder, delay);
	}

	public void stopAnimate() {
		handler.removeCallbacks(characterAdder);
		setText(text);
	}

	public void setCharacterDelay(long millis) {
		delay = millis;
	}
}
