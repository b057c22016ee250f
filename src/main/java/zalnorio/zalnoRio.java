/*
 * Wraps a SurfaceView as a B4A custom view that previews the back camera and runs Google Mobile
 * Vision text recognition on its frames. startScanning has startCameraSource build a fresh
 * recognizer and camera source, then starts the camera on the view's surface holder. On each
 * detection pass, the recognizer's processor replaces three shared lists holding block, line and
 * word strings. The getters, or a touch on the view, hand these lists to the app. scannerActive is
 * set on a successful start and cleared on stop or surface destruction, and it decides whether the
 * getters return the live lists or a single "NIL" entry.
 */
package zalnorio;

import android.hardware.Camera;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.camerasource.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.util.ArrayList;

@BA.Author("Wrapped by: Sample Author")
@BA.Version(1.01f)
@BA.ShortName("AnroidTextRecognition")
@BA.ActivityObject
public class zalnoRio extends ViewWrapper<SurfaceView> implements Common.DesignerCustomView {
	private BA ba;
    private String eventName;
    private SurfaceView cv;
    
    CameraSource mCameraSource;
    
    TextView mTextView;
    TextRecognizer textRecognizer;

    String blocks;
    String lines;
    String words;
    
    /**
     * The detector thread assigns freshly built lists to these fields, so readers on other threads
     * get a finished list rather than one still being filled.
     */
    private volatile ArrayList<String> scannedBlocks;
    private volatile ArrayList<String> scannedLines;
    private volatile ArrayList<String> scannedWords;
    
    /**
     * True only between a camera start that did not throw and the next stopScanning call or
     * surface destruction.
     */
    public boolean scannerActive = false;
    
    
    public void Initialize(final BA ba, String EventName) {
    	_initialize(ba, null, EventName);
    }
    
    @BA.Hide
    public void _initialize(final BA ba, Object Object, String EventName) {
    	// Lower-cased with BA.cul so the event sub names built from it, such as eventName +
    	// "_text_scanned_blocks", match the subExists lookups.
    	this.eventName = EventName.toLowerCase(BA.cul);
        this.ba = ba;

		cv = new SurfaceView(ba.context);
		// Makes the SurfaceView the wrapped object, so getObject() in the touch handler passes
		// this view as the event sender.
		setObject(cv);
    }
	
	public void startScanning() {
		// Stopping first releases any earlier camera source and recognizer, so a repeated call
		// frees them before they are replaced.
		stopScanning();
		startCameraSource();
		// no camera source is built while the detector is not operational
		if (mCameraSource == null) {
			return;
		}

		try {
			// If start throws IOException, scannerActive stays false and the getters keep
			// returning the "NIL" list.
			mCameraSource.start(cv.getHolder());
			scannerActive = true;
		} catch (IOException e) {}
	}
	
	public void stopScanning() {
		if (mCameraSource != null) {
			mCameraSource.release();
		}
		if (textRecognizer != null) {
			textRecognizer.release();
		}
		scannerActive = false;
	}
	
	public ArrayList<String> getTextBlocks() {
		// When inactive, the shared list is replaced by a new one holding only "NIL". The next
		// detection pass overwrites it.
		if (scannerActive) {
			return scannedBlocks;
		} else {
			scannedBlocks = new ArrayList<String>();
			scannedBlocks.add("NIL");
			return scannedBlocks;
		}
	}
	
	public ArrayList<String> getTextLines() {
		if (scannerActive) {
			return scannedLines;
		} else {
			scannedLines = new ArrayList<String>();
			scannedLines.add("NIL");
			return scannedLines;
		}
	}
	
	public ArrayList<String> getTextWords() {
		if (scannerActive) {
			return scannedWords;
		} else {
			scannedWords = new ArrayList<String>();
			scannedWords.add("NIL");
			return scannedWords;
		}
	}
	
	public void setFlashOn() {
		if (mCameraSource != null) {
			mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		}
	}
	
	public void setFlashOff() {
		if (mCameraSource != null) {
			mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}
	}
	
	private void startCameraSource() {
        // A new recognizer is built on every start because stopScanning released the previous one.
        textRecognizer =
                new TextRecognizer.Builder(ba.context).build();

        if (!textRecognizer.isOperational()) {
            BA.Log("Detector dependencies not loaded yet");
        } else {
        	
        	// Back camera, a requested 1280x1024 preview, continuous video focus and a requested 2
        	// frames per second fed to the recognizer.
        	mCameraSource =
                    new CameraSource.Builder(ba.context, textRecognizer)
                            .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                            .setRequestedPreviewSize(1280, 1024)
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                            .setRequestedFps(2.0f)
                            .build();
        	

            cv.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Clearing the field turns the flash setters into no-ops until startScanning
                    // builds a new camera source.
                    if (mCameraSource != null) {
                        mCameraSource.stop();
                    }
                    mCameraSource = null;
                    scannerActive = false;
                }
            });

            // any touch except ACTION_UP raises the scanned text events
            cv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent touch) {
					// The up event is consumed without raising events, so a tap raises them once,
					// on the down event.
					if (touch.getActionMasked() == MotionEvent.ACTION_UP) {
						return true;
					}
					// Each event is raised only if the app defines a sub with that name, with the
					// current list as its single argument.
					if (ba.subExists(eventName + "_text_scanned_blocks")) {
						ba.raiseEventFromDifferentThread(getObject(), null, 0, eventName + "_text_scanned_blocks", true, new Object[] {scannedBlocks});
					}
					if (ba.subExists(eventName + "_text_scanned_lines")) {
						ba.raiseEventFromDifferentThread(getObject(), null, 0, eventName + "_text_scanned_lines", true, new Object[] {scannedLines});
					}
					if (ba.subExists(eventName + "_text_scanned_words")) {
						ba.raiseEventFromDifferentThread(getObject(), null, 0, eventName + "_text_scanned_words", true, new Object[] {scannedWords});
					}
                    // Returning false leaves other touch events unconsumed by this listener.
                    return false;
                }
            });

            textRecognizer.setProcessor(new Detector.Processor<TextBlock>() {
                @Override
                public void release() {
                }

                @Override
                public void receiveDetections(Detector.Detections < TextBlock > detections) {
                    // Flattens the hierarchy: one block whose two lines hold three and two words
                    // yields 1 block string, 2 line strings and 5 word strings, in the
                    // SparseArray's storage order.
                    final SparseArray<TextBlock> items = detections.getDetectedItems();
                    ArrayList<String> newBlocks = new ArrayList<String>();
                    ArrayList<String> newLines = new ArrayList<String>();
                    ArrayList<String> newWords = new ArrayList<String>();
                    for (int i = 0; i < items.size(); ++i) {
                        TextBlock item = items.valueAt(i);

                        newBlocks.add(item.getValue().toString());

						for (Text line : item.getComponents()) {
							newLines.add(line.getValue().toString());
							for (Text word : line.getComponents()) {
								newWords.add(word.getValue().toString());
							}
						}
                    }
                    // The fields are assigned only after the loop, so a reader never sees a list
                    // while it is being filled.
                    scannedBlocks = newBlocks;
                    scannedLines = newLines;
                    scannedWords = newWords;
                }
            });
        }
    }
	
    @BA.Hide
    public void AddToParent(ViewGroup parent, @BA.Pixel int Left, @BA.Pixel int Top, @BA.Pixel int Width, @BA.Pixel int Height) {
        // The SurfaceView is placed at absolute pixel coordinates through BALayout.LayoutParams.
        parent.addView(cv, new BALayout.LayoutParams(Left, Top, Width, Height));
    }

    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map Props) {
        // Puts the surface at the designer panel's position and size in that panel's parent, then
        // removes the placeholder panel.
        AddToParent((ViewGroup)base.getObject().getParent(), base.getLeft(), base.getTop(), base.getWidth(), base.getHeight());
        base.RemoveView();
    }

    /**
     * The position and size setters cast the layout params to BALayout.LayoutParams, so they need
     * the view already added through AddToParent. Each setter then asks the parent to lay out
     * again.
     */
    public void setLeft(int left) {
        ((BALayout.LayoutParams)cv.getLayoutParams()).left = left;
        cv.getParent().requestLayout();
    }
    public int getLeft() {
        return ((BALayout.LayoutParams)cv.getLayoutParams()).left;
    }
    public void setTop(int top) {
        ((BALayout.LayoutParams)cv.getLayoutParams()).top = top;
        cv.getParent().requestLayout();
    }
    public int getTop() {
        return ((BALayout.LayoutParams)cv.getLayoutParams()).top;
    }
    public void setWidth(int width) {
        ((BALayout.LayoutParams)cv.getLayoutParams()).width= width;
        cv.getParent().requestLayout();
    }
    public int getWidth() {
        return ((BALayout.LayoutParams)cv.getLayoutParams()).width;
    }
    public void setHeight(int height) {
        ((BALayout.LayoutParams)cv.getLayoutParams()).height = height;
        cv.getParent().requestLayout();
    }
    public int getHeight() {
        return ((BALayout.LayoutParams)cv.getLayoutParams()).height;
    }

}
