/*
 * Finds resultView by id and stores it in RecognitionResultActivity's field; unbind clears it and
 * throws if called a second time.
 */
package com.zenrora.zzb.ui.account;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrora.faceRecognition.R;

public class RecognitionResultActivity_ViewBinding implements Unbinder {
  private RecognitionResultActivity target;

  public RecognitionResultActivity_ViewBinding(RecognitionResultActivity target, View source) {
    this.target = target;

    target.resultView = Utils.findRequiredViewAsType(source, R.id.result_view, "field 'resultView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RecognitionResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultView = null;
  }
}
