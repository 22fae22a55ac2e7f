/*
 * Binds the activity's header and go_face views by id. The constructor looks up five required
 * views, stores them in the activity's fields, and attaches debounced click listeners to
 * btn_header_left and go_face that route to onViewClicked. unbind clears the fields and listeners,
 * and it can only run once.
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

public class SecondaryCertificationActivity_ViewBinding implements Unbinder {
  private SecondaryCertificationActivity target;

  private View btnHeaderLeftView;

  private View goFaceView;

  /**
   * The view and field names passed to each lookup only appear in the exception message thrown
   * when the id is missing from source.
   */
  public SecondaryCertificationActivity_ViewBinding(final SecondaryCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_header_left, "field 'btnHeaderLeft' and method 'onViewClicked'");
    target.btnHeaderLeft = Utils.castView(view, R.id.btn_header_left, "field 'btnHeaderLeft'", Button.class);
    // The click-bearing views are kept here so that unbind can remove their listeners after the
    // activity's fields are cleared.
    btnHeaderLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts one detection rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.btnHeaderRight = Utils.findRequiredViewAsType(source, R.id.btn_header_right, "field 'btnHeaderRight'", Button.class);
    target.headerBg = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'headerBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.go_face, "field 'goFace' and method 'onViewClicked'");
    target.goFace = Utils.castView(view, R.id.go_face, "field 'goFace'", TextView.class);
    goFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * target is cleared first, so a second unbind finds it null and throws instead of clearing
   * twice.
   */
  @Override
  public void unbind() {
    SecondaryCertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.btnHeaderRight = null;
    target.headerBg = null;
    target.goFace = null;

    // Removing the listeners drops their references to the activity.
    btnHeaderLeftView.setOnClickListener(null);
    btnHeaderLeftView = null;
    goFaceView.setOnClickListener(null);
    goFaceView = null;
  }
}
