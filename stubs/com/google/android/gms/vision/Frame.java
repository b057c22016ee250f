// Stand-in for Mobile Vision: Frame.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
	private ByteBuffer data;

	public ByteBuffer getGrayscaleImageData() {
		return data;
	}

	public static class Builder {
		private final Frame frame = new Frame();

		/**
		 * Width, height and format are ignored here, unlike in Mobile Vision.
		 */
		public Builder setImageData(ByteBuffer data, int width, int height, int format) {
			frame.data = data;
			return this;
		}

		public Frame build() {
			return frame;
		}
	}
}
