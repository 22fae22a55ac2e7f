/*
 * Binds the activity's header and go_face views. The constructor looks up each view by id in
 * source, casts it and stores it in the activity's fields. It also gives the header-left button
 * and go_face debounced click listeners that both call onViewClicked. unbind clears those fields
 * and listeners, and throws if called a second time.
 */
package com.zenrora.zzb.ui.secondcertification;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class SecondaryCertificationFailActivity_ViewBinding implements Unbinder {
  private SecondaryCertificationFailActivity target;

  /**
   * Kept so unbind can remove the click listeners it added here.
   */
  private View headerLeftView;
  private View goFaceView;

  public SecondaryCertificationFailActivity_ViewBinding(SecondaryCertificationFailActivity target,
      View source) {
    this.target = target;

    // findRequiredView throws with this description if the layout lacks the id, so a renamed view
    // fails at bind time.
    View headerleft = Utils.findRequiredView(source, R.id.btn_header_left, "field 'btnHeaderLeft' and method 'onViewClicked'");
    target.btnHeaderLeft = Utils.castView(headerleft, R.id.btn_header_left, "field 'btnHeaderLeft'", Button.class);
    this.headerLeftView = headerleft;
    headerleft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.btnHeaderRight = Utils.findRequiredViewAsType(source, R.id.btn_header_right, "field 'btnHeaderRight'", Button.class);
    target.headerBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'headerBg'", RelativeLayout.class);

    View goview = Utils.findRequiredView(source, R.id.go_face, "field 'goFace' and method 'onViewClicked'");
    target.goFace = Utils.castView(goview, R.id.go_face, "field 'goFace'", TextView.class);
    this.goFaceView = goview;
    goview.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SecondaryCertificationFailActivity target = this.target;
    // target is set to null on the first call, so a second unbind hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.btnHeaderRight = null;
    target.headerBg = null;
    target.goFace = null;

    // The listeners capture target, so removing them stops these views from keeping the activity
    // reachable.
    this.headerLeftView.setOnClickListener(null);
    this.headerLeftView = null;
    this.goFaceView.setOnClickListener(null);
    this.goFaceView = null;
  }
}
