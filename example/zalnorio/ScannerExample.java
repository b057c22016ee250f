/*
 * Drives the zalnoRio scanner once under Robolectric and prints what it reports. It fakes a
 * camera, places the scanner in a designer panel and starts it. It then pushes one preview frame
 * by hand through the camera it opened and touches the view so the text events reach the handlers
 * below. Last, it switches the torch and stops.
 */
package zalnorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.MotionEvent;

import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.*;
import anywheresoftware.b4a.objects.collections.Map;

import java.nio.file.*;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

// The start: a B4A app with the scanner, on a phone whose camera sees the file given as -Dtext.
@RunWith(RobolectricTestRunner.class)
public class ScannerExample {
	@Test
	public void scan() throws Exception {
		// A new CameraInfo has facing 0, which is CAMERA_FACING_BACK, the only facing the tests
		// show the scanner opening.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BALayout layout = new BALayout(activity);
		activity.setContentView(layout);
		PanelWrapper base = new PanelWrapper();
		base.setObject(new BALayout(activity));
		layout.addView(base.getObject(), new BALayout.LayoutParams(0, 0, 480, 640));
		zalnoRio scanner = new zalnoRio();
		scanner._initialize(new BA(activity, this), this, "Scanner");
		scanner.DesignerCreateView(base, new LabelWrapper(), new Map());
		scanner.startScanning();
		// This field is set only once CameraSource.start has run, and the frame and flash steps
		// below need this camera.
		Camera camera = ReflectionHelpers.getField(scanner.mCameraSource, "camera");
		// setFlashMode skips modes the camera does not list, so without this line the torch calls
		// below change nothing.
		camera.getParameters().set("flash-mode-values", "torch,off");
		shadowOf(camera).invokePreviewCallback(Files.readAllBytes(Paths.get(System.getProperty("text"))));
		scanner.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		scanner.setFlashOn();
		System.out.println("flash: " + camera.getParameters().getFlashMode());
		scanner.setFlashOff();
		System.out.println("flash: " + camera.getParameters().getFlashMode());
		scanner.stopScanning();
		System.out.println("blocks after stop: " + scanner.getTextBlocks());
	}

	public void _scanner_text_scanned_blocks(ArrayList<String> blocks) {
		System.out.println("blocks: " + blocks);
	}

	public void _scanner_text_scanned_lines(ArrayList<String> lines) {
		System.out.println("lines: " + lines);
	}

	public void _scanner_text_scanned_words(ArrayList<String> words) {
		System.out.println("words: " + words);
	}
}
