/*
 * Opens a camera of the asked facing, sets its preview to the nearest supported size and frame
 * rate, and feeds every preview frame to a Mobile Vision detector. Builder fills one CameraSource
 * and start opens the camera. setFlashMode acts only while the camera is open, and stop or release
 * close it. The camera field is null except between start and stop.
 */
package com.camerasource;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Previews the camera facing the way asked, near the size and fps asked, for the detector. */
public class CameraSource {
	private Detector<?> detector;
	private int facing, width, height;
	private float fps;
	private String focusMode;
	private Camera camera;

	public static class Builder {
		private final CameraSource source = new CameraSource();

		public Builder(Context context, Detector<?> detector) {
			source.detector = detector;
		}
		public Builder setFacing(int facing) {
			source.facing = facing;
			return this;
		}
		public Builder setRequestedPreviewSize(int width, int height) {
			source.width = width;
			source.height = height;
			return this;
		}
		public Builder setFocusMode(String focusMode) {
			source.focusMode = focusMode;
			return this;
		}
		public Builder setRequestedFps(float fps) {
			source.fps = fps;
			return this;
		}
		public CameraSource build() {
			return source;
		}
	}

	/**
	 * Searches ids downward from the highest, so with back cameras 0 and 1 it opens 1. With no
	 * match, or with no cameras at all, id falls below 0 and IOException is thrown before any
	 * camera is opened.
	 */
	public void start(SurfaceHolder holder) throws IOException {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int id = Camera.getNumberOfCameras();
		do {
			if (--id < 0) {
				throw new IOException("No camera facing " + facing);
			}
			Camera.getCameraInfo(id, info);
		} while (info.facing != facing);
		camera = Camera.open(id);
		Camera.Parameters parameters = camera.getParameters();
		// Picks the size with the smallest summed width and height gap, taking the earliest on a
		// tie. Asked 1024x768, 640x480 scores 672 and beats 320x240, which scores 1232.
		Camera.Size size = Collections.min(parameters.getSupportedPreviewSizes(),
				Comparator.comparingInt(s -> Math.abs(s.width - width) + Math.abs(s.height - height)));
		parameters.setPreviewSize(size.width, size.height);
		// Fps ranges are in thousandths, so 30 fps is asked as 30000, and [30000,30000] beats
		// [15000,30000].
		int asked = (int) (fps * 1000);
		int[] range = Collections.min(parameters.getSupportedPreviewFpsRange(),
				Comparator.comparingInt(r -> Math.abs(r[0] - asked) + Math.abs(r[1] - asked)));
		parameters.setPreviewFpsRange(range[0], range[1]);
		if (supports(parameters.getSupportedFocusModes(), focusMode)) {
			parameters.setFocusMode(focusMode);
		}
		// Parameters go in before the preview starts, because the preview size cannot change while
		// a preview runs.
		camera.setParameters(parameters);
		camera.setPreviewDisplay(holder);
		camera.setPreviewCallback((data, c) -> detector.receiveFrame(new Frame.Builder()
				.setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21).build()));
		camera.startPreview();
	}

	public void stop() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void release() {
		stop();
		detector.release();
	}

	/**
	 * Does nothing before start, after stop, or when the mode is not among the camera's flash
	 * modes, a list that is null on a camera without flash.
	 */
	public void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			if (supports(parameters.getSupportedFlashModes(), mode)) {
				parameters.setFlashMode(mode);
				camera.setParameters(parameters);
			}
		}
	}

	private static boolean supports(List<String> modes, String mode) {
		return modes != null && modes.contains(mode);
	}
}
