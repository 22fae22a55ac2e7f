/*
 * Drives a liveness check over camera preview frames. onCreate loads the settings, fixes the
 * action list and asks for the camera permission; a grant opens the camera and starts the first
 * action with its timer. Each preview frame goes through faceSample and judgeFrame, which move
 * current forward and restart the timer through nextAction. The timer, a camera failure or a
 * denial end the run in finishWith. The done flag is shared by every path, so only the first
 * ending produces a result and later frames are ignored.
 */
package com.garrador;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.calterex.permissiontools.PermissionTools;
import com.cn.calterex.permissiontools.callback.PermissionCallback;
import com.garrador.config.ConfigLoader;
import com.garrador.config.LiveConfig;
import com.garrador.utils.Logger;
import com.zenrora.faceRecognition.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活体检测: runs the front camera and asks for the configured actions one after another, each
 * within its time limit. Settings come from assets/garrador_config.xml (ConfigLoader), overridden
 * by the "comprehensive_set" extra, which uses the same key names. A frame with enough
 * luminance contrast holds a face; an action counts as done when a face frame differs clearly
 * from the face frame the action started with.
 * Returns RESULT_OK with the bundle "result": check_pass, mMove (the actions done), mRezion
 * (failure code, -1002 no face, -1006 time out, -1011 camera fault) and pic_result (JPEG of the
 * last face frame). Back returns RESULT_CANCELED.
 */
public class GarraDorActivity extends Activity {

    private static final String TAG = "GarraDor";
    public static final String CODE_NO_FACE = "-1002";
    public static final String CODE_TIMEOUT = "-1006";
    public static final String CODE_ABNORMALITY = "-1011";
    /** Minimum standard deviation of luminance for a face in the frame. */
    private static final double MIN_CONTRAST = 20;
    /** Mean luminance below this is too dark to hold a face. */
    private static final double MIN_LIGHT = 40;
    /** Mean luminance change against the action's first face frame that counts as a movement. */
    private static final double MIN_MOVE = 12;
    /**
     * Step in pixels between sampled luminance values on both axes; a 640x480 preview gives 80 x
     * 60 = 4800 samples.
     */
    private static final int GRID = 8;

    /**
     * Runs the per-action timeout on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceView preview;
    private TextView actionView;
    private TextView tipView;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private PermissionTools permissionTools;

    /**
     * Action codes as characters, in the order they are asked for; filled once by chooseActions.
     */
    private final List<Character> actions = new ArrayList<>();
    /**
     * Index into actions of the action being asked for now.
     */
    private int current;
    /**
     * Codes of completed actions, appended in order and reported as mMove even when the run fails.
     */
    private final StringBuilder moves = new StringBuilder();
    /**
     * Samples of the first face frame of the current action; nextAction clears it so each action
     * is judged against its own start.
     */
    private int[] baseline;
    /**
     * Set by the first face frame and never cleared, so a timeout in any later action reports
     * CODE_TIMEOUT rather than CODE_NO_FACE.
     */
    private boolean faceSeen;
    /**
     * Own copy of the newest face frame, used for the picture of a passed run.
     */
    private byte[] lastFaceFrame;
    private boolean done;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // The failure code tells whether any face was seen during the whole run.
            finishWith(false, faceSeen ? CODE_TIMEOUT : CODE_NO_FACE, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garrador);
        preview = findViewById(R.id.garrador_preview);
        actionView = findViewById(R.id.garrador_action);
        tipView = findViewById(R.id.garrador_tip);
        findViewById(R.id.garrador_back).setOnClickListener(v -> onBackPressed());
        preview.getHolder().addCallback(surfaceCallback);

        ConfigLoader.getInstance().load(this, () -> Logger.log(TAG, "config loaded"));
        applySettings(getIntent().getBundleExtra("comprehensive_set"));
        findViewById(R.id.garrador_water).setVisibility(LiveConfig.isWaterable() ? View.VISIBLE : View.GONE);
        // Actions are fixed before the camera starts, so the list stays the same for the whole
        // run.
        chooseActions();

        // Request code 112 ties the permission result to this helper. startDetection runs only
        // once the camera permission is held, either at once or after the user grants it.
        permissionTools = new PermissionTools.Builder(this)
                .setRequestCode(112)
                .setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        startDetection();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        Toast.makeText(GarraDorActivity.this, R.string.htjc_fail_camera_quanxian, Toast.LENGTH_SHORT).show();
                        finishWith(false, CODE_ABNORMALITY, null);
                    }
                }).build();
        permissionTools.requestPermissions(Manifest.permission.CAMERA);
    }

    /** The caller's settings, under the names ConfigLoader reads from the asset. */
    private void applySettings(Bundle set) {
        // Without the extra nothing is changed here; only keys present in the bundle are applied.
        if (set == null) {
            return;
        }
        LiveConfig config = new LiveConfig();
        if (set.containsKey("isRandomable")) config.setRandomable(set.getBoolean("isRandomable"));
        if (set.containsKey("actions")) config.setActions(set.getString("actions"));
        if (set.containsKey("selectActionsNum")) LiveConfig.setSelectActionsMode(set.getString("selectActionsNum"));
        // The time limit arrives as a string of seconds; text that is not a number is logged and
        // the setter is not called.
        if (set.containsKey("singleActionDectTime")) {
            try {
                LiveConfig.setSingleActionDetectTime(Integer.parseInt(set.getString("singleActionDectTime")));
            } catch (NumberFormatException e) {
                Logger.log(TAG, "bad singleActionDectTime " + set.getString("singleActionDectTime"));
            }
        }
        if (set.containsKey("isWaterable")) config.setWaterable(set.getBoolean("isWaterable"));
        if (set.containsKey("openSound")) LiveConfig.setSoundEnabled(set.getBoolean("openSound"));
    }

    private void chooseActions() {
        // Each character is one action code; characters outside '0' to '5' stay in the list and
        // get the look-at-me prompt.
        for (char c : LiveConfig.getActions().toCharArray()) {
            actions.add(c);
        }
        if (LiveConfig.isRandomable()) {
            Collections.shuffle(actions);
        }
        // selectActionsMode holds how many actions to keep, cut from the end after the optional
        // shuffle. With "012345", mode "3" and a shuffle to 4,1,5,0,3,2, the run asks for 4,1,5.
        // Mode text that is not a number, zero or a negative number keeps them all.
        int count;
        try {
            count = Integer.parseInt(LiveConfig.getSelectActionsMode());
        } catch (NumberFormatException e) {
            count = -1;
        }
        while (count > 0 && actions.size() > count) {
            actions.remove(actions.size() - 1);
        }
    }

    private void startDetection() {
        // Stops a second open when a permission result arrives after the camera is already running
        // or the run has ended.
        if (done || camera != null) {
            return;
        }
        try {
            camera = openFrontCamera();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            // Reads back the size the camera really uses, because faceSample and toJpeg index the
            // NV21 buffer by these dimensions.
            Camera.Size used = camera.getParameters().getPreviewSize();
            previewWidth = used.width;
            previewHeight = used.height;
            // Rotates only the on-screen preview; the frame bytes passed to the preview callback
            // keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(previewCallback);
            startPreview(preview.getHolder());
        } catch (Exception e) {
            Logger.log(TAG, "camera: " + e);
            Toast.makeText(this, R.string.htjc_camera_not_start, Toast.LENGTH_SHORT).show();
            finishWith(false, CODE_ABNORMALITY, null);
            return;
        }
        // The first action and its timer start here even if the preview still waits for the
        // surface, so that wait counts against the first action's time.
        current = 0;
        nextAction();
    }

    private Camera openFrontCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new IllegalStateException("no camera");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return Camera.open(i);
            }
        }
        // Without a front camera the first camera is used; Camera.open can still throw, which
        // startDetection turns into CODE_ABNORMALITY.
        return Camera.open(0);
    }

    /** The largest size no wider than 640 px, else the smallest one. */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        Camera.Size smallest = null;
        // A null list returns null, and the camera keeps its default size.
        if (sizes == null) {
            return null;
        }
        for (Camera.Size s : sizes) {
            // For widths 1280, 640 and 320 this picks 640; for 1920 and 1280 none fits, so 1280,
            // the smallest, is used.
            if (s.width <= 640 && (best == null || s.width > best.width)) best = s;
            if (smallest == null || s.width < smallest.width) smallest = s;
        }
        return best != null ? best : smallest;
    }

    private void startPreview(SurfaceHolder holder) {
        // The surface can exist before the permission is granted; then there is no camera yet, and
        // startDetection starts the preview later.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // no surface yet: surfaceCreated starts the preview
            Logger.log(TAG, "preview waits for the surface: " + e);
        }
    }

    /**
     * Only creation matters here: the preview needs both the surface and the camera, and whichever
     * is ready second starts it.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            startPreview(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    private void nextAction() {
        // Cancels the previous action's timer before the next one is armed, so each action gets
        // its full time.
        handler.removeCallbacks(timeout);
        baseline = null;
        if (current >= actions.size()) {
            // Reached after the last action. With an empty action list the run passes at once, and
            // with no face frame no picture is attached.
            finishWith(true, "", lastFaceFrame);
            return;
        }
        actionView.setText(actionText(actions.get(current)));
        tipView.setText(R.string.htjc_face_in_box);
        if (LiveConfig.isSoundEnabled()) {
            AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audio != null) audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
        // The limit is in seconds; a value of 5 posts the timeout 5000 ms later.
        handler.postDelayed(timeout, LiveConfig.getSingleActionDetectTime() * 1000L);
    }

    /**
     * Maps an action code to its prompt string; anything outside '0' to '5' gets htjc_look_at_me.
     */
    private int actionText(char action) {
        switch (action) {
            case '0':
                return R.string.htjc_blink;
            case '1':
                return R.string.htjc_openmouth;
            case '2':
                return R.string.htjc_nod;
            case '3':
                return R.string.htjc_shake;
            case '4':
                return R.string.htjc_left;
            case '5':
                return R.string.htjc_right;
            default:
                return R.string.htjc_look_at_me;
        }
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            // Frames still arriving after the run has ended are ignored.
            if (!done) {
                judgeFrame(data);
            }
        }
    };

    /** Luminance sampled every GRID pixels; null when the frame holds no face. */
    private int[] faceSample(byte[] nv21) {
        // A buffer shorter than one luma plane, or a frame that arrives before the preview size is
        // known, counts as no face.
        if (nv21 == null || previewWidth <= 0 || nv21.length < previewWidth * previewHeight) {
            return null;
        }
        int[] sample = new int[(previewWidth / GRID) * (previewHeight / GRID)];
        long sum = 0;
        long sumSq = 0;
        int n = 0;
        // Reads only the luma plane, one byte every GRID pixels along rows and columns; a partial
        // block at the right or bottom edge is skipped.
        for (int y = 0; y + GRID <= previewHeight; y += GRID) {
            for (int x = 0; x + GRID <= previewWidth; x += GRID) {
                int v = nv21[y * previewWidth + x] & 0xff;
                sample[n++] = v;
                sum += v;
                sumSq += (long) v * v;
            }
        }
        // If the preview is smaller than GRID, n is 0 and the mean becomes NaN, so the comparisons
        // below fail and the frame counts as no face.
        double mean = sum / (double) n;
        // The standard deviation comes from the mean of squares minus the squared mean; max(0,
        // ...) keeps rounding from putting a small negative number under the root.
        double contrast = Math.sqrt(Math.max(0, sumSq / (double) n - mean * mean));
        // A mean of 90 with a deviation of 25 passes; a bright but flat frame with a deviation of
        // 10 does not.
        return mean >= MIN_LIGHT && contrast >= MIN_CONTRAST ? sample : null;
    }

    private void judgeFrame(byte[] data) {
        int[] sample = faceSample(data);
        if (sample == null) {
            tipView.setText(R.string.htjc_face_in_box);
            return;
        }
        faceSeen = true;
        // Cloned, so the kept frame does not share the array the camera passed in.
        lastFaceFrame = data.clone();
        tipView.setText(actionText(actions.get(current)));
        // The first face frame of an action only becomes its baseline; movement is judged from the
        // next face frame on.
        if (baseline == null) {
            baseline = sample;
            return;
        }
        long diff = 0;
        for (int i = 0; i < sample.length; i++) {
            diff += Math.abs(sample[i] - baseline[i]);
        }
        // Mean absolute change per sample: with 4800 samples, a total of 57600 gives 12 and
        // completes the action. Frames without a face are never compared.
        if (diff / (double) sample.length >= MIN_MOVE) {
            moves.append(actions.get(current));
            current++;
            nextAction();
        }
    }

    /** The NV21 frame as a JPEG picture. */
    private byte[] toJpeg(byte[] nv21) {
        int w = previewWidth;
        int h = previewHeight;
        int[] argb = new int[w * h];
        // NV21 stores w*h luma bytes first, then interleaved V and U bytes, one pair per 2x2
        // block.
        int frame = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = nv21[y * w + x] & 0xff;
                // For w 640, x 5 and y 3 the pair sits at 307200 + 640 + 4 = 307844, with V there
                // and U in the next byte.
                int uv = frame + (y / 2) * w + (x & ~1);
                // If the chroma bytes lie past the buffer, both default to 0 and the pixel stays
                // grey.
                int v = uv + 1 < nv21.length ? (nv21[uv] & 0xff) - 128 : 0;
                int u = uv + 1 < nv21.length ? (nv21[uv + 1] & 0xff) - 128 : 0;
                // Standard YUV-to-RGB factors, with each channel clamped to 0..255.
                int r = clamp(lum + (int) (1.402f * v));
                int g = clamp(lum - (int) (0.344f * u + 0.714f * v));
                int b = clamp(lum + (int) (1.772f * u));
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; the bitmap is recycled once compressed, since only the bytes are
        // kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }

    private void finishWith(boolean pass, String code, byte[] frame) {
        // Only the first ending counts, whether it is a timeout, the last action, a camera error
        // or a denial.
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(timeout);
        Bundle result = new Bundle();
        result.putBoolean("check_pass", pass);
        result.putString("mMove", moves.toString());
        result.putString("mRezion", code);
        // A picture is attached only on a pass.
        if (pass && frame != null) {
            result.putByteArray("pic_result", toJpeg(frame));
        }
        // The camera is released before finishing so no more frames arrive.
        releaseCamera();
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame reaches judgeFrame during
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding PermissionTools never hears the result, and detection never
        // starts.
        permissionTools.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // done blocks later frames, and it stops a pending finishWith from overwriting the cancel
        // result.
        done = true;
        handler.removeCallbacks(timeout);
        releaseCamera();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that skip finishWith and onBackPressed; releaseCamera does nothing once the
        // camera is already null.
        handler.removeCallbacks(timeout);
        releaseCamera();
        super.onDestroy();
    }
}
