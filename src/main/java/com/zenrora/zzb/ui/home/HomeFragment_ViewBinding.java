/*
 * Ties HomeFragment's fields to views in its inflated layout and sends clicks on seven of them to
 * onViewClicked. The constructor is given the fragment and the root view; any missing id makes a
 * lookup throw with the description string naming the field. unbind undoes all of this and may be
 * called only once per binding.
 */
package com.zenrora.zzb.ui.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it to detect a second call.
   */
  private HomeFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View scanImView;

  private View authView;

  private View meCodeView;

  private View hotelPassView;

  private View internetPassView;

  private View communityPassView;

  private View moreAppView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and castView then checks that the view is a
    // LinearLayout. The quoted text only labels the error.
    view = Utils.findRequiredView(source, R.id.scan_im, "field 'scanIm' and method 'onViewClicked'");
    target.scanIm = Utils.castView(view, R.id.scan_im, "field 'scanIm'", LinearLayout.class);
    scanImView = view;
    // DebouncingOnClickListener drops a click that follows too soon after one it already passed
    // on, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth, "field 'auth' and method 'onViewClicked'");
    target.auth = Utils.castView(view, R.id.auth, "field 'auth'", LinearLayout.class);
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_code, "field 'meCode' and method 'onViewClicked'");
    target.meCode = Utils.castView(view, R.id.me_code, "field 'meCode'", LinearLayout.class);
    meCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_pass, "field 'hotelPass' and method 'onViewClicked'");
    target.hotelPass = Utils.castView(view, R.id.hotel_pass, "field 'hotelPass'", LinearLayout.class);
    hotelPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.internet_pass, "field 'internetPass' and method 'onViewClicked'");
    target.internetPass = Utils.castView(view, R.id.internet_pass, "field 'internetPass'", LinearLayout.class);
    internetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // passView1 is only looked up and cast: it gets no listener and is not kept for unbinding.
    target.passView1 = Utils.findRequiredViewAsType(source, R.id.pass_view1, "field 'passView1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.community_pass, "field 'communityPass' and method 'onViewClicked'");
    target.communityPass = Utils.castView(view, R.id.community_pass, "field 'communityPass'", LinearLayout.class);
    communityPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_app, "field 'moreApp' and method 'onViewClicked'");
    target.moreApp = Utils.castView(view, R.id.more_app, "field 'moreApp'", LinearLayout.class);
    moreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanIm = null;
    target.auth = null;
    target.meCode = null;
    target.hotelPass = null;
    target.internetPass = null;
    target.passView1 = null;
    target.communityPass = null;
    target.moreApp = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous classes.
    scanImView.setOnClickListener(null);
    scanImView = null;
    authView.setOnClickListener(null);
    authView = null;
    meCodeView.setOnClickListener(null);
    meCodeView = null;
    hotelPassView.setOnClickListener(null);
    hotelPassView = null;
    internetPassView.setOnClickListener(null);
    internetPassView = null;
    communityPassView.setOnClickListener(null);
    communityPassView = null;
    moreAppView.setOnClickListener(null);
    moreAppView = null;
  }
}
