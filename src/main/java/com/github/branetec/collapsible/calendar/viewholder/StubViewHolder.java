/*
 * A concrete holder whose progress and finish callbacks do nothing, so animating it has no visible
 * effect.
 */
package com.github.branetec.collapsible.calendar.viewholder;

public class StubViewHolder extends AbstractViewHolder {

	@Override
	protected void applyProgress(float progress) {
	}

	@Override
	public void onFinish(boolean finished) {
	}

}
