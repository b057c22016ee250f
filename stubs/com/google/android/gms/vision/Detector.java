// Stand-in for Mobile Vision (Google Play Services): Detector.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
	private Processor<T> processor;

	public abstract SparseArray<T> detect(Frame frame);

	/**
	 * Always true here; Mobile Vision returns false until the detector's dependencies are
	 * available.
	 */
	public boolean isOperational() {
		return true;
	}

	public void receiveFrame(Frame frame) {
		if (processor != null) {
			processor.receiveDetections(new Detections<T>(detect(frame)));
		}
	}

	public void setProcessor(Processor<T> processor) {
		this.processor = processor;
	}

	public void release() {
		processor = null;
	}

	public interface Processor<T> {
		void release();
		void receiveDetections(Detections<T> detections);
	}

	public static class Detections<T> {
		private final SparseArray<T> items;

		public Detections(SparseArray<T> items) {
			this.items = items;
		}

		public SparseArray<T> getDetectedItems() {
			return items;
		}
	}
}
