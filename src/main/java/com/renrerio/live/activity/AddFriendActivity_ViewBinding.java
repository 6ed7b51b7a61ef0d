/*
 * Connects the views of an AddFriendActivity layout to that activity's fields and sends clicks on
 * the phone-number and add-mobile-contact rows to its OnClick method. The constructor does the
 * lookups and attaches the listeners. unbind reverses this and may run only once per binding.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View viewPhoneNumber;

  private View viewAddMobileContact;

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    // Each clickable row is looked up once. The same view is cast into the activity's field and
    // kept here, so unbind can later detach the listener from that exact view.
    view = Utils.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'OnClick'");
    target.phoneNumber = Utils.castView(view, R.id.phone_number, "field 'phoneNumber'", LinearLayout.class);
    viewPhoneNumber = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so a
    // double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_mobile_contact, "field 'addMobileContact' and method 'OnClick'");
    target.addMobileContact = Utils.castView(view, R.id.add_mobile_contact, "field 'addMobileContact'", LinearLayout.class);
    viewAddMobileContact = view;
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
    AddFriendActivity target = this.target;
    // A null target means unbind already ran. A second call fails with an exception instead of
    // reaching the view fields, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTitleTv = null;
    target.phoneNumber = null;
    target.addMobileContact = null;

    viewPhoneNumber.setOnClickListener(null);
    viewPhoneNumber = null;
    viewAddMobileContact.setOnClickListener(null);
    viewAddMobileContact = null;
  }
}
