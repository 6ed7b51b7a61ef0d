/*
 * Connects CustomLabelActivity's views to its fields and its confirm tap to onViewClicked, and
 * undoes both in unbind. The constructor looks up confirm_tv and label_edit in the given root view
 * and fails if either is missing. It keeps the confirm view so the listener can be removed later.
 * Taps go through a debouncing listener, so rapid repeats collapse into one call. unbind clears
 * the fields and the listener and throws if it is called a second time.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class CustomLabelActivity_ViewBinding implements Unbinder {
  private CustomLabelActivity target;

  private View confirmView;

  @UiThread
  public CustomLabelActivity_ViewBinding(final CustomLabelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'onViewClicked'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.labelEdit = Utils.findRequiredViewAsType(source, R.id.label_edit, "field 'labelEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmTv = null;
    target.labelEdit = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
