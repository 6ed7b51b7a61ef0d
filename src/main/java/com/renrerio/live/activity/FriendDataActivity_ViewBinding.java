/*
 * Ties FriendDataActivity's view fields to the views with matching ids under source, and routes
 * clicks on del_friend to the activity's OnClick. The constructor must run before the activity
 * touches any of those fields. unbind reverses every assignment and may be called only once.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerio.live.R;

public class FriendDataActivity_ViewBinding implements Unbinder {
  private FriendDataActivity target;

  /**
   * Kept so unbind can still detach the click listener after the activity's delFriend field has
   * been set to null.
   */
  private View viewDelFriend;

  @UiThread
  public FriendDataActivity_ViewBinding(final FriendDataActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required; the description string names the field in the error raised when
    // the id is absent or the view has the wrong type.
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nicknameTv'", TextView.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.signature_tv, "field 'signatureTv'", TextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'genderTv'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.industryTv = Utils.findRequiredViewAsType(source, R.id.industry_tv, "field 'industryTv'", TextView.class);
    target.positionTv = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'positionTv'", TextView.class);
    target.lableTv = Utils.findRequiredViewAsType(source, R.id.lable_tv, "field 'lableTv'", TextView.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", SimpleDraweeView.class);
    // The button is looked up once and serves both the delFriend field and the click listener.
    view = Utils.findRequiredView(source, R.id.del_friend, "field 'delFriend' and method 'OnClick'");
    target.delFriend = Utils.castView(view, R.id.del_friend, "field 'delFriend'", Button.class);
    viewDelFriend = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches OnClick once.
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
    FriendDataActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nicknameTv = null;
    target.signatureTv = null;
    target.genderTv = null;
    target.textView6 = null;
    target.ageTv = null;
    target.addressTv = null;
    target.companyTv = null;
    target.industryTv = null;
    target.positionTv = null;
    target.lableTv = null;
    target.photoIv = null;
    target.delFriend = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewDelFriend.setOnClickListener(null);
    viewDelFriend = null;
  }
}
