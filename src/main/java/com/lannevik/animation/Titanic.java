/*
 * Runs a looping two-axis animation on a TitanicTextView or TitanicButton. Each start call wraps
 * the view in a runnable. If the view reports it is not set up yet, the runnable is handed to the
 * view as a setup callback to run later; otherwise it runs at once. The runnable marks the view as
 * sinking, builds two infinitely repeating ObjectAnimators, combines them in an AnimatorSet stored
 * in the shared animatorSet field, and starts it. cancel() stops that set, and the per-view end
 * listener then clears the sinking flag, requests a redraw and resets the field to null.
 */
package com.lannevik.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.animation.LinearInterpolator;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * This class is designed to work in conjunction with the
 * {@link com.lannevik.animation.TitanicTextView} and {@link com.lannevik.animation.TitanicButton} classes.
 */
public class Titanic
{
	/**
	 * Start and end values of the horizontal animator. Each pass goes from 2000 down to 0, then,
	 * with the default restart mode, jumps back to 2000.
	 */
	float LEFT = 2000, RIGHT = 0;
	/**
	 * Length in milliseconds of one horizontal pass, so 20000 gives a 20-second cycle. It is read
	 * when a runnable builds its animator, so a change affects only later starts.
	 */
	long duration = 20000;
	/**
	 * Holds the set started most recently by either runnable. Each start overwrites it and the end
	 * listener sets it to null, so cancel() reaches only the latest set.
	 */
	private AnimatorSet animatorSet;
	/**
	 * Optional extra listener added to each set after the view's own listener. Setting it affects
	 * only sets built afterwards.
	 */
	private Animator.AnimatorListener animatorListener;
	
	/**
	 * Setup callback for text views: only the text-view overload runs the stored animation, and
	 * the button overload does nothing.
	 */
	private class TextViewSetupCallback implements AnimationSetupCallback
	{
		private final Runnable animate;

		public TextViewSetupCallback(Runnable animate) {
			this.animate = animate;
		}

		@Override
		public void onSetupAnimation(final TitanicTextView textView) {
			animate.run();
		}
		@Override
		public void onSetupAnimation(final TitanicButton button) {}
	}
	
	/**
	 * Button counterpart of TextViewSetupCallback: only the button overload runs the stored
	 * animation.
	 */
	private class ButtonSetupCallback implements AnimationSetupCallback
	{
		private final Runnable animate;
		
		public ButtonSetupCallback (Runnable animate) {
			this.animate = animate;
		}
		
		@Override
		public void onSetupAnimation(final TitanicTextView textView) {}

		@Override
		public void onSetupAnimation(final TitanicButton button) {
			animate.run();
		}
	}
	
	public Animator.AnimatorListener getAnimatorListener() {
		return animatorListener;
	}
	
	public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
		this.animatorListener = animatorListener;
	}
	
	/**
	 * Starts an animation on the given {@link com.lannevik.animation.TitanicTextView}.
	 *
	 * @param textView The text view to animate.
	 */
	public void start(TitanicTextView textView) {
		Runnable animate = new TextViewAnimationRunnable(textView);
		
		// A view that is not yet set up gets the runnable as its setup callback, so the animation
		// waits until the view calls onSetupAnimation.
		if (!textView.isSetUp()) {
			textView.setAnimationSetupCallback(new TextViewSetupCallback(animate));
		} else {
			animate.run();
		}
	}
	
	/**
	 * Starts an animation on the given {@link com.lannevik.animation.TitanicButton}.
	 *
	 * @param button The button to animate.
	 */
	public void start (TitanicButton button) {
		Runnable animate = new ButtonAnimationRunnable(button);
		
		// Same deferral as for text views, through ButtonSetupCallback.
		if (!button.isSetUp()) {
			button.setAnimationSetupCallback(new ButtonSetupCallback (animate));
		} else {
			animate.run();
		}
	}
	
	/**
	 * Does nothing when no set has started or after the last one ended, because the end listener
	 * sets the field back to null.
	 */
	public void cancel() {
		if (animatorSet != null)
			animatorSet.cancel();
	}
	
	private class TextViewAnimationRunnable implements Runnable
	{
		private final TitanicTextView textView;
		
		public TextViewAnimationRunnable(final TitanicTextView textView) {
			super();
			this.textView = textView;
		}
		@Override
		public void run() {
			// The flag is raised before the animators start and is lowered only in onAnimationEnd.
			textView.setSinking(true);
			
			ObjectAnimator aniTranslateX = ObjectAnimator.ofFloat(textView,
					StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))), LEFT, RIGHT);
			// Repeats forever, so the set never ends by itself; it ends only when stopped, for
			// example through cancel().
			aniTranslateX.setRepeatCount(ObjectAnimator.INFINITE);
			aniTranslateX.setDuration(duration);
			aniTranslateX.setStartDelay(0);
			
			// The vertical range is centred on zero using integer division of the current height.
			// Height 100 gives 50 to -50, and height 101 also gives 50 to -50 because Java
			// truncates -101/2 toward zero. A height of 0 keeps this animator at 0.
			final int height = textView.getHeight();
			ObjectAnimator aniTranslateY = ObjectAnimator.ofFloat(textView,
					StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))), (height / 2), (-height / 2));
			aniTranslateY.setRepeatCount(ObjectAnimator.INFINITE);
			// REVERSE makes each 10-second pass swing back the other way, e.g. 50 to -50 and then
			// -50 to 50, instead of jumping back to the start.
			aniTranslateY.setRepeatMode(ObjectAnimator.REVERSE);
			aniTranslateY.setDuration(10 * 1000); //10 sec.
			aniTranslateY.setStartDelay(0);

			// Overwrites the shared field, so a set started earlier can no longer be reached by
			// cancel().
			animatorSet = new AnimatorSet();
			animatorSet.playTogether(aniTranslateX, aniTranslateY);
			// Linear interpolation gives both movements a constant speed.
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.addListener(new TextViewAnimatorListener(textView));
			
			// Registered after the view's own listener, which Android notifies first.
			if (Titanic.this.animatorListener != null)
				animatorSet.addListener(Titanic.this.animatorListener);
			
			animatorSet.start();
		}
		
		private class TextViewAnimatorListener implements Animator.AnimatorListener
		{
			private final TitanicTextView textView;

			TextViewAnimatorListener(final TitanicTextView textView) {
				super();
				this.textView = textView;
			}

			@Override
			public void onAnimationStart(Animator animation) {}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Android's AnimatorSet delivers onAnimationEnd after cancel() as well, so this
				// also runs when cancel() stops the infinite set.
				textView.setSinking(false);
				
				// postInvalidateOnAnimation exists only from API 16 (JELLY_BEAN), so older devices
				// fall back to postInvalidate. Both schedule a redraw after the flag change.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					textView.postInvalidate();
				else
					textView.postInvalidateOnAnimation();
				
				// Clears the shared reference so a later cancel() does nothing.
				Titanic.this.animatorSet = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}

		}
	}
	
	/**
	 * Button counterpart of TextViewAnimationRunnable, with the same animators, ranges,
	 * interpolator and shared field.
	 */
	private class ButtonAnimationRunnable implements Runnable
	{
		private final TitanicButton button;
		
		public ButtonAnimationRunnable(final TitanicButton button) {
			super();
			this.button = button;
		}
		@Override
		public void run() {
			button.setSinking(true);
			
			final ObjectAnimator aniTranslateX = ObjectAnimator.ofFloat(button,
					StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))), LEFT, RIGHT);
			aniTranslateX.setRepeatCount(ObjectAnimator.INFINITE);
			aniTranslateX.setDuration(duration);
			aniTranslateX.setStartDelay(0);
			
			// Height is read when the runnable runs; for a view that was not set up, that is after
			// its setup callback fires.
			final int height = button.getHeight();
			ObjectAnimator aniTranslateY = ObjectAnimator.ofFloat(button,
					StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt(StringFogImpl.decrypt("")))), (height / 2), (-height / 2));
			aniTranslateY.setRepeatCount(ObjectAnimator.INFINITE);
			aniTranslateY.setRepeatMode(ObjectAnimator.REVERSE);
			aniTranslateY.setDuration(10 * 1000); //10 sec.
			aniTranslateY.setStartDelay(0);
			
			animatorSet = new AnimatorSet();
			animatorSet.playTogether(aniTranslateX, aniTranslateY);
			animatorSet.setInterpolator(new LinearInterpolator());
			// The button's own listener is added before the optional shared one.
			animatorSet.addListener(new ButtonAnimatorListener(button));
			
			if (Titanic.this.animatorListener != null)
				animatorSet.addListener(Titanic.this.animatorListener);
			
			animatorSet.start();
		}

		private class ButtonAnimatorListener implements Animator.AnimatorListener
		{
			private final TitanicButton button;

			ButtonAnimatorListener(final TitanicButton button) {
				super();
				this.button = button;
			}

			@Override
			public void onAnimationStart(Animator animation) {}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Same end handling as the text-view listener: it clears the flag, schedules a
				// redraw suited to the API level, and resets the shared set to null.
				button.setSinking(false);
				
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					button.postInvalidate();
				else
					button.postInvalidateOnAnimation();
				
				Titanic.this.animatorSet = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}

		}
	}
}
