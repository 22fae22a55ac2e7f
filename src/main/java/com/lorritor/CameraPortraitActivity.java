/*
 * Portrait photo screen that captures one picture and returns a cropped image to the calling
 * activity. Creating the surface opens the camera. initParameters then picks picture and preview
 * sizes, sizes the SurfaceView and bottom bar, and draws a 1.6:1 guide rectangle on the overlay.
 * The shutter takes a JPEG, keeps it in bundle, closes the camera and slides the retake and
 * confirm buttons apart. Confirm decodes, rotates and crops that JPEG to the guide area and hands
 * it back through setResult. sizePic, guideRect and mCameraOrientation are filled during camera
 * setup and read by returnPicture, so confirm only works after a preview has been set up.
 */
package com.lorritor;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lorritor.ui.OverlayView;
import com.lorritor.utils.NotchInScreenUtils;
import com.lorritor.utils.Utils;
import com.zenrora.faceRecognition.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类描述：拍照页面(竖屏)
 */
public class CameraPortraitActivity extends Activity {

    /**
     * Extra system UI bit ORed in by setOPPOStatusBarTextColor on Lollipop devices below
     * Marshmallow.
     */
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;
    private TextView re_takePicture;
    /**
     * Read from the "isFront" intent extra in onCreate. It picks the tip text and which shutter
     * counter is incremented.
     */
    private boolean isFront = true;//是否是正面拍照
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private Camera camera;
    private Camera.Parameters parameters;
    private ImageButton takePicture;
    private Camera.Size sizePic;
    private TextView ok_takePicture;
    private TextView front_tip;
    private Bundle bundle;
    private FrameLayout previewFrame;
    private OverlayView mOverlay;
    private Rect guideRect;

    /**
     * Counts accepted shutter presses for the front side; onDestroy reads it into a local.
     */
    private int frontTakePhotoCount;

    private int backTakePhotoCount;

    private long start_time;
    /**
     * Preview rotation from setCameraDisplayOrientation, reused by returnPicture to turn the saved
     * JPEG.
     */
    private int mCameraOrientation = 0;//相机角度
    private View lyt_bottom;


    /**
     * Sorts the supported sizes widest first and keeps the widest only as a fallback. It returns
     * the first later size that is at least 640 wide and exactly 4:3. For 4000x3000, 1920x1080 and
     * 1280x960 it returns 1280x960, because the widest entry is never itself tested. It returns
     * null when the list is empty.
     */
    private Camera.Size getPicSize(Camera.Parameters params) {
        List<Camera.Size> sizeList = params.getSupportedPictureSizes();
        Collections.sort(sizeList, new Comparator<Camera.Size>() {

            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                // Descending by width, which puts the largest size first.
                return rhs.width - lhs.width;
            }
        });
        Camera.Size widest = null;
        for (Camera.Size size : sizeList) {
            if (widest == null) {
                widest = size;
            } else {
                if (size.width >= 640 && ((size.width * 3) == (size.height * 4))) {
                    return size;
                }
            }
        }
        return widest;
    }

    /**
     * Same selection as getPicSize without the 640 minimum. For 1920x1080, 1440x1080 and 640x480
     * it returns 1440x1080, and it falls back to the widest size when no later size is 4:3.
     */
    private Camera.Size getPreSize(Camera.Parameters params, Camera.Size sizePic) {
        float picWidth = Float.valueOf(sizePic.width);
        float picHeight = Float.valueOf(sizePic.height);

        List<Camera.Size> sizeList = params.getSupportedPreviewSizes();

        Collections.sort(sizeList, new Comparator<Camera.Size>() {

            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return rhs.width - lhs.width;
            }
        });
        Camera.Size widest = null;

        for (Camera.Size size : sizeList) {
            if (widest == null) {
                widest = size;
            } else {
                if (size.width * 3 == size.height * 4) {
                    return size;
                }
            }
        }
        return widest;
    }

    /**
     * True while the result buttons slide apart, and set only by mAnimatorListener. Confirm and
     * retake ignore taps while it is set.
     */
    private boolean isAnimating = false;


    /**
     * Reads surfaceView's current width and position, so it only gives sensible sizes after
     * layout. openCamera calls it from surfaceCreated.
     */
    private void initParameters() {
        if (camera != null) {
            parameters = camera.getParameters();
            this.sizePic = getPicSize(parameters);
            Camera.Size preSize = getPreSize(parameters, sizePic);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setPreviewSize(preSize.width, preSize.height);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();


            // Preview sizes are landscape while the screen is portrait, so height is width times
            // the preview's width/height ratio. A 1080-wide view with a 1440x1080 preview becomes
            // 1440 tall.
            layoutParams.height = (int) (surfaceView.getWidth() * ((float) preSize.width / (preSize.height * 1.0)));
            layoutParams.width = surfaceView.getWidth();
            surfaceView.setLayoutParams(layoutParams);

            // With a notch, the bottom bar takes whatever height the preview leaves. For example,
            // 2340 screen pixels minus a 1440 preview leaves 900.
            if (NotchInScreenUtils.hasNotch(this)) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().heightPixels - layoutParams.height
                );
                lyt_bottom.setLayoutParams(linearParams); //使设置好的布局参数应用到底部控件
            }
            parameters.setPictureSize(sizePic.width, sizePic.height);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            int rotation = this.getWindowManager().getDefaultDisplay()
                    .getRotation();
            if (mOverlay != null) {
                mOverlay.setCameraPreviewRect(new Rect(surfaceView.getLeft(),
                        surfaceView.getTop(), surfaceView.getRight(),
                        surfaceView.getBottom()));
                // The guide spans the view minus 30 px on each side, at a 1.6:1 ratio, and is
                // centred vertically above lyt_bottom. With width 1080 and lyt_bottom's top at
                // 1440, the mask is 1020x637 with a top of 401, giving Rect(30, 401, 1050, 1038).
                int glassesMaskWidth = surfaceView.getWidth() - 60;
                int glassesMaskHeight = (int) (glassesMaskWidth / 1.6);

                int glassesMaskMarginTop = (lyt_bottom.getTop() - glassesMaskHeight) / 2;
                guideRect = new Rect(30, glassesMaskMarginTop, 30 + glassesMaskWidth,
                        glassesMaskMarginTop + glassesMaskHeight);
                mOverlay.setGuideAndRotation(guideRect, rotation);
            }
            // Any rejection of the parameters is ignored, so the preview still starts with
            // whatever the camera accepts.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {

            }
        }
    }

    /**
     * If opening fails, camera stays null and a toast is shown. The delayed focus is posted in
     * either case and checks camera again after 2000 ms, because the camera may have been closed
     * by then.
     */
    private void openCamera() {
        try {
            camera = Utils.openCamera(false, new Camera.CameraInfo());
        } catch (Exception e) {
        }
        try {
            if (camera != null) {
                initParameters();
                camera.setPreviewDisplay(surfaceHolder);
                setCameraDisplayOrientation(camera);
                camera.startPreview();
            } else {
                Toast.makeText(CameraPortraitActivity.this, "摄像头打开失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lyt_bottom.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    autoFocusSafely();
                }
            }
        }, 2000);
    }

    /**
     * autoFocus throws if the camera is released or not previewing, so the failure is only logged.
     */
    private void autoFocusSafely() {
        try {
            camera.autoFocus(autoFocusCallback);//自动对焦
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels autofocus after a successful focus; a failed attempt is left, and tapping the
     * overlay or surfaceChanged starts another.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                try {
                    camera.cancelAutoFocus();
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * On Lollipop and later the result is (sensor orientation − display rotation + 360) % 360,
     * using the info for camera id 0. Older versions use a fixed 90. The value is applied to the
     * preview and also kept for returnPicture.
     */
    private void setCameraDisplayOrientation(Camera camera) {
        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            if (Camera.getNumberOfCameras() > 0) {
                Camera.getCameraInfo(0, info);
            } else {
                Camera.getCameraInfo(Camera.getNumberOfCameras() - 1, info);
            }
            int degrees = getPreviewDegree(this);
            int cameraDegree = info.orientation;
            // Adding 360 keeps the value non-negative. For example, a sensor at 90 with the
            // display at 0 gives 90, and with the display at 90 gives 0.
            result = (cameraDegree - degrees + 360) % 360;
        } else {
            result = 90; //默认锁定竖屏相机角度为90
        }
        // Stored so returnPicture can rotate the JPEG the same way.
        mCameraOrientation = result;
        camera.setDisplayOrientation(result);
    }

    /**
     * ORs flags onto the existing system UI state instead of replacing it. It uses the light
     * status bar flag on Marshmallow and later, and the custom bit below that.
     */
    private void setOPPOStatusBarTextColor() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        View decorView = window.getDecorView();
        int systemUi = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemUi |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
        }
        decorView.setSystemUiVisibility(systemUi);
    }

    /**
     * 描述：设置状态栏黑体色
     */
    private void statusBar() {
        // Unlike the OPPO path, this call replaces all current system UI flags with the light
        // status bar flag alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
                setOPPOStatusBarTextColor();
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    /**
     * Maps the display's Surface.ROTATION_* value to degrees; any other value yields 0.
     */
    public static int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * Both result buttons share this listener, so whichever animation ends first clears
     * isAnimating. Both run for 300 ms, so they finish together.
     */
    Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimating = false;
        }
    };

    /**
     * Requires bundle to hold the shutter JPEG, and sizePic and guideRect to be set by
     * initParameters.
     */
    private void returnPicture() {

        byte[] bytes = bundle.getByteArray("bytes");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Subsamples so the decoded width is near 900 px. A 4000-wide picture gives 4, and a
        // 1280-wide one gives 1. The decoder treats values below 1 as 1.
        options.inSampleSize = this.sizePic.width / 900;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // The preview rotation beyond the usual 90 is applied to the bitmap itself; 270 rotates it
        // by 180, while 0 or 90 leave it unchanged.
        if (mCameraOrientation - 90 > 0) {
            Matrix saveRotateMatrix = new Matrix();
            saveRotateMatrix.setRotate(mCameraOrientation - 90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), saveRotateMatrix, false);
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        //计算
        float sx = (bitmap.getHeight() * 1.0f) / ((guideRect.width() + 60) * 1.0f);
        int x = bitmap.getHeight() / 2;
        int y = (int) ((guideRect.width() * sx) / 2);
        // The crop starts at the guide's scaled top along x and is centred along y, then the 90°
        // matrix turns it upright. In the 1280x960 example, x starts at 356 and y at 480 − 453 =
        // 27, the crop is 566x905, and the result is 905x566.
        bitmap = Bitmap.createBitmap(bitmap, (int) (guideRect.top * sx), x - y, (int) (guideRect.height() * sx), (int) (guideRect.height() * sx * 1.6),
                matrix, false);
        closeCamera();
        Intent returnIntent = new Intent();
        // The same bundle goes back to the caller, with "bytes" now holding the cropped image
        // instead of the raw JPEG.
        bundle.putByteArray("bytes", Utils.bitmap2Bytes(bitmap));
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * 描述：设置按钮时间，防重复点击
     */
    long takePicTime;

    public void btnOnclick(View view) {
        if (view.getId() == R.id.takePicture) {
            try {
                if (takePicTime < 1) {
                    takePicTime = System.currentTimeMillis();
                } else if (1000 > System.currentTimeMillis() - takePicTime) {
                    return;
                } else {
                    takePicTime = System.currentTimeMillis();
                }
                if (camera != null) {
                    // The side counters only increase when a camera is open and takePicture did
                    // not throw.
                    camera.takePicture(null, null, new MyPictureCallback());
                    if (this.isFront) {
                        frontTakePhotoCount++;
                    } else {
                        backTakePhotoCount++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (view.getId() == R.id.ok_takePicture) {
            try {
                if (!isAnimating)
                    returnPicture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.re_takePicture) {
            try {
                if (isAnimating) {
                    return;
                }
                if (camera == null) {
                    // onPictureTaken closes the camera, so retake normally has to reopen it. The
                    // buttons then go back to their start position, hidden, with the shutter
                    // visible again.
                    openCamera();
                } else {
                    camera.startPreview();
                }
                takePicture.setVisibility(View.VISIBLE);

                ok_takePicture.setTranslationX(0);
                ok_takePicture.setClickable(true);
                ok_takePicture.setVisibility(View.INVISIBLE);

                re_takePicture.setTranslationX(0);
                re_takePicture.setClickable(true);
                re_takePicture.setVisibility(View.INVISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //退出
        if (view.getId() == R.id.supper_back) {
            closeCamera();
            finish();
        }
    }

    /**
     * Synchronized and guarded by a null check, so repeated calls from back, confirm, surface
     * teardown and onDestroy do nothing after the first. Setting camera to null is what the
     * delayed focus and retake check.
     */
    synchronized void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private final class MyPictureCallback implements Camera.PictureCallback {

        /**
         * A null capture is ignored, leaving the shutter hidden state untouched. Otherwise a new
         * Bundle replaces any earlier capture.
         */
        public void onPictureTaken(final byte[] data, Camera camera) {
            if (data == null) {
                return;
            }
            try {
                bundle = new Bundle();
                bundle.putByteArray("bytes", data);
                re_takePicture.setVisibility(View.VISIBLE);
                ok_takePicture.setVisibility(View.VISIBLE);
                takePicture.setVisibility(View.GONE);
                // The buttons move out from the centre by half the retake width plus half the tip
                // width. For example, 200 and 600 px widths give 400 px left and 400 px right.
                int distance = re_takePicture.getWidth() / 2 + front_tip.getWidth() / 2;
                re_takePicture.animate().setListener(mAnimatorListener).translationX(-1 * distance).setDuration(300).start();
                ok_takePicture.animate().setListener(mAnimatorListener).translationX(distance).setDuration(300).start();
                // The camera is released right after capture; retake reopens it through
                // openCamera.
                closeCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder has to be stored before openCamera, which passes it to setPreviewDisplay.
            surfaceHolder = holder;
            openCamera();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing here frees the camera whenever the surface goes away, for example when the
            // screen is left.
            closeCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (camera != null) {
                autoFocusSafely();
            } else {
                Toast.makeText(CameraPortraitActivity.this, "摄像头打开失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the camera is released.
        super.onBackPressed();
        closeCamera();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_camera_portrait);
        start_time = System.currentTimeMillis();
        lyt_bottom = findViewById(R.id.lyt_bottom);
        previewFrame = (FrameLayout) findViewById(R.id.preview);
        // The SurfaceView is created in code and added before the overlay, so the overlay draws on
        // top and receives taps, which trigger autofocus.
        surfaceView = new SurfaceView(this);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewFrame.addView(surfaceView, surfaceView.getLayoutParams());
        mOverlay = new OverlayView(this, null);
        mOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlay.setClickable(true);
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    autoFocusSafely();
                }
            }
        });
        previewFrame.addView(mOverlay);
        // Push-buffer type only matters on very old Android and is ignored from API 11 on.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮
        surfaceView.getHolder().addCallback(new SurfaceCallback());// 为SurfaceView的句柄添加一个回调函数
        this.re_takePicture = (TextView) this.findViewById(R.id.re_takePicture);
        this.ok_takePicture = (TextView) this.findViewById(R.id.ok_takePicture);
        this.takePicture = (ImageButton) this.findViewById(R.id.takePicture);
        this.front_tip = (TextView) this.findViewById(R.id.tip_);

        isFront = this.getIntent().getBooleanExtra("isFront", true);

        if (isFront) {
            front_tip.setText(R.string.super_ptoto_front);
        } else {
            front_tip.setText(R.string.super_ptoto_back);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeCamera returns at once if an earlier path already released the camera.
        closeCamera();
        long end_time = System.currentTimeMillis();
        if (isFront) {
            int count = frontTakePhotoCount;
        }
    }
}
