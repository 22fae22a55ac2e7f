/*
 * Binds the real-information layout to RealInfoActivity: nine EditText fields are looked up and
 * stored on the activity, and the read and question buttons are stored and given click listeners
 * that both forward to the activity's onViewClicked. unbind reverses this by nulling those fields
 * and detaching both listeners, so it must follow the constructor and can run only once.
 */
package com.zenrora.zzb.ui.me.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class RealInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; it stays non-null until unbind, and null afterwards
   * marks the bindings as cleared.
   */
  private RealInfoActivity target;

  /**
   * The two clickable views are kept here as well as on the activity, so unbind can still reach
   * them to remove their listeners after the activity's fields are nulled.
   */
  private View readBtnView;
  private View questionBtnView;

  public RealInfoActivity_ViewBinding(final RealInfoActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails if the id is absent from source or the view is not an
    // EditText; the quoted text names the field in that error.
    target.addrET = Utils.findRequiredViewAsType(source, R.id.info_addr_et, "field 'addrET'", EditText.class);
    target.birthdayET = Utils.findRequiredViewAsType(source, R.id.info_birthday_et, "field 'birthdayET'", EditText.class);
    target.genderET = Utils.findRequiredViewAsType(source, R.id.info_gender_et, "field 'genderET'", EditText.class);
    target.idcardET = Utils.findRequiredViewAsType(source, R.id.info_idcard_et, "field 'idcardET'", EditText.class);
    target.nameET = Utils.findRequiredViewAsType(source, R.id.info_name_et, "field 'nameET'", EditText.class);
    target.nationET = Utils.findRequiredViewAsType(source, R.id.info_nation_et, "field 'nationET'", EditText.class);
    target.issueET = Utils.findRequiredViewAsType(source, R.id.info_issue_et, "field 'issueET'", EditText.class);
    target.beginET = Utils.findRequiredViewAsType(source, R.id.info_validity_begin_et, "field 'beginET'", EditText.class);
    target.endET = Utils.findRequiredViewAsType(source, R.id.info_validity_end_et, "field 'endET'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.read_btn, "field 'readBtn' and method 'onViewClicked'");
    target.readBtn = Utils.castView(view, R.id.read_btn, "field 'readBtn'", TextView.class);
    readBtnView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // triggers a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons call the same activity method, which must tell them apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_btn, "field 'questionBtn' and method 'onViewClicked'");
    target.questionBtn = Utils.castView(view, R.id.question_btn, "field 'questionBtn'", TextView.class);
    questionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RealInfoActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addrET = null;
    target.birthdayET = null;
    target.genderET = null;
    target.idcardET = null;
    target.nameET = null;
    target.nationET = null;
    target.issueET = null;
    target.beginET = null;
    target.endET = null;
    target.readBtn = null;
    target.questionBtn = null;

    // Removing the listener drops the anonymous listener and, through it, its captured reference
    // to the activity.
    readBtnView.setOnClickListener(null);
    readBtnView = null;
    questionBtnView.setOnClickListener(null);
    questionBtnView = null;
  }
}
