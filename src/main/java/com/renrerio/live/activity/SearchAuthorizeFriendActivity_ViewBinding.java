/*
 * Connects SearchAuthorizeFriendActivity's annotated fields to views found in the source layout
 * and routes clicks on four of those views to its OnClick method. The constructor fills the fields
 * and keeps the clickable views, so that unbind can later detach their listeners. unbind then
 * nulls every field and listener, and it can run only once.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class SearchAuthorizeFriendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private SearchAuthorizeFriendActivity target;

  /**
   * These views are kept only so unbind can remove the listeners set on them.
   */
  private View searchExitView;
  private View searchItemView;
  private View sureView;
  private View chooseView;

  @UiThread
  public SearchAuthorizeFriendActivity_ViewBinding(final SearchAuthorizeFriendActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_exit, "field 'searchExit' and method 'OnClick'");
    target.searchExit = Utils.castView(view, R.id.search_exit, "field 'searchExit'", TextView.class);
    searchExitView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.searchName = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'searchName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_item, "field 'searchItem' and method 'OnClick'");
    target.searchItem = Utils.castView(view, R.id.search_item, "field 'searchItem'", LinearLayout.class);
    searchItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.searNot = Utils.findRequiredViewAsType(source, R.id.sear_not, "field 'searNot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'OnClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // iv_choose gets the same listener as the other three, although OnClick has no case for its
    // id.
    view = Utils.findRequiredView(source, R.id.iv_choose, "field 'ivChoose' and method 'OnClick'");
    target.ivChoose = Utils.castView(view, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The toolbar and the selection counter are bound without listeners.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num, "field 'tvSelectedNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAuthorizeFriendActivity target = this.target;
    // Guards against a double unbind, which would otherwise null already cleared fields and call
    // methods on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;
    target.searchExit = null;
    target.searchIcon = null;
    target.searchName = null;
    target.searchItem = null;
    target.searNot = null;
    target.tvSure = null;
    target.ivChoose = null;
    target.tbToolbar = null;
    target.tvSelectedNum = null;

    // Removing the listeners means the views no longer reach the activity through them after
    // unbinding.
    searchExitView.setOnClickListener(null);
    searchExitView = null;
    searchItemView.setOnClickListener(null);
    searchItemView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
