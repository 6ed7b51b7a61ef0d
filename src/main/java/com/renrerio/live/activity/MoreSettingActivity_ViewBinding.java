/*
 * Wires the settings screen to its activity. It fills the push switch field and sends clicks on
 * five entry views to `onViewClicked`. Each clickable view is kept in a field only so that
 * `unbind` can remove its listener. `unbind` must be called once; it drops the target and then
 * detaches and clears every view reference.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;
import com.renrerio.live.widget.button.SwitchButton;

public class MoreSettingActivity_ViewBinding implements Unbinder {
  private MoreSettingActivity target;

  private View updateVersionView;

  private View signOutView;

  private View blackListView;

  private View modifyPasswordView;

  private View realNameCertificationView;

  @UiThread
  public MoreSettingActivity_ViewBinding(final MoreSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws during binding if `push_toggle_btn` is missing from the layout or is not a
    // `SwitchButton`, so `onCreate` can use the field without a null check.
    target.pushToggleBtn = Utils.findRequiredViewAsType(source, R.id.push_toggle_btn, "field 'pushToggleBtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.update_version_view, "method 'onViewClicked'");
    updateVersionView = view;
    // All five entries share one `onViewClicked` and are debounced together, so a second tap
    // within the same frame, even on another entry, is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_out_view, "method 'onViewClicked'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_list, "method 'onViewClicked'");
    blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify_password, "method 'onViewClicked'");
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.real_name_certification_view, "method 'onViewClicked'");
    realNameCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreSettingActivity target = this.target;
    // Fails fast on a second call. The target's field and all five listeners are cleared only on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushToggleBtn = null;

    updateVersionView.setOnClickListener(null);
    updateVersionView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    blackListView.setOnClickListener(null);
    blackListView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    realNameCertificationView.setOnClickListener(null);
    realNameCertificationView = null;
  }
}
