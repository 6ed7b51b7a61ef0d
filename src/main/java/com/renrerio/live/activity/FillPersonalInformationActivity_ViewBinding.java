package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

/**
 * ButterKnife binding for FillPersonalInformationActivity. It assigns eight fields and attaches a
 * debouncing click listener to six views, all forwarding to target.onViewClicked, which switches
 * on the view id. select_industry_view gets a listener but no field. unbind nulls every field,
 * removes each listener through the saved view references, and throws if it has already run.
 */
public class FillPersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call is detected and rejected.
   */
  private FillPersonalInformationActivity target;

  /**
   * These six references exist only so unbind can detach the click listeners.
   */
  private View viewConfirmBtn;

  private View viewZhiwu;

  private View viewNan;

  private View viewNv;

  private View viewSelectIc;

  private View viewSelectIndustry;

  @UiThread
  public FillPersonalInformationActivity_ViewBinding(final FillPersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so the error for a missing id names both.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.confirm_btn, "field 'btnNext'", Button.class);
    viewConfirmBtn = view;
    // Every listener forwards to the same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhiwu, "field 'zhiwu' and method 'onViewClicked'");
    target.zhiwu = Utils.castView(view, R.id.zhiwu, "field 'zhiwu'", TextView.class);
    viewZhiwu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nan, "field 'nan' and method 'onViewClicked'");
    target.nan = Utils.castView(view, R.id.nan, "field 'nan'", RadioButton.class);
    viewNan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nv, "field 'nv' and method 'onViewClicked'");
    target.nv = Utils.castView(view, R.id.nv, "field 'nv'", RadioButton.class);
    viewNv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_ic, "field 'selectIc' and method 'onViewClicked'");
    target.selectIc = Utils.castView(view, R.id.select_ic, "field 'selectIc'", ImageView.class);
    viewSelectIc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Plain lookups, because these views are read or written but not clicked.
    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", EditText.class);
    target.userSignature = Utils.findRequiredViewAsType(source, R.id.userSignature, "field 'userSignature'", EditText.class);
    target.selectIndustry = Utils.findRequiredViewAsType(source, R.id.select_industry, "field 'selectIndustry'", TextView.class);
    // Only a click target: no field is bound, so the view is not cast.
    view = Utils.findRequiredView(source, R.id.select_industry_view, "method 'onViewClicked'");
    viewSelectIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FillPersonalInformationActivity target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.zhiwu = null;
    target.nan = null;
    target.nv = null;
    target.selectIc = null;
    target.myName = null;
    target.userSignature = null;
    target.selectIndustry = null;

    // Listeners are removed through the saved views, because the target's fields were already
    // nulled above. This also drops each anonymous listener's hold on the former target.
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewZhiwu.setOnClickListener(null);
    viewZhiwu = null;
    viewNan.setOnClickListener(null);
    viewNan = null;
    viewNv.setOnClickListener(null);
    viewNv = null;
    viewSelectIc.setOnClickListener(null);
    viewSelectIc = null;
    viewSelectIndustry.setOnClickListener(null);
    viewSelectIndustry = null;
  }
}
