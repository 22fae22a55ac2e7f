/*
 * Stand-in for CaptureFragment of the QR scanning library com.uuzuche.lib_zxing (not served here).
 * The real one drives the camera. A camera is a device, so this one shows the layout handed to it
 * (CodeUtils.setFragmentArgs) and analyses the frames it is given through onPreviewFrame: each
 * frame is shown in the layout's "preview_view" ImageView, decoded with ZXing core, and the result
 * goes to the analyse callback.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private ImageView previewView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
        View view = layoutId != 0 ? inflater.inflate(layoutId, container, false)
                : new FrameLayout(inflater.getContext());
        int previewId = view.getResources().getIdentifier("preview_view", "id",
                inflater.getContext().getPackageName());
        View preview = previewId != 0 ? view.findViewById(previewId) : null;
        if (preview instanceof ImageView) {
            previewView = (ImageView) preview;
        }
        return view;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** One camera frame: shown as the preview, then analysed for a QR code. */
    public void onPreviewFrame(Bitmap frame) {
        if (previewView != null) {
            previewView.setImageBitmap(frame);
        }
        CodeUtils.analyzeBitmap(frame, analyzeCallback);
    }
}
