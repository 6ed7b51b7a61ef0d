/*
 * Connects ForgetPwdActivity's annotated fields and its OnClick method to views in the inflated
 * layout, and undoes that in unbind. Both buttons get a DebouncingOnClickListener that forwards to
 * the same OnClick, which tells them apart by view id. The two button views are kept so that their
 * listeners can be removed later.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View viewBtnReset;

  private View viewGetCode;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the layout or has a different view
    // type, so a layout change fails at bind time rather than later.
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", TextInputEditText.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_Code, "field 'inputCode'", TextInputEditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'OnClick'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    viewBtnReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'OnClick'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", Button.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTitleTv = null;
    target.inputPhone = null;
    target.inputCode = null;
    target.inputPassword = null;
    target.btnReset = null;
    target.getCode = null;

    // Listeners are cleared on the kept views, not through the now-null target fields, so the
    // click handlers no longer reference the activity.
    viewBtnReset.setOnClickListener(null);
    viewBtnReset = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
  }
}
