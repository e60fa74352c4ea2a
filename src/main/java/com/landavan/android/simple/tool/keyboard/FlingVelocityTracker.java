/*
 * Keeps up to four recent touch samples from motion events and averages them into clamped x and y
 * velocities. Callers feed events through addMovement, then call computeVelocity before reading
 * the getters. A zero time marks the end of the stored samples, so reset only needs to clear the
 * first slot.
 */
package com.landavan.android.simple.tool.keyboard;

import android.view.MotionEvent;

class FlingVelocityTracker {

	final float xHistory[] = new float[4];
	final float yHistory[] = new float[4];
	final long timeHistory[] = new long[4];

	float xVelocity;

	float yVelocity;

	public void reset() {
		timeHistory[0] = 0;
	}

	public void addMovement(MotionEvent ev) {
		long time = ev.getEventTime();
		final int N = ev.getHistorySize();
		for (int i = 0; i < N; i++) {
			addPoint(ev.getHistoricalX(i), ev.getHistoricalY(i), ev.getHistoricalEventTime(i));
		}
		addPoint(ev.getX(), ev.getY(), time);
	}

	/**
	 * Appends one sample after discarding samples more than 200 ms older than it, or the oldest
	 * sample when all four slots are full. Example: with stored times 100, 150, 300 and 320 and a
	 * new time of 400, slots 0 and 1 are stale. The samples at 300 and 320 move to slots 0 and 1,
	 * and the new sample goes into slot 2.
	 */
	private void addPoint(float x, float y, long time) {
		int drop = -1;
		int i;

		final long[] timeHistory = this.timeHistory;
		for (i = 0; i < 4; i++) {
			if (timeHistory[i] == 0) {
				break;
			} else if (timeHistory[i] < time - 200) {
				// Drop points older than 200 ms
				drop = i;
			}
		}
		if (i == 4 && drop < 0) {
			drop = 0;
		}
		if (drop == i) {
			drop--;
		}
		final float[] xHistory = this.xHistory;
		final float[] yHistory = this.yHistory;
		if (drop >= 0) {
			System.arraycopy(xHistory, drop + 1, xHistory, 0, 4 - drop - 1);
			System.arraycopy(yHistory, drop + 1, yHistory, 0, 4 - drop - 1);
			System.arraycopy(timeHistory, drop + 1, timeHistory, 0, 4 - drop - 1);
			i -= (drop + 1);
		}
		xHistory[i] = x;
		yHistory[i] = y;
		timeHistory[i] = time;
		// Clearing the following slot keeps the zero terminator in place after a shift.
		if (i + 1 < 4) {
			timeHistory[i + 1] = 0;
		}
	}

	public void computeVelocity(int units) {
		computeClampedVelocity(units, Float.MAX_VALUE);
	}

	public void computeClampedVelocity(int units, float limit) {
		final float[] xHistory = this.xHistory;
		final float[] yHistory = this.yHistory;
		final long[] timeHistory = this.timeHistory;

		final float oldestX = xHistory[0];
		final float oldestY = yHistory[0];
		final long oldestTime = timeHistory[0];
		float accumX = 0;
		float accumY = 0;

		int N;
		for (N = 0; N < 4; N++) {
			if (timeHistory[N] == 0)
				break;
		}

		// Each later sample's speed relative to the oldest is averaged with the running value,
		// which weights recent samples more. Example with units 1000: x 0 at 0 ms, 10 at 10 ms and
		// 30 at 20 ms gives 1000, then (1500+1000)/2 = 1250. Fewer than two samples leave the
		// velocity at 0.
		for (int i = 1; i < N; i++) {
			int dur = (int) (timeHistory[i] - oldestTime);
			if (dur != 0) {
				float vel = (xHistory[i] - oldestX) / dur * units;
				accumX = (accumX == 0) ? vel : (vel + accumX) * .5f;
				vel = (yHistory[i] - oldestY) / dur * units;
				accumY = (accumY == 0) ? vel : (vel + accumY) * .5f;
			}
		}
		xVelocity = accumX < 0.0f ? Math.max(accumX, -limit) : Math.min(accumX, limit);
		yVelocity = accumY < 0.0f ? Math.max(accumY, -limit) : Math.min(accumY, limit);
	}

	public float getXVelocity() {
		return xVelocity;
	}

	public float getYVelocity() {
		return yVelocity;
	}
}
