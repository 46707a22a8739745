/*
 * Reports to its setup callback only once, on the first size change that gives it a positive width
 * and height; a zero-sized layout pass leaves it waiting. The sinking flag is only stored and
 * returned here.
 */
package com.lannevik.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that {@link Titanic} sinks: it tells its setup callback once it has a size.
 */
public class TitanicTextView extends TextView
{
	private AnimationSetupCallback animationSetupCallback;
	private boolean setUp;
	private boolean sinking;

	public TitanicTextView(Context context) {
		super(context);
	}

	public TitanicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimationSetupCallback(AnimationSetupCallback animationSetupCallback) {
		this.animationSetupCallback = animationSetupCallback;
	}

	public boolean isSetUp() {
		return setUp;
	}

	public boolean isSinking() {
		return sinking;
	}

	public void setSinking(boolean sinking) {
		this.sinking = sinking;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The flag is set whether or not a callback is attached, so attaching one after the view
		// has been sized means it is never told.
		if (!setUp && w > 0 && h > 0) {
			setUp = true;
			if (animationSetupCallback != null)
				animationSetupCallback.onSetupAnimation(this);
		}
	}
}
