package com.lannevik.animation;

/**
 * Called by {@link TitanicTextView} and {@link TitanicButton} once they have a size, so that
 * {@link Titanic} can start an animation that needs the view's height.
 */
public interface AnimationSetupCallback
{
	void onSetupAnimation(TitanicTextView textView);

	void onSetupAnimation(TitanicButton button);
}
