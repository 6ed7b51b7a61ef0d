package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

/**
 * ButterKnife binding for FillCertificationInfoActivity. The constructor finds each bound view in
 * source by id, casts it to the field's type and assigns it to the target. It also routes
 * confirm-button clicks to target.onViewClicked through a debouncing listener. unbind clears those
 * fields and detaches the listener, and can run only once.
 */
public class FillCertificationInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FillCertificationInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener after the target's fields are cleared.
   */
  private View viewConfirmBtn;

  @UiThread
  public FillCertificationInfoActivity_ViewBinding(final FillCertificationInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.realNameEdit = Utils.findRequiredViewAsType(source, R.id.real_name_edit, "field 'realNameEdit'", EditText.class);
    target.idcardEdit = Utils.findRequiredViewAsType(source, R.id.idcard_edit, "field 'idcardEdit'", EditText.class);
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    viewConfirmBtn = view;
    // The debouncing listener ignores further clicks until the main thread's next frame, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.realNameView = Utils.findRequiredViewAsType(source, R.id.real_name_view, "field 'realNameView'", LinearLayout.class);
    target.idcardView = Utils.findRequiredViewAsType(source, R.id.idcard_view, "field 'idcardView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillCertificationInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realNameEdit = null;
    target.idcardEdit = null;
    target.confirmBtn = null;
    target.realNameView = null;
    target.idcardView = null;

    // Detaching the listener drops the anonymous class's reference to the former target.
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
  }
}
