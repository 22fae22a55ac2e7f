/*
 * Reads both sides of an ID card from the camera preview and sends each side to an OCR web
 * service. The camera callback copies each frame into a shared buffer. A worker thread started by
 * initSdk runs the OCR engine's card detection on the newest frame and posts messages to mHandler,
 * which updates the edge overlay, the tips and the autofocus on the UI thread. When the engine
 * accepts a card, or the user takes a manual photo, the bitmap is saved, compressed and uploaded;
 * a good front result switches to the back, and a good back result is merged into
 * OcrResultHolder.result before the activity finishes. Any failure flips the current side's image
 * back and re-arms the engine for another scan.
 */
package com.lorritor;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.solvorio.utils.FileUtil;
import cn.solvorio.utils.T;

import com.lorritor.ui.OverlayView;
import com.lorritor.utils.Rotate3dAnimation;
import com.lorritor.utils.Utils;
import com.cn.calterex.permissiontools.PermissionTools;
import com.cn.calterex.permissiontools.callback.PermissionCallback;
import com.devspark.appmsg.AppMsg;
import com.lianlian.face.DetectionInfo;
import com.lianlian.face.FaceUtil;
import com.lianlian.face.OCR;
import com.zenrora.faceRecognition.R;
import com.zenrora.app.holder.OcrResultHolder;
import com.zenrora.app.net.ApiClient;
import com.zenrora.zzb.net.entry.ImageOCRBean;
import com.zenrora.zzb.net.entry.ImageOCRBeanData;
import com.zenrora.zzb.utils.FileEncodeUtil;
import com.zhouyou.http.exception.ApiException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements Runnable so that initSdk can start the activity itself as the detection worker. The
 * run loop continues until onDestroy clears isRunning.
 */
public class SuperActivity extends AppCompatActivity implements Runnable {
    /**
     * Gap in milliseconds between repeated tips in run once the first tip has been shown; the
     * first tip waits only 3000 ms.
     */
    private static final long TIP_SLIP_TIME = 4500L;
    /**
     * The preview dimensions are static and written by openCamera from the chosen 4:3 size, so the
     * width is the longer side. run, setCameraParameter and focusOnRect all read them, so those
     * must not run before the camera has opened.
     */
    static int mPreviewHeight;
    static int mPreviewWidth;
    /**
     * Time of the last focus request; focusOnRect ignores any call that comes within 1500 ms of
     * it.
     */
    public long beforeAutoFocusTime;
    PermissionTools permissionTools;
    /**
     * Set by closeCamera and cleared when openCamera gets a camera. While it is set, focusOnRect
     * and the worker's focus step leave the camera alone.
     */
    public boolean isRelease;
    public long mAutoFocusStartedAt;
    private int permissionTimes = 0;
    // 是否开启拍照模式
    private boolean opCamera = false;
    /**
     * True from onInitCamera's engine init until initSdk or onDestroy releases the engine; release
     * is only called while it is set.
     */
    public boolean isOcrInitialize = false;
    // 整个提示的父view
    private View vTips;

    private TextView tvFrontAndBackTips;
    private TextView photoBtn; // 拍照按钮

    private ImageView ivBackTitle;
    private ImageView ivFront;
    private TextView tvTakeCardTips;

    // 扫描区域的父view
    private View vFront, vBack;

    /**
     * Side being captured: true for the front, false once switchBackCard, showFloatBackPare or a
     * manual back photo moves on. It chooses engine type 0 or 1 in onInitCamera and rescan, and it
     * picks the prompt and the image to reset.
     */
    private boolean isScanningFront = true;
    private Size cameraSize;
    /**
     * Cleared after the first camera failure in initCamera.
     */
    private boolean firstCameraFail = true;
    private View vDetecting;

    private View vBottom;
    private View vFloat;
    private ImageView ivFloat;
    private ImageView ivBack;
    // ocr引擎模块
    private static OCR mSdk;
    /**
     * Square reaching 100 preview pixels each way from the guide frame's centre, built in
     * setCameraParameter. Until then it is null and focusOnRect returns without focusing.
     */
    private Rect focusRect;

    private OverlayView mOverlay;
    private Camera camera;
    /**
     * Set when resetImageView is called while a flip is running. When the flip ends, it makes the
     * flip call rescan, and the fly-in animators use it to call resetImageView again.
     */
    private boolean needResetImg = false; //是否需要重置翻转
    private int rotation;
    /**
     * Handler message codes. The two switch codes are sent by ocrDetListener once a side is
     * accepted, and they start the upload for that side.
     */
    private final int SWITCH_SELECT = 10002;//切换面
    private final int SWITCH_SELECT_BACK = 10003;//切换面
    /**
     * Asks the UI thread for one autoFocus call with mAutoFocusCallback. It is scheduled after
     * opening the camera, after a manual photo and after switching sides.
     */
    private final int HANDLE_GO_TO_AUTOFOCUS = 1;
    /**
     * Posted by the worker after every detection pass so that the overlay can redraw the detected
     * edges.
     */
    private final int HANDLE_ROI_UPDATE = 97;
    private Handler mHandler;
    private TextView tvTipLongTime;
    /**
     * True while resetImageAnimation's two-part flip is running; resetImageView defers to
     * needResetImg during that time.
     */
    private boolean resetImg = false;

    /**
     * How long showTipMessage keeps a tip visible, in milliseconds.
     */
    private static final long TIP_LONG_TIME = 1500;

    /**
     * 拍照状态/状态常量
     */
    private final int HANDLE_TIPS_ERROR = 91;
    private final int HANDLE_TIPS_LIGHT_DARK = 96;
    /**
     * Routed to scanCallBack.onCardDetected by the handler.
     */
    private final int HANDLE_ROI_DETECTED = 98;
    /**
     * Makes onPreviewBack report only the first accepted frame to scanCallBack.
     */
    private boolean mFirstPreviewFrame = true;
    private boolean isRunning = false;
    /**
     * Selects the shorter 3000 ms tip interval until the first tip has been decided; rescan clears
     * it.
     */
    private boolean isFirstTips = true;  // 首次提示语
    /**
     * latestFrame receives each new frame under threadLock. dataBuffer is the worker's own copy, so
     * detection can run without holding the lock. Both take their length from the first frame.
     */
    private byte[] latestFrame;
    private byte[] dataBuffer;
    private boolean hasFront = false;
    private boolean hasBack = false;
    /**
     * True after a manual photo and false once an automatic detection is handled by mHandler.
     */
    private boolean isManual = false;

    private ObjectAnimator rotateAnimator;
    private ImageButton mIbHelp;
    private FrameLayout previewFrame;
    // 同步和校验线程的定义变量
    private volatile boolean startDetect = true; // 开始扫描
    /**
     * Checked by the preview callback, which drops every frame while this is true.
     */
    private volatile boolean detectTimeout = false;    // 检测超时
    /**
     * Zero until run first decides on a tip. After that, a tip repeats only once tipsInterval has
     * passed since this time; rescan restarts the timer.
     */
    private long tipsTime; // 提示语控制时间
    /**
     * Counts accepted preview frames. The worker compares it with threadIndex to tell whether a
     * new frame is waiting.
     */
    private int frameIndex = 0;
    /**
     * Passed to the engine's getFrame when the guide rectangle is laid out; onPreviewBack sets it
     * to 1 on the first frame.
     */
    private int mFrameOrientation = 1;
    /**
     * Guards latestFrame and the frameIndex-to-threadIndex snapshot, so a frame is never copied
     * while the callback is half-way through writing it.
     */
    private final Object threadLock = new Object();
    /**
     * Sensor orientation from openCamera. A value of 270 makes the worker rotate each frame 180°
     * before detection.
     */
    private int cameraOrientation; // 相机的角度
    private int threadIndex = 0; // 检测线程已处理到的帧序号
    /**
     * Filled in place by the engine's cardDet on the worker thread and read on the UI thread for
     * the overlay and tips. agreeChange replaces it with a fresh instance when the agreement is
     * unticked.
     */
    private DetectionInfo dInfo; // 相机检测之后的结果
    private SurfaceView surfaceView;

    private long expendTimeStart = 0L;
    private long scannerTime; // 当前scanner 的启动时间
    /**
     * Zero until all four edges are seen while startDetect is true; resetDInfo sets it back to
     * zero. Ten seconds after it is set, a focus threshold above 35 is lowered to 35.
     */
    private long scannerWaitTime = 0L; // 用来处理卡片位置了而质量还是达不到的问题, 达到边界的那个时间
    /**
     * Focus quality threshold passed to cardDet. resetFocusScore sets it from the device model or
     * a server value, and run lowers it after 10 s of edge lock. For example, a listed model gets
     * 45, which drops to 35 after 10 s.
     */
    private float minFocusScore = 29.5f;
    /**
     * Makes initCamera's posted task open the camera only once, although both surfaceCreated and
     * the permission grant call initCamera. onResume clears it so a later surface can open the
     * camera again.
     */
    private boolean isSurfaceViewPost = false;
    /**
     * Captured card images. They are shown by the fly-in animators and compressed by onFrontSend
     * and onBackSend; bmBack is recycled before it is replaced.
     */
    private Bitmap bmFront;
    private Bitmap bmBack;
    private TextView tvRight;
    private CheckBox checkBox;
    /**
     * Demo view that setCameraParameter shifts by changing its top margin, so that it lines up
     * with the scan area.
     */
    private View vDemo;

    /**
     * Shows the agreement block inside the given view and colours its link text through
     * setAgreeText.
     */
    public void showAgree(View view) {
        view.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
        TextView agreeTv = (TextView) view.findViewById(R.id.tv_agree);
        setAgreeText(agreeTv);
    }

    /**
     * 开启动画
     */
    public void startAnimation() {
        // Swaps in the active help icon and starts the endless rotation built by initAnimation,
        // unless it is already running. Every failed upload calls this.
        mIbHelp.setImageResource(R.drawable.ic_super_ocr_help_a);
        if (rotateAnimator != null && !rotateAnimator.isRunning()) rotateAnimator.start();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Runs only if the animator was started, so calling it from onResume before any start only
        // resets the icon. end() moves the icon to the final angle of 360°, which looks the same
        // as 0°.
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
        mIbHelp.setImageResource(R.drawable.ic_super_ocr_help);
    }

    /**
     * Keeps value within [min, max]; for example, clamp(1200, -1000, 1000) gives 1000. It keeps
     * focus areas inside the camera's -1000..1000 coordinate space.
     */
    private int clamp(int value, int min, int max) {
        return value > max ? max : (value < min ? min : value);
    }

    /**
     * 对焦到指定区域
     *
     * @param camera
     */
    protected void focusOnRect(Camera camera, Rect focusRect) {
        long currentTimeMillis = System.currentTimeMillis();
        // Drops requests that come within 1500 ms of the last one, because the worker calls this
        // on every frame that needs focus.
        if (currentTimeMillis - beforeAutoFocusTime <= 1500) {
            return;
        }
        if (camera == null) {
            return;
        }
        if (focusRect == null) {
            return;
        }
        if (isRelease) {
            return;
        }
        // Both timestamps are updated before the camera calls, so a failing attempt still waits
        // out the full 1500 ms.
        beforeAutoFocusTime = currentTimeMillis;
        mAutoFocusStartedAt = currentTimeMillis;
        // Maps preview pixels to the camera's -1000..1000 space: x values are scaled by
        // mPreviewHeight and y values by mPreviewWidth. The results are then used with the axes
        // swapped, so top becomes the area's left and left becomes its top. For example, with
        // mPreviewHeight 1080, left 440 gives 440*2000/1080 - 1000 = -186.
        int left = focusRect.left * 2000 / mPreviewHeight - 1000;
        int top = focusRect.top * 2000 / mPreviewWidth - 1000;
        int bottom = focusRect.bottom * 2000 / mPreviewWidth - 1000;
        int right = focusRect.right * 2000 / mPreviewHeight - 1000;
        int areaLeft = clamp(top, -1000, 1000);
        int areaTop = clamp(left, -1000, 1000);
        int areaRight = clamp(bottom, -1000, 1000);
        int areaBottom = clamp(right, -1000, 1000);
        Rect rect = new Rect(areaLeft, areaTop, areaRight, areaBottom);
        try {
            // Cancels any focus in progress before the parameters change. A metering area of
            // weight 1000 is set only when the device supports at least one.
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Area> areas = new ArrayList<>();
            if (parameters.getMaxNumMeteringAreas() > 0) {
                areas.add(new Camera.Area(rect, 1000));
                parameters.setMeteringAreas(areas);
            }
            // Applies the preview size again and switches from continuous to one-shot AUTO focus,
            // so that the autoFocus call below runs a single cycle ending in mAutoFocusCallback.
            parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按宽度从大到小选取第一个宽高比为4:3的预览尺寸
     */
    protected Camera.Size getPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Sorts the camera's list in place by width, largest first, so the first exact 4:3 match
        // is the largest. For sizes 1920x1080, 1440x1080 and 640x480: 1920*3 is not 1080*4, while
        // 1440*3 = 1080*4 = 4320, so 1440x1080 is returned.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size size1, Camera.Size size2) {
                return size2.width - size1.width;
            }
        });
        Iterator<Camera.Size> iterator = sizes.iterator();
        while (iterator.hasNext()) {
            Camera.Size size = iterator.next();
            if (size.width * 3 == size.height * 4) return size;
        }
        // Reached only when no supported size has an exact 4:3 ratio.
        return null;
    }

    public void hideAgreeLayout() {
        findViewById(R.id.agree_layout).setVisibility(View.GONE);
    }

    /**
     * Defers opening the camera to the surface view's message queue, so the view has been laid out
     * when setCameraParameter reads its width.
     */
    void initCamera(SurfaceHolder holder) {
        System.out.println("initCamera");
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first posted run opens the camera until onResume clears the flag.
                    if (isSurfaceViewPost == false) {
                        isSurfaceViewPost = true;
                        openCamera();
                        setCameraParameter(mContext.rotation);
                        // One autofocus 1.5 s after opening, carried out on the UI thread by
                        // mHandler.
                        mContext.mHandler.sendEmptyMessageDelayed(HANDLE_GO_TO_AUTOFOCUS, 1500);
                    }
                } catch (Exception e) {
                    // Any failure while opening or sizing closes the camera, so the next attempt
                    // starts from a clean state.
                    closeCamera();
                    System.out.println("localException");
                    e.printStackTrace();
                    if (mContext.firstCameraFail) {
                        mContext.firstCameraFail = false;
                    }
                }
            }
        });
    }

    /**
     * Reads the camera object's private mHasPermission field by reflection. If the field is
     * missing or cannot be read, the method reports true, so only an explicit false stops
     * openCamera.
     */
    public boolean isHasPermission(Camera camera) {
        try {
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            return ((Boolean) field.get(camera)).booleanValue();
        } catch (Exception e) {
            return true;
        }
    }

    private void ErrorTips(String message) {
        // Alert-style message placed inside the preview frame for 500 ms; the uploads use it to
        // show server and network messages.
        AppMsg msg = AppMsg.makeText(SuperActivity.this, message, AppMsg.STYLE_ALERT);
        msg.setParent(previewFrame);
        msg.setDuration(500);
        msg.setLayoutGravity(0);
        msg.show();
    }

    /**
     * Releases an earlier engine only if it was initialised, then creates a fresh engine and
     * result holder and starts the worker thread. The engine itself is initialised later, in
     * onInitCamera, once a camera is open.
     */
    private void initSdk() {
        if (mSdk != null) {
            if (isOcrInitialize) {
                mSdk.release();
                isOcrInitialize = false;
            }
            mSdk = null;
        }
        // The display rotation saved here sets the display orientation in openCamera and the
        // overlay rotation in initCamera, so this must run before the camera opens.
        rotation = getWindowManager().getDefaultDisplay().getRotation();
        mSdk = new OCR();
        dInfo = new DetectionInfo();
        isRunning = true;
        scannerTime = System.currentTimeMillis();
        // The worker sleeps in 10 ms steps until frames arrive, which happens only after the
        // camera has opened.
        new Thread(this).start();
    }

    private void showFloatFront() {
        // Shows the accepted front image in the floating view, then lets showFrontAnimator fly it
        // into the front slot.
        vFloat.setVisibility(View.VISIBLE);
        ivFloat.setImageBitmap(bmFront);
        tvTipLongTime.setVisibility(View.GONE);
        // Posting waits for layout, so the animator reads measured heights rather than zero.
        vFloat.post(new Runnable() {
            @Override
            public void run() {
                mContext.showFrontAnimator(mContext.ivFront);
            }
        });
    }

    private void showFloatBackPare() {
        ivFloat.setImageBitmap(bmBack);
        vFloat.setVisibility(View.VISIBLE);
        tvTipLongTime.setVisibility(View.GONE);
        // Scanning moves to the back side here, before the fly-in starts.
        isScanningFront = false;
        vFloat.post(new Runnable() {
            @Override
            public void run() {
                mContext.showBackAnimator(mContext.ivBack);
            }
        });
    }

    private void showFloatBack() {
        tvTipLongTime.setVisibility(View.GONE);
        // Removes every pending message and callback, including delayed autofocus requests.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 将当前扫描面的图片翻转恢复为默认图
     */
    private void resetImageView() {
        // If a flip is already running, the request is stored in needResetImg and replayed when
        // that animation ends, instead of starting a second flip on the same view.
        if (resetImg) {
            needResetImg = true;
            return;
        }
        if (isScanningFront) {
            resetImageAnimation(ivFront, R.drawable.img_identity_front, null, null);
        } else {
            resetImageAnimation(ivBack, R.drawable.img_identity_back, null, null);
        }
    }

    /**
     * Runs on the camera callback. Each frame overwrites latestFrame, so frames the worker has not
     * reached are dropped and only the newest is kept. The first frame fixes latestFrame's length.
     */
    private void onPreviewBack(byte[] data) {
        ++this.frameIndex;
        // The first accepted frame reports orientation 1 to scanCallBack, which only logs it.
        if (mFirstPreviewFrame) {
            mFirstPreviewFrame = false;
            mFrameOrientation = 1;
            if (scanCallBack != null) {
                scanCallBack.onFirstFrame(1);
            }
        }
        synchronized (threadLock) {
            // Sized once from the first frame; later frames must have the same length, which holds
            // while the preview size stays the same.
            if (latestFrame == null) latestFrame = new byte[data.length];
            System.arraycopy(data, 0, latestFrame, 0, data.length);
        }
    }

    void onInitCamera(int len) {
        // Initialises the engine, attaches ocrDetListener and sets the card type: 0 while scanning
        // the front and 1 for the back.
        mSdk.init(SuperActivity.this);
        mSdk.setOcrDetListener(ocrDetListener);
        int type = 0;
        if (isScanningFront) {
            type = 0;
        } else {
            // type starts at 0, so += 1 gives 1, the same value rescan uses for the back.
            type += 1;
        }
        mSdk.setType(type);
        isOcrInitialize = true;
    }

    /**
     * Does nothing if a camera is already open. Every failure, including the no-camera case, is
     * printed and passed on, so initCamera closes a half-set-up camera.
     */
    private void openCamera() throws Exception {
        try {
            // A second call while a camera is open returns without doing anything.
            if (camera != null) return;
            surfaceView.setKeepScreenOn(true);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            camera = Utils.openCamera(false, cameraInfo);
            if (camera == null || !isHasPermission(camera)) {
                throw new Exception("no camera");
            }
            isRelease = false;
            camera.setPreviewDisplay(surfaceView.getHolder());
            int degrees = 0;
            // Converts the display rotation constant to degrees; for example, ROTATION_90 gives
            // 90.
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            int result;
            // (sensor orientation - display degrees + 360) % 360. For example, a sensor at 90 with
            // ROTATION_0 gives 450 % 360 = 90, and a sensor at 270 with ROTATION_90 gives 540 %
            // 360 = 180.
            result = (cameraInfo.orientation - degrees + 360) % 360;

            camera.setDisplayOrientation(result);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = getPreviewSize(parameters);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // Continuous-picture focus is the default; focusOnRect switches to AUTO for focus on a
            // chosen area.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            parameters.setZoom(0);
            camera.setParameters(parameters);
            // The sizes are stored before the preview callback is attached and the preview starts,
            // because detection, ROI setup and focus mapping all read them.
            SuperActivity.mPreviewWidth = previewSize.width;
            SuperActivity.mPreviewHeight = previewSize.height;
            cameraSize = new Size(previewSize.width, previewSize.height);
            cameraOrientation = cameraInfo.orientation;
            this.camera.setPreviewCallback(this.mPreviewCallback);
            parameters = camera.getParameters();
            // The buffer is three frames at the preview format's bits per pixel divided by 8,
            // using integer division. For NV21, 12 bits gives 1 byte, so a 1440x1080 preview gets
            // 1440*1080*1*3 = 4,665,600 bytes.
            int bytesPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8;
            byte[] buffer = new byte[previewSize.width * previewSize.height * bytesPerPixel * 3];
            camera.setParameters(parameters);
            camera.addCallbackBuffer(buffer);
            // The engine is set up after the camera parameters and before startPreview, so the
            // first delivered frame finds the engine and its listener ready.
            onInitCamera(buffer.length);
            this.camera.startPreview();
            System.out.println("startPreview");
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that initCamera's handler closes the half-opened camera.
            throw e;
        }
    }

    /**
     * Runs on the thread that opened the camera, which is the UI thread through initCamera's post.
     * Frames are dropped while startDetect is false (a result is being handled or an image is
     * flipping) or detectTimeout is set, and null or one-byte buffers are ignored.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] buffer, Camera previewCamera) {
            if (!mContext.startDetect) return;
            if (mContext.detectTimeout) {
                return;
            }

            if (buffer == null || buffer.length <= 1) return;

            try {
                mContext.onPreviewBack(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * After a successful focus, cancelAutoFocus ends the one-shot cycle so the next focusOnRect or
     * handler request can start a new one. A failed focus is left as it is.
     */
    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera focusCamera) {
            if (success) {
                try {
                    focusCamera.cancelAutoFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 设置surfaceview的宽高
     *
     */
    void setCameraParameter(int rotation) {
        // There is nothing to size until openCamera has set cameraSize.
        if (cameraSize == null) return;

        System.out.println("surfaceView.getWidth() =" + surfaceView.getWidth());
        System.out.println("surfaceView.getHeight() =" + surfaceView.getHeight());

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        //按照比例设置 真实的高度
        int surfaceHeight = surfaceView.getWidth() * cameraSize.getWidth() / cameraSize.getHeight();
        System.out.println("i =" + surfaceHeight);
        // Height = view width × preview width / preview height, which keeps the 4:3 preview
        // undistorted in portrait. For example, a 1080-pixel-wide view with a 1440x1080 preview
        // gets 1080*1440/1080 = 1440.
        layoutParams.height = surfaceHeight;
        surfaceView.setLayoutParams(layoutParams);
        if (mOverlay != null) {

            // The ROI is a band at the top of the frame, with right = mPreviewHeight and bottom =
            // right*3/4; for 1440x1080 that gives (0, 0, 1080, 810).
            int right = mPreviewHeight;
            int bottom = right * 3 / 4;

            mSdk.setRoi(0, 0, right, bottom);

            //ROI区域在界面上的实际高度
            int realHeight = bottom * surfaceHeight / mPreviewWidth;
            // The ROI bottom is mapped to screen pixels (810*1440/1440 = 810 in that example). The
            // demo view's top margin is shifted by the difference between that height and
            // vBottom's top.
            int demoOffset = realHeight - vBottom.getTop();
            LinearLayout.LayoutParams demoParams = (LinearLayout.LayoutParams) vDemo.getLayoutParams();
            demoParams.topMargin = demoParams.topMargin- demoOffset;
            vDemo.setLayoutParams(demoParams);


            {
                mOverlay.setCameraPreviewRect(new Rect(surfaceView.getLeft(),
                        surfaceView.getTop(),
                        surfaceView.getRight(),
                        surfaceView.getBottom()));
                Rect guideRect = new Rect();
                // The engine fills guideRect with the on-screen guide frame for this surface size;
                // the overlay draws it with the display rotation.
                mSdk.getFrame(surfaceHeight, surfaceView.getWidth(), mPreviewWidth,
                        mPreviewHeight, mFrameOrientation, guideRect);
                mOverlay.setGuideAndRotation(guideRect, rotation);
                // The guide centre is scaled by mPreviewHeight / view width on both axes to give
                // preview pixels. For example, a centre of (540, 405) on a 1080-wide view with
                // mPreviewHeight 1080 stays (540, 405), giving focusRect (440, 305, 640, 505).
                int focusX = guideRect.centerX() * mPreviewHeight / surfaceView.getWidth();
                int focusY = guideRect.centerY() * mPreviewHeight / surfaceView.getWidth();
                if (focusRect == null) {
                    focusRect = new Rect();
                }
                focusRect.left = (focusX - 100);
                focusRect.top = (focusY - 100);
                focusRect.right = (focusX + 100);
                focusRect.bottom = (focusY + 100);
            }
        }
        // Restarts the preview after the layout change. The camera must be open, which is the case
        // when this follows openCamera.
        camera.startPreview();
    }

    void closeCamera() {
        // Marks the camera released first so that the worker and focusOnRect stop using it, then
        // detaches the callbacks before stopping and releasing. The finally block clears the field
        // even if one of the steps throws.
        isRelease = true;
        try {
            if (camera != null) {
                camera.autoFocus(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            camera = null;
        }
    }

    private void findView() {
        ivBackTitle = (ImageView) findViewById(R.id.iv_back_title);
        // The title's back arrow goes through onBackPressed, so it also asks for confirmation.
        ivBackTitle.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 onBackPressed();
             }
        });
        previewFrame = (FrameLayout) findViewById(R.id.preview);
        tvFrontAndBackTips = (TextView) findViewById(R.id.tv_front_back_tips);
        tvTakeCardTips = (TextView) findViewById(R.id.tv_take_card_tips);
        vFront = findViewById(R.id.v_front);
        vBack = findViewById(R.id.v_back);
        ivFront = (ImageView) findViewById(R.id.iv_front);

        vTips = findViewById(R.id.v_tips);
        vDetecting = findViewById(R.id.v_detecting);
        vBottom = findViewById(R.id.v_bottom);
        vFloat = findViewById(R.id.v_float);
        tvTipLongTime = (TextView) findViewById(R.id.tv_tip_long_time);
        ivFloat = (ImageView) findViewById(R.id.iv_float);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        vDemo = findViewById(R.id.tv_demo);
        tvRight = (TextView) findViewById(R.id.tv_right);
        checkBox = (CheckBox) findViewById(R.id.check_box_agree);

        mIbHelp = (ImageButton) findViewById(R.id.ib_right);
        // The help button starts hidden and uses a hardware layer for its rotation animation.
        mIbHelp.setVisibility(View.INVISIBLE);
        mIbHelp.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mIbHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        photoBtn = (TextView) findViewById(R.id.photo_btn);
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.photoBtnClick(v);
            }
        });

        int color = ContextCompat.getColor(this, R.color.ocr_manual_buttonTitleColor);
        String text = getResources().getString(R.string.super_emergency);
        SpannableString spannable = new SpannableString(text);
        // Colours the button text from the first occurrence of the marker phrase to the end. If
        // the phrase were missing, indexOf would return -1 and setSpan would throw, so the string
        // resource must contain it.
        int start = text.indexOf("点击拍照");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(colorSpan, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        photoBtn.setText(spannable);
    }

    private void showBackAnimator(final ImageView imageView) {
        // Scale = slot height / float image height. Scaling is about the centre, so the X move
        // subtracts width*(1-scale)/2 to line the scaled left edge up with vBack. For example, a
        // 600x150 image into a 100-high slot gives scale 0.667 and a correction of 100. Y moves by
        // half of the front height plus the float height.
        float scale = imageView.getHeight() * 1.0f / ivFloat.getHeight();
        float endDiffX = vBack.getLeft() - ivFloat.getLeft() - ivFloat.getWidth() * (1 - scale) / 2;
        int diffTop = vFront.getHeight();
        int diffBottom = vFloat.getHeight();
        ViewPropertyAnimator animate = vFloat.animate().translationX(endDiffX).translationY((diffBottom + diffTop) / 2).scaleX(scale).scaleY(scale);
        animate.setDuration(300);
        animate.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the slot shows the bitmap, and the float view is hidden and its
                // transform reset so the next fly-in starts from the same place. A reset requested
                // during the flight is then carried out.
                imageView.setImageBitmap(mContext.bmBack);
                mContext.ivFloat.destroyDrawingCache();
                mContext.vFloat.setVisibility(View.INVISIBLE);
                mContext.vFloat.setScaleX(1f);
                mContext.vFloat.setScaleY(1f);
                mContext.vFloat.setTranslationX(0f);
                mContext.vFloat.setTranslationY(0f);
                if (mContext.needResetImg) {
                    mContext.resetImageView();
                }
            }
        });
        animate.start();
    }

    private void showFrontAnimator(final ImageView imageView) {
        // Same flight as showBackAnimator, but aimed at vFront; when it ends it also stores
        // expendTimeStart.
        float scale = imageView.getHeight() * 1.0f / ivFloat.getHeight();
        int diffTop = vFront.getHeight();
        int diffBottom = vFloat.getHeight();
        float endDiffX = vFront.getLeft() - ivFloat.getLeft() - ivFloat.getWidth() * (1 - scale) / 2;
        ViewPropertyAnimator animate = vFloat.animate().translationX(endDiffX).translationY((diffBottom + diffTop) / 2).scaleX(scale).scaleY(scale);
        animate.setDuration(300);
        animate.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.setImageBitmap(mContext.bmFront);
                mContext.ivFloat.destroyDrawingCache();
                mContext.vFloat.setVisibility(View.INVISIBLE);
                mContext.vFloat.setScaleX(1f);
                mContext.vFloat.setScaleY(1f);
                mContext.vFloat.setTranslationX(0f);
                mContext.vFloat.setTranslationY(0f);
                mContext.expendTimeStart = new Date().getTime();
                if (mContext.needResetImg) {
                    mContext.resetImageView();
                }
            }
        });
        animate.start();
    }

    /**
     * Hooks from scanning to the UI. onEdgeUpdate arrives through HANDLE_ROI_UPDATE after each
     * detection pass, onCardDetected through HANDLE_ROI_DETECTED, and onFirstFrame from
     * onPreviewBack.
     */
    interface ScanCallBack {
        void onCardDetected(DetectionInfo info);

        void onEdgeUpdate(DetectionInfo info);

        void onFirstFrame(int orientation);
    }

    /**
     * 重置翻转
     *
     * @param imageView
     * @param resId
     */

    private void resetImageAnimation(final ImageView imageView, final int resId, final View v1, final View v2) {
        // 计算中心点
        final float centerX = imageView.getWidth() / 2.0f;
        final float centerY = imageView.getHeight() / 2.0f;

        // resetImg marks the flip as running so that resetImageView defers. The first half turns
        // the image 0→90° about the Y axis until it is edge-on; the image is then swapped, and the
        // second half turns 270→360°, so the new picture appears as one continuous turn.
        resetImg = true;
        Animation firstHalf = new Rotate3dAnimation(0, 90, centerX, centerY, 0, Rotate3dAnimation.ROTATE_Y_AXIS, false);
        firstHalf.setDuration(300);
        firstHalf.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setImageResource(resId);
                Animation secondHalf = new Rotate3dAnimation(270, 360, centerX, centerY, 0, Rotate3dAnimation.ROTATE_Y_AXIS, true);
                secondHalf.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mContext.resetImg = false;
                        // Detection is enabled again only when the flip ends, and a reset
                        // requested during the flip leads to rescan rather than another flip.
                        mContext.startDetect = true;
                        if (mContext.needResetImg) {
                            mContext.needResetImg = false;
                            mContext.rescan();
                        }
                    }
                });
                secondHalf.setDuration(300);
                imageView.startAnimation(secondHalf);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(firstHalf);
    }

    private void initLayout() {
        // Builds the preview stack in code, with the surface view below the overlay and both
        // filling previewFrame. mSurfaceCallback ties opening and closing the camera to the
        // surface's lifetime.
        surfaceView = new SurfaceView(this);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewFrame.addView(surfaceView, surfaceView.getLayoutParams());
        mOverlay = new OverlayView(this, null);
        mOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewFrame.addView(mOverlay);
        SurfaceHolder mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        // The prompt names the ID card type.
        tvTakeCardTips.setText(getString(R.string.super_take_card, getString(R.string.super_id_card)));
        vBack.setVisibility(View.VISIBLE);
    }

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            System.out.println("mSurfaceCallback surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            System.out.println("mSurfaceCallback surfaceCreated");
            // A new surface opens the camera through initCamera, provided isSurfaceViewPost allows
            // it.
            mContext.initCamera(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            System.out.println("mSurfaceCallback surfaceDestroyed");
            // Losing the surface releases the camera at once, so another screen, such as the
            // manual photo activity, can open it.
            mContext.closeCamera();
        }
    };

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created on the UI thread in onCreate, so every message runs there. It turns messages
        // from the worker thread, the OCR listener and timers into UI actions.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent for card type 1: shows the back image, clears the edge state and
                    // uploads the back.
                    case SWITCH_SELECT_BACK:
                        mContext.showFloatBackPare();
                        mContext.isManual = false;
                        System.out.println("10002= 开始去解析身份证正面信息");
                        mContext.resetDInfo();
                        onBackSend(true);
                        break;
                    // Sent for card type 0 or -1: hides the agreement, shows the front, clears the
                    // edge state and uploads the front.
                    case SWITCH_SELECT:
                        mContext.hideAgreeLayout();
                        mContext.showFloatFront();
                        mContext.isManual = false;
                        System.out.println("10002= 开始去解析身份证人像信息");
                        mContext.resetDInfo();
                        onFrontSend(true);
                        break;
                    case 95:
                        System.out.println("OcrFragment:ImageTo:\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                        break;
                    case HANDLE_GO_TO_AUTOFOCUS: //摄像头聚焦
                        // Ignored if the camera has been closed in the meantime.
                        if (mContext.camera == null) {
                            break;
                        }
                        try {
                            mContext.camera.autoFocus(mContext.mAutoFocusCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case HANDLE_ROI_UPDATE:
                        mContext.scanCallBack.onEdgeUpdate(mContext.dInfo); //更新边框提示
                        break;
                    case HANDLE_ROI_DETECTED:
                        mContext.scanCallBack.onCardDetected(mContext.dInfo); //展示边框
                        break;
                    case HANDLE_TIPS_LIGHT_DARK: //提示亮度太暗了
                        // The dark-light tip is shown only while detection is active, so it does
                        // not appear during an upload or a flip.
                        if (mContext.startDetect) {
                            mContext.showTipMessage(SuperActivity.this.mContext.getStringSafely(R.string.super_to_dark));
                        }
                        break;
                    case HANDLE_TIPS_ERROR: //提示扫描错误

                        // The error tip depends on the side being scanned.
                        if (mContext.isScanningFront) {
                            mContext.showTipMessage(SuperActivity.this.mContext.getStringSafely(R.string.super_id_scan_front));
                        } else {
                            mContext.showTipMessage(SuperActivity.this.mContext.getStringSafely(R.string.super_id_scan_back));
                        }
                        break;
                }
            }
        };
    }

    private Runnable longTimeTask;

    private Runnable getLongTask() {
        // Builds a task that starts the help-icon animation when it runs.
        return new Runnable() {
            @Override
            public void run() {
                mContext.startAnimation();
            }
        };
    }

    private void showTipFlip() {
        tvFrontAndBackTips.setText(getStringSafely(R.string.super_take_back));
    }

    private void initData() {
        // Clears any earlier OCR result and reads the optional mobile and memberId extras, which
        // every upload sends. Missing extras leave both as empty strings.
        net = new ApiClient();
        OcrResultHolder.result = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("mobile")) {
                this.mobile = getIntent().getExtras().getString("mobile");
            }
            if (getIntent().getExtras().containsKey("memberId")) {
                this.memberId = getIntent().getExtras().getString("memberId");
                System.out.println("memberId=" + this.memberId);
            }
        }
    }

    private void initAnimation() {
        // A linear full turn in 800 ms, restarted endlessly until stopAnimation.
        rotateAnimator = ObjectAnimator.ofFloat(mIbHelp, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(800L);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.super_fragment_idcard);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Set before everything below, because the inner classes reach the activity's fields
        // through mContext.
        mContext = this;
        initData();
        findView();

        initLayout();
        // The order matters: the layout creates surfaceView before initSdk, and initHandler runs
        // before any frame can arrive, because frames need the camera, which opens only after
        // permission is granted.
        initSdk();
        initHandler();
        initAnimation();

        // The camera permission gates the camera. Denial finishes the activity; a grant calls
        // initCamera, whose flag prevents a second open if surfaceCreated already opened it.
        permissionTools = new PermissionTools.Builder(this)
                .setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(int requestCode,
                                                    List<String> deniedList) {
                        finish();
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode,
                                                     List<String> grantedList) {
                        System.out.println("onPermissionsGranted");
                        initCamera(mContext.surfaceView.getHolder());
                    }
                }).setRequestCode(111).build();
        permissionTools.requestPermissions(Manifest.permission.CAMERA);
    }

    public void agreeChange(boolean isChange) {
        // Ticking the agreement shows the prompt for the current side and the preview. Unticking
        // hides the preview and shows the no-agreement prompt.
        checkBox.setChecked(isChange);
        if (isChange) {
            opCamera = false;
            tvTakeCardTips.setVisibility(View.VISIBLE);
            if (isScanningFront) {
                tvFrontAndBackTips.setText(R.string.super_take_front);
            } else {
                showTipFlip();
            }
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            tvTakeCardTips.setVisibility(View.GONE);
            tvFrontAndBackTips.setText(R.string.super_no_agree);
            // A fresh DetectionInfo replaces the one the worker writes to, so the overlay's old
            // edges disappear.
            if (dInfo != null) {
                dInfo = new DetectionInfo();
                mOverlay.setDetectionInfo(this.dInfo);
            }
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handed to resetFocusScore when switching to the back; 0 lets the device model decide.
     */
    private float serverFocusScore = 0.0f;
    private String mobile = "";
    private String memberId = "";
    private ApiClient net;

    /**
     * The engine calls this when cardDet accepts a card, and the branch depends on dInfo.cardType.
     * Type 1 (back) and types 0 and -1 (front) stop detection, keep bitmaps made with createBitmap
     * from the engine's images, and post the switch message so the UI work runs on the UI thread.
     */
    OCR.OcrDetListener ocrDetListener = new OCR.OcrDetListener() {
        @Override
        public boolean detSuccess(int type, Bitmap bitmap, Bitmap faceBitmap, float score1, float score2, float score3) {
            System.out.println("ocrDetListener detSuccess：cardType=" + SuperActivity.this.mContext.dInfo.cardType);
            switch (SuperActivity.this.mContext.dInfo.cardType) {
                case 1:
                    SuperActivity.this.mContext.startDetect = false;
                    // A previous back bitmap is recycled before it is replaced.
                    if (SuperActivity.this.mContext.bmBack != null && !SuperActivity.this.mContext.bmBack.isRecycled()) {
                        SuperActivity.this.mContext.bmBack.recycle();
                    }
                    SuperActivity.this.mContext.bmBack = Bitmap.createBitmap(bitmap);
                    SuperActivity.this.mContext.mHandler.sendEmptyMessage(SuperActivity.this.mContext.SWITCH_SELECT_BACK);
                    break;
                case -1:
                case 0:
                    SuperActivity.this.mContext.startDetect = false;
                    SuperActivity.this.mContext.dInfo.frontBitmap = Bitmap.createBitmap(bitmap);
                    SuperActivity.this.mContext.dInfo.frontFaceBitmap = Bitmap.createBitmap(faceBitmap);
                    SuperActivity.this.mContext.bmFront = Bitmap.createBitmap(bitmap);
                    SuperActivity.this.mContext.mHandler.sendEmptyMessage(SuperActivity.this.mContext.SWITCH_SELECT);
                    break;
            }
            return true;
        }

        @Override
        public void detSuccessScore(float score1, float score2, float score3) {
            System.out.println("ocrDetListener detSuccessScore");
        }
    };
    private ScanCallBack scanCallBack = new ScanCallBack() {
        /**
         * 检测到身份证信息
         * @param info
         */
        @Override
        public void onCardDetected(DetectionInfo info) {
            System.out.println("scanCallBack onCardDetected");
        }

        /**
         * 检测到身份证的边框
         * @param info
         */
        @Override
        public void onEdgeUpdate(DetectionInfo info) {
            // The overlay is updated only when the engine reports a detection; otherwise it keeps
            // the edges it last drew.
            if (SuperActivity.this.dInfo.detected()) {
                mContext.mOverlay.setDetectionInfo(SuperActivity.this.dInfo);
            }
        }

        @Override
        public void onFirstFrame(int orientation) {
            System.out.println("scanCallBack onFirstFrame");

        }
    };


    @Override
    public void run() {
        // Worker loop. A frame is processed only when frameIndex has moved past threadIndex;
        // otherwise the thread sleeps for 10 ms.
        while (isRunning) {
            // The unlocked check only decides whether to take the lock; the copy inside it is what
            // counts. For example, if frames 5, 6 and 7 arrive during one detection, frameIndex is
            // 7, so the next pass copies only frame 7 and sets threadIndex to 7.
            if (threadIndex < frameIndex && latestFrame != null) {
                synchronized (threadLock) {
                    byte[] frame = latestFrame;
                    if ((frame != null) && (frame.length > 0)) {
                        if (dataBuffer == null) {
                            dataBuffer = new byte[frame.length];
                        }
                        System.arraycopy(frame, 0, dataBuffer, 0, frame.length);
                    }
                    threadIndex = frameIndex;
                }
                // Read once, so a concurrent onDestroy cannot null it between the check and the
                // call; detection holds the engine's lock, under which onDestroy releases it.
                OCR sdk = mSdk;
                if (sdk == null) {
                    return;
                }
                // With a sensor orientation of 270, the frame is rotated 180° into a new array
                // before detection; other orientations use dataBuffer as it is.
                byte[] bytes = cameraOrientation == 270 ? rotateYUV420Degree180(dataBuffer, SuperActivity.mPreviewWidth, SuperActivity.mPreviewHeight) : dataBuffer;
                boolean detected;
                synchronized (sdk) {
                    // isRunning is checked again under the engine lock. onDestroy clears it before
                    // taking the same lock to release the engine, so no detection starts on a
                    // released engine.
                    if (!isRunning) {
                        return;
                    }
                    detected = sdk.cardDet(bytes, SuperActivity.mPreviewWidth,
                            SuperActivity.mPreviewHeight, dInfo, minFocusScore, 0);
                }
                // Time since all four edges were first seen; it is 0 until then.
                final long expendTime = scannerWaitTime > 0 ? System.currentTimeMillis() - scannerWaitTime : 0L;
                // The timer starts only while startDetect is true, so edges seen during an upload
                // do not start it.
                if (0 == scannerWaitTime) {
                    // 四条边都检测到时开始计时
                    if (dInfo.leftEdge && dInfo.topEdge && dInfo.rightEdge && dInfo.bottomEdge && startDetect) {
                        scannerWaitTime = System.currentTimeMillis();
                    }
                }

                // After 10 s of edge lock without an accepted card, a threshold above 35 (such as
                // 45 for listed models) drops to 35; thresholds of 35 or less stay as they are.
                if (scannerWaitTime > 0 && (expendTime >= 10000) && (minFocusScore > 35)) {
                    minFocusScore = 35;
                }

                // Ends the thread once onDestroy has cleared the handler.
                if (mHandler == null) {
                    return;
                }
                //            ROI:感兴趣区域
                if (scanCallBack != null) {//ROI显示
                    this.mHandler.sendEmptyMessage(HANDLE_ROI_UPDATE);//显示边框
                }
                // 当边框已经被检测到的时候
                if (dInfo.detected()) {
                    //首次提示时间较短
                    long tipsInterval = this.isFirstTips ? 3000L : TIP_SLIP_TIME;
                    // lightType 1 gives no tip. Otherwise, with usable light and no focus needed,
                    // a failed detection shows the scan-error tip: at once on the first pass,
                    // while tipsTime is 0, and after that at most once per tipsInterval.
                    switch (dInfo.lightType) {
                        case 1:
                            break;
                        default:
                            if (dInfo.lightType != -1 && !dInfo.isNeedFocus) {

                                if (!detected) {
                                    if (0 != tipsTime) {
                                        if (System.currentTimeMillis() - tipsTime >= tipsInterval) {
                                            isFirstTips = false;
                                            tipsTime = System.currentTimeMillis();
                                            mHandler.sendEmptyMessage(HANDLE_TIPS_ERROR);//提示错误
                                        }
                                    } else {
                                        isFirstTips = false;
                                        tipsTime = System.currentTimeMillis();
                                        mHandler.sendEmptyMessage(HANDLE_TIPS_ERROR);//提示错误
                                    }
                                }
                            } else {
                                // When lightType is -1 or focus is needed, the first pass only
                                // starts the timer, and the dark-light tip then repeats once per
                                // tipsInterval. For example, with the timer started at t, the tip
                                // comes at t+3000 while isFirstTips is still set, or at t+4500
                                // otherwise.
                                if (0 != tipsTime) {

                                    if (System.currentTimeMillis() - tipsTime >= tipsInterval) {
                                        isFirstTips = false;
                                        tipsTime = System.currentTimeMillis();
                                        mHandler.sendEmptyMessage(HANDLE_TIPS_LIGHT_DARK); //提示光线太暗
                                    }

                                } else {
                                    tipsTime = System.currentTimeMillis();
                                }


                            }
                            break;
                    }

                }
                // A focus request follows every pass that needs focus; focusOnRect's 1500 ms
                // throttle limits how often one actually starts.
                if ((dInfo.isNeedFocus) && (!isRelease)) {
                    focusOnRect(camera, focusRect);
                }
                // Skips the sleep, so a frame that arrived during detection is handled at once.
                continue;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void photoBtnClick(View v) {
        // Ignored while a result is being handled or the manual camera is already open. The
        // preview camera is closed so that CameraPortraitActivity can open it.
        if (!startDetect || opCamera) {
            return;
        } else {
            opCamera = true;
            closeCamera();
            Intent intent = new Intent(mContext, CameraPortraitActivity.class);
            intent.putExtra("isFront", isScanningFront);
            // The side is passed on, and the photo comes back to onActivityResult under request
            // code 99.
            startActivityForResult(intent, 99);
        }
    }

    /**
     * Request 99 returns the captured image bytes, read only on RESULT_OK. Whatever the result, an
     * autofocus message (HANDLE_GO_TO_AUTOFOCUS) is scheduled 1 s later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode == " + requestCode);
        System.out.println("resultCode == " + resultCode);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            byte[] bytes = data.getByteArrayExtra("bytes");
            onManualPhoto(bytes);
        }
        mHandler.sendEmptyMessageDelayed(HANDLE_GO_TO_AUTOFOCUS, 1000);

    }

    private void onManualPhoto(byte[] bytes) {
        try {
            // Decoding and stopping detection come first. Exceptions at any later step are printed
            // and do not reach the caller.
            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            startDetect = false;
            isManual = true;
            if (isScanningFront) {
                // The front keeps its own decode as bmFront, so bm is used only for the face
                // search.
                bmFront = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                //人像面
                //去标出人脸
                FaceUtil.init(this);
                int width = bm.getWidth();
                int height = bm.getHeight();

                // The face is searched for in the right half of the photo; for a 1000x630 photo
                // that is Rect(500, 0, 1000, 630).
                Rect rect = new Rect(width / 2, 0, width, height);
                Bitmap resultBitmap = FaceUtil.findFaceInBitmap1(bm, rect);
                // 在裁出的人脸图上再检测一次，检测不到则视为无效
                if (resultBitmap != null) {
                    // A face found in the region counts only if it is found again inside the
                    // cropped image.
                    Bitmap faceInCrop = FaceUtil.findFaceInBitmap1(resultBitmap, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()));
                    if (faceInCrop == null) {
                        resultBitmap = null;
                    }
                }
                // If no confirmed face was found, the same region is searched again with the 180
                // argument.
                if (resultBitmap == null) {
                    resultBitmap = FaceUtil.findFaceInBitmap1(bm, 180, rect);
                    if (resultBitmap != null) {
                        Bitmap faceInCrop = FaceUtil.findFaceInBitmap1(resultBitmap, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()));
                        if (faceInCrop == null) {
                        }
                    }
                }
                hideAgreeLayout();
                ivFront.setImageBitmap(bmFront);
                tvTipLongTime.setVisibility(View.GONE);
                System.out.println("【mPresenter.a(localBitmap1, localBitmap2)】");
                onFrontSend(true);
            } else {
                // 反面
                if (bmBack != null && !bmBack.isRecycled()) {
                    // The previous back bitmap is recycled before bm takes its place.
                    bmBack.recycle();
                }
                bmBack = bm;
                ivBack.setImageBitmap(bm);
                tvTipLongTime.setVisibility(View.GONE);
                isScanningFront = false;
                System.out.println("【mPresenter.a(localBitmap1)】");
                onBackSend(true);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through a confirmation dialog instead of closing the screen at once.
        showConfirmDialog();
    }

    private void returnData(boolean isSuccess) {
        // Ends the screen; the merged OCR data stays in OcrResultHolder.result.
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the worker loop first, then releases the engine under its own lock so the release
        // cannot overlap a cardDet call. Clearing the handler afterwards makes a worker that is
        // still running exit at its null check.
        isRunning = false;
        if (mSdk != null) {
            mSdk.setOcrDetListener(null);
            synchronized (mSdk) {
                if (isOcrInitialize) {
                    mSdk.release();
                    isOcrInitialize = false;
                }
            }
            mSdk = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();

    }

    /**
     * Reference to this activity, set in onCreate; the anonymous classes reach the activity's
     * fields and methods through it.
     */
    private SuperActivity mContext;

    private void showConfirmDialog() {
        String messageText = getResources().getString(R.string.ocr_alert_text);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside it. The positive button only closes
        // the dialog and scanning continues; the negative button ends the activity.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.super_dialog_title));
        builder.setMessage(messageText);
        builder.setPositiveButton(getResources().getString(R.string.super_dialog_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.super_dialog_negative),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        returnData(false);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void resetDInfo() {
        // Clears the four edge flags and the edge-lock timer so that the next side starts timing
        // from zero; the other DetectionInfo fields are kept.
        dInfo.bottomEdge = false;
        dInfo.rightEdge = false;
        dInfo.topEdge = false;
        dInfo.leftEdge = false;
        scannerWaitTime = 0;
    }

    private void resetFocusScore(float focusScore) {
        /**
         * 默认使用最小的
         */
        minFocusScore = 29.5f;
        /**
         *  参数为0时按机型决定；高于默认值则使用这个值，低于默认值则无效
         */
        if (0.0f == focusScore) {
            // Examples: 0 on a listed model gives 45 and on any other model 29.5; 20 gives 29.5;
            // 40 gives 40.
            List<String> strings = Arrays.asList(getResources().getStringArray(R.array.super_mobile_model));
            if (strings.contains(Build.MODEL)) {
                minFocusScore = 45.0f;
            } else {
                minFocusScore = 29.5f;
            }
        } else if (focusScore <= 29.5f) {
            minFocusScore = 29.5f;
        } else {
            minFocusScore = focusScore;
        }

    }

    private void showTipMessage(String msg) {
        // Enables the help button, shows the text 1 ms later and hides it 1500 ms after that.
        // Overlapping tips each schedule their own hide, so an earlier hide can cut a later tip
        // short.
        mIbHelp.setEnabled(true);
        mIbHelp.setClickable(true);

        tvTipLongTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.tvTipLongTime.setText(msg);
                mContext.tvTipLongTime.setVisibility(View.VISIBLE);
                mContext.tvTipLongTime.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContext.tvTipLongTime.setVisibility(View.GONE);
                    }
                }, TIP_LONG_TIME);
            }
        }, 1);
    }

    private void rescan() {
        // Restarts the tip timer with the longer interval and sets engine type 0 for the front or
        // 1 for the back. Every upload failure and the switch to the back call this.
        isFirstTips = false;
        tipsTime = System.currentTimeMillis();
        int type = 0;
        if (isScanningFront) {
            type = 0;
        } else {
            type = 1;
        }
        // mSdk must be non-null here, which holds between initSdk and onDestroy.
        mSdk.setType(type);
    }

    /**
     * 将YUV420数据旋转180度
     */
    private static byte[] rotateYUV420Degree180(byte[] data, int imageWidth, int imageHeight) {
        // The Y plane (width*height bytes) is reversed byte by byte. For a 4x2 frame, size is 8,
        // the output has 12 bytes, and Y bytes 0..7 come out as 7..0. Only the first size*3/2
        // bytes of data are read.
        int size = imageWidth * imageHeight;
        byte[] restParamArray = new byte[size * 3 / 2];
        int counter = 0;
        for (int i = size - 1; i >= 0; i--) {
            restParamArray[counter++] = data[i];
        }
        // The interleaved chroma plane is reversed in pairs, keeping the byte order within each
        // pair. For 4x2, chroma bytes 8..11 come out as 10, 11, 8, 9.
        int i = size * 3 / 2 - 1;
        while (i >= size) {
            restParamArray[counter++] = data[i - 1];
            restParamArray[counter++] = data[i];
            i -= 2;
        }
        return restParamArray;
    }

    public void onFrontSend(boolean isSuccess) {

        // Runs only when a front bitmap exists and the front is still being scanned. The image
        // goes through save, compression, encoding and upload, and each failure stage gives the
        // tip code a different number in brackets: 0 save, 1 compression, 2 encode or send, 3
        // network, 4 server reject.
        if (bmFront == null) {
            return;
        }
        if (mContext.isScanningFront) {
            String filesDir = getFilesDir().getAbsolutePath() + File.separator + "zzb" + File.separator;
            try {
                //首先保存图片
                File dir = new File(filesDir);
                if (!dir.exists()) {

                    dir.mkdirs();
                }
                // The file name is fixed, so each attempt overwrites the last.
                File file = new File(filesDir + "1");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is written as a JPEG at quality 100; Luban then produces the smaller
                // file that is uploaded.
                bmFront.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();
                bufferedOutputStream.write(bytes);
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Stops silently if the file was not written.
                if (!FileUtil.isFileExists(file)) {
                    return;
                }
                // Files under 100 KB are left uncompressed, and the predicate skips empty paths
                // and GIFs. The compressed file is encoded and sent as type "1" with memberId and
                // mobile.
                Luban.with(this).load(filesDir + "1").ignoreBy(100).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        try {
                            String encodedImage = FileEncodeUtil.encodeToString(file);
                            net.imageOcrDiscern("1", encodedImage, memberId, mobile).subscribe(new com.zhouyou.http.subsciber.ProgressSubscriber<ImageOCRBean>(SuperActivity.this) {
                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                    SuperActivity.this.ErrorTips(e.getMessage());
                                    mContext.showTipMessage("410004(3):" + mContext.getStringSafely(R.string.super_detect_failed));
                                    mContext.startAnimation();
                                    mContext.rescan();
                                    mContext.resetImageView();
                                }

                                @Override
                                public void onNext(ImageOCRBean imageOCRBean) {
                                    // Success needs two levels: a true return code in the response
                                    // head, and a body code equal to "200" ignoring case. Each
                                    // failure shows the server's own message and rearms scanning.
                                    if (imageOCRBean.getRspHead().getRetCode()) {
                                        if (imageOCRBean.getReqBody().getCode().equalsIgnoreCase("200")) {
                                            // The front data becomes the base result; the back
                                            // upload later adds its fields to it.
                                            OcrResultHolder.result = imageOCRBean.getReqBody().getData();
                                            mContext.switchBackCard();
                                        } else {
                                            ErrorTips(imageOCRBean.getReqBody().getMsg());
                                            mContext.showTipMessage("410004(4):" + mContext.getStringSafely(R.string.super_detect_failed));
                                            mContext.startAnimation();
                                            mContext.rescan();
                                            mContext.resetImageView();
                                        }
                                    } else {
                                        ErrorTips(imageOCRBean.getRspHead().getRetMsg());
                                        mContext.showTipMessage("410004(4):" + mContext.getStringSafely(R.string.super_detect_failed));
                                        mContext.startAnimation();
                                        mContext.rescan();
                                        mContext.resetImageView();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            T.showShort("图片异常请重试");
                            mContext.showTipMessage("410004(2):" + mContext.getStringSafely(R.string.super_detect_failed));
                            mContext.startAnimation();
                            mContext.rescan();
                            mContext.resetImageView();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showShort("图片异常请重试");
                        mContext.showTipMessage("410004(1):" + mContext.getStringSafely(R.string.super_detect_failed));
                        mContext.startAnimation();
                        mContext.rescan();
                        mContext.resetImageView();
                    }
                }).launch();
            } catch (Exception e) {
                mContext.showTipMessage("410004(0):" + mContext.getStringSafely(R.string.super_detect_failed));
                mContext.startAnimation();
                mContext.rescan();
                mContext.resetImageView();
            }
        }
    }

    private void switchBackCard() {
        // Switches to the back: detection starts again, rescan sets engine type 1, the focus
        // threshold is chosen, the prompt changes and autofocus follows 1 s later.
        isScanningFront = false;
        startDetect = true;
        rescan();
        resetFocusScore(this.serverFocusScore);
        showTipFlip();
        mHandler.sendEmptyMessageDelayed(HANDLE_GO_TO_AUTOFOCUS, 1000);
    }

    public void onBackSend(boolean isSuccess) {
        // Same pipeline as onFrontSend with file "2" and type "2", but without a side check. The
        // bracketed numbers in the tips mark the same failure stages.
        if (bmBack == null) {
            return;
        }
        System.out.println("结束当前 返回");

        String filesDir = getFilesDir().getAbsolutePath() + File.separator + "zzb" + File.separator;
        try {
            //首先保存图片
            File dir = new File(filesDir);
            if (!dir.exists()) {

                dir.mkdirs();
            }
            File file = new File(filesDir + "2");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmBack.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] bytes = stream.toByteArray();
            bufferedOutputStream.write(bytes);
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!FileUtil.isFileExists(file)) {
                return;
            }
            Luban.with(this).load(filesDir + "2").ignoreBy(100).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                }
            }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {

                    try {
                        String encodedImage = FileEncodeUtil.encodeToString(file);
                        net.imageOcrDiscern("2", encodedImage, memberId, mobile).subscribe(new com.zhouyou.http.subsciber.ProgressSubscriber<ImageOCRBean>(SuperActivity.this) {
                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                ErrorTips(e.getMessage());
                                mContext.showTipMessage("410004(3):" + mContext.getStringSafely(R.string.super_detect_failed));
                                mContext.startAnimation();
                                mContext.rescan();
                                mContext.resetImageView();
                            }

                            @Override
                            public void onNext(ImageOCRBean imageOCRBean) {
                                if (imageOCRBean.getRspHead().getRetCode()) {
                                    if (imageOCRBean.getReqBody().getCode().equalsIgnoreCase("200")) {
                                        // Without a front result, the back data becomes the
                                        // result. Otherwise only the issuing authority and the
                                        // start and end dates are copied into the front result,
                                        // and its other fields are kept.
                                        ImageOCRBeanData result = OcrResultHolder.result;
                                        if (result == null) {
                                            OcrResultHolder.result = imageOCRBean.getReqBody().getData();
                                        } else {
                                            result.setAuthority(imageOCRBean.getReqBody().getData().getAuthority());
                                            OcrResultHolder.result.setStartDate(imageOCRBean.getReqBody().getData().getStartDate());
                                            OcrResultHolder.result.setEndDate(imageOCRBean.getReqBody().getData().getEndDate());
                                        }
                                        // The activity finishes only after a successful back
                                        // result.
                                        SuperActivity.this.returnData(true);
                                    } else {
                                        ErrorTips(imageOCRBean.getReqBody().getMsg());
                                        mContext.showTipMessage("410004(4):" + mContext.getStringSafely(R.string.super_detect_failed));
                                        mContext.startAnimation();
                                        mContext.rescan();
                                        mContext.resetImageView();
                                    }
                                } else {
                                    ErrorTips(imageOCRBean.getRspHead().getRetMsg());
                                    mContext.showTipMessage("410004(4):" + mContext.getStringSafely(R.string.super_detect_failed));
                                    mContext.startAnimation();
                                    mContext.rescan();
                                    mContext.resetImageView();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showShort("图片异常请重试");
                        mContext.showTipMessage("410004(2):" + mContext.getStringSafely(R.string.super_detect_failed));
                        mContext.startAnimation();
                        mContext.rescan();
                        mContext.resetImageView();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    T.showShort("图片异常请重试");
                    mContext.showTipMessage("410004(1):" + mContext.getStringSafely(R.string.super_detect_failed));
                    mContext.startAnimation();
                    mContext.rescan();
                    mContext.resetImageView();
                }
            }).launch();
        } catch (Exception e) {
            mContext.showTipMessage("410004(0):" + mContext.getStringSafely(R.string.super_detect_failed));
            mContext.startAnimation();
            mContext.rescan();
            mContext.resetImageView();
        }
    }

    public String getStringSafely(int stringId) {
        // Returns an empty string if the resource lookup throws.
        String text = "";
        try {
            text = getString(stringId);
        } catch (Exception e) {
        }
        return text;
    }

    public void setAgreeText(TextView v) {
        int color = ContextCompat.getColor(this, R.color.ocr_agreement_buttonTitleColor);
        String text = getResources().getString(R.string.super_agreement_new_version);
        SpannableString spannable = new SpannableString(text);
        // Colours the text from the first occurrence of the marker phrase to the end. The resource
        // must contain the phrase, or setSpan receives -1 and throws.
        int start = text.indexOf("用户协议");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannable.setSpan(colorSpan, start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(spannable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Forwards the result so PermissionTools can call the grant or deny callback set up in
        // onCreate.
        permissionTools.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the manual-photo and camera-open guards, so after returning from
        // CameraPortraitActivity both can run again, and stops the help icon's rotation.
        opCamera = false;
        isSurfaceViewPost = false;
        stopAnimation();
    }
}
