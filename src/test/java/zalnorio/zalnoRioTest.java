/*
 * Checks the zalnoRio scanner against Robolectric's fake camera and the stub B4A and Mobile Vision
 * classes. scan registers camera 0 with a facing, adds the scanner at 10,20 sized 30x40, starts it
 * and returns the camera it opened. assertPlaced attaches the layout and runs a layout pass before
 * reading the view's bounds. Events the scanner raises land in this class's handlers, which append
 * to raised, so tests compare that string.
 */
package zalnorio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.*;

import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.*;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class zalnoRioTest {
	/**
	 * There is no words handler here, so only blocks and lines events are recorded.
	 */
	private String raised = "";
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final BALayout layout = new BALayout(activity);
	private final BA ba = new BA(activity, this);
	private final zalnoRio scanner = new zalnoRio();

	public void _scanner_text_scanned_blocks(ArrayList<String> blocks) {
		raised += "blocks " + blocks;
	}

	public void _scanner_text_scanned_lines(ArrayList<String> lines) {
		raised += " lines " + lines;
	}

	/**
	 * Returns null when no camera of that facing could be opened. Calling it again re-registers id
	 * 0 with the new facing.
	 */
	private Camera scan(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(0, info);
		scanner.Initialize(ba, "Scanner");
		scanner.AddToParent(layout, 10, 20, 30, 40);
		scanner.startScanning();
		return ReflectionHelpers.getField(scanner.mCameraSource, "camera");
	}

	private void assertPlaced(int left, int top, int width, int height) {
		activity.setContentView(layout);
		// Idling the main looper lets the pending layout pass run, so BALayout.onLayout has set
		// the bounds before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		SurfaceView view = scanner.getObject();
		assertEquals(List.of(left, top, width, height), List.of(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));
	}

	@Test
	public void placesFromDesignerLayout() {
		PanelWrapper base = new PanelWrapper();
		base.setObject(new BALayout(activity));
		layout.addView(base.getObject(), new BALayout.LayoutParams(1, 2, 3, 4));
		scanner._initialize(ba, this, "Scanner");
		scanner.DesignerCreateView(base, new LabelWrapper(), new Map());
		// The designer panel is taken out of its parent, and the scanner takes its place at 1,2
		// sized 3x4.
		assertNull(base.getObject().getParent());
		assertPlaced(1, 2, 3, 4);
	}

	@Test
	public void movesAndResizes() {
		scan(0);
		assertPlaced(10, 20, 30, 40);
		scanner.setLeft(1);
		scanner.setTop(2);
		scanner.setWidth(3);
		scanner.setHeight(4);
		assertPlaced(1, 2, 3, 4);
	}

	@Test
	public void startsOnlyABackCameraAtTheNearestPreviewSize() {
		scan(Camera.CameraInfo.CAMERA_FACING_FRONT);
		assertFalse(scanner.scannerActive);
		Camera camera = scan(Camera.CameraInfo.CAMERA_FACING_BACK);
		assertTrue(scanner.scannerActive);
		assertSame(scanner.getObject().getHolder(), shadowOf(camera).getPreviewDisplay());
		assertEquals(640, camera.getParameters().getPreviewSize().width);
	}

	@Test
	public void readsBlocksLinesAndWordsOfEachFrame() {
		Camera camera = scan(0);
		assertNull(scanner.getTextBlocks());
		// The zero byte ends the text, so six is dropped. The blank line splits two blocks, and
		// lines keep inner double spaces while words do not.
		shadowOf(camera).invokePreviewCallback("one two\nthree\n\n four  five\0six".getBytes());
		assertEquals(List.of("one two\nthree", "four  five"), scanner.getTextBlocks());
		assertEquals(List.of("one two", "three", "four  five"), scanner.getTextLines());
		assertEquals(List.of("one", "two", "three", "four", "five"), scanner.getTextWords());
		// A frame opening with a zero byte holds no text, so the blocks become an empty list
		// rather than keeping the last result.
		shadowOf(camera).invokePreviewCallback(new byte[4]);
		assertEquals(List.of(), scanner.getTextBlocks());
	}

	@Test
	public void touchRaisesTheAppsTextEvents() {
		shadowOf(scan(0)).invokePreviewCallback("a b".getBytes());
		// ACTION_UP raises nothing; only ACTION_DOWN raises the events, blocks first and then
		// lines.
		for (int action : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN}) {
			scanner.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		}
		assertEquals("blocks [a b] lines [a b]", raised);
	}

	@Test
	public void switchesTheTorch() {
		Camera camera = scan(0);
		camera.getParameters().set("flash-mode-values", "torch,off");
		scanner.setFlashOn();
		assertEquals("torch", camera.getParameters().getFlashMode());
		scanner.setFlashOff();
		assertEquals("off", camera.getParameters().getFlashMode());
	}

	@Test
	public void stopsAndSurvivesLosingTheSurfaceAfterARestart() {
		Camera camera = scan(0);
		scanner.startScanning();
		scanner.stopScanning();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(List.of("NIL"), scanner.getTextWords());
		scanner.startScanning();
		camera = ReflectionHelpers.getField(scanner.mCameraSource, "camera");
		for (SurfaceHolder.Callback callback : shadowOf(scanner.getObject()).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(scanner.getObject().getHolder());
		}
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(scanner.scannerActive);
	}
}
