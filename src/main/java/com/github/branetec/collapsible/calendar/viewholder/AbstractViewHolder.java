/*
 * Drives one view's animation from an outside clock: each animate call maps the time onto progress
 * across the window from delay to delay plus duration, passes in-window progress to applyProgress,
 * and reports the result through onFinish. The mAnimating flag is the only state kept between
 * calls.
 */
package com.github.branetec.collapsible.calendar.viewholder;

import android.view.View;

public abstract class AbstractViewHolder {

	private View view;
	private float delay;
	private float duration;
	private boolean mAnimating;

	public AbstractViewHolder() {
	}

	public void animate(float time) {
		if (isWithinRange(time)) {
			mAnimating = true;
			applyProgress(progressAt(time));
		} else if (mAnimating) {
			mAnimating = false;
			// On leaving the window, finished means progress rounds to 1 or more: delay 100,
			// duration 200 and time 310 give 1.05, so true, while time 90 gives -0.05, so false.
			onFinish(Math.round(progressAt(time)) < 1 ? false : true);
		} else if (delay > time) {
			onFinish(false);
		} else if (time > this.getEndTime()) {
			onFinish(true);
		}
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public float getDelay() {
		return delay;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	protected float getEndTime() {
		return delay + duration;
	}

	protected boolean isWithinRange(float time) {
		return delay <= time && time <= getEndTime();
	}

	protected float progressAt(float time) {
		return (time - getDelay()) * 1.0f / (getDuration());
	}

	protected abstract void applyProgress(float progress);

	public abstract void onFinish(boolean finished);

}
