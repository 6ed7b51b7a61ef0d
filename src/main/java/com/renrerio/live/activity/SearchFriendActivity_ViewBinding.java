/*
 * Connects SearchFriendActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id and assigns it to the matching field on the target. It
 * routes clicks on the exit, add and item views to the target's OnClick through debouncing
 * listeners. unbind reverses all of this and may run only once per binding.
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

public class SearchFriendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private SearchFriendActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewSearchExit;

  private View viewSearchAdd;

  private View viewSearchItem;

  /**
   * Must run on the UI thread. A required view missing from source makes the lookup fail, and the
   * error names the field given in the description string.
   */
  @UiThread
  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    View view;
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    // findRequiredView and castView are used separately here because the same view is needed both
    // as a typed field and as the listener host.
    view = Utils.findRequiredView(source, R.id.search_exit, "field 'searchExit' and method 'OnClick'");
    target.searchExit = Utils.castView(view, R.id.search_exit, "field 'searchExit'", TextView.class);
    viewSearchExit = view;
    // A debouncing listener suppresses rapid repeated taps before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.searchName = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'searchName'", TextView.class);
    target.searchPhone = Utils.findRequiredViewAsType(source, R.id.search_phone, "field 'searchPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_add, "field 'searchAdd' and method 'OnClick'");
    target.searchAdd = Utils.castView(view, R.id.search_add, "field 'searchAdd'", TextView.class);
    viewSearchAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_item, "field 'searchItem' and method 'OnClick'");
    target.searchItem = Utils.castView(view, R.id.search_item, "field 'searchItem'", LinearLayout.class);
    viewSearchItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // searNot, searchAdded and tbToolbar are bound as fields only. They get no click listener.
    target.searNot = Utils.findRequiredViewAsType(source, R.id.sear_not, "field 'searNot'", ImageView.class);
    target.searchAdded = Utils.findRequiredViewAsType(source, R.id.search_Added, "field 'searchAdded'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
  }

  /**
   * Callers that override this must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchFriendActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer holds the activity.
    this.target = null;

    target.searchInput = null;
    target.searchExit = null;
    target.searchIcon = null;
    target.searchName = null;
    target.searchPhone = null;
    target.searchAdd = null;
    target.searchItem = null;
    target.searNot = null;
    target.searchAdded = null;
    target.tbToolbar = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which each
    // reference the target.
    viewSearchExit.setOnClickListener(null);
    viewSearchExit = null;
    viewSearchAdd.setOnClickListener(null);
    viewSearchAdd = null;
    viewSearchItem.setOnClickListener(null);
    viewSearchItem = null;
  }
}
