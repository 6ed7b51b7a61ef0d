/*
 * Binds the personal profile screen's views from a root view into the activity's fields, and sends
 * clicks on three of them to the activity's OnClick method. The constructor looks up each view by
 * id and fails at once if one is missing or has the wrong type. It keeps the three clickable views
 * in its own fields so that unbind can detach their listeners. unbind works only once: it nulls
 * target first, so a second call throws instead of touching the views again.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerio.live.R;

public class PersonalProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields; it is null after unbind, which is how a
   * repeated unbind is detected.
   */
  private PersonalProfileActivity target;

  /**
   * Kept apart from the activity's field because unbind nulls that field before it removes the
   * listener, so this reference is the only way left to reach the view.
   */
  private View invitationBtnView;

  private View addFriendsView;

  private View showPopView;

  @UiThread
  public PersonalProfileActivity_ViewBinding(final PersonalProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not found under source or the view is not a
    // TextView; the quoted text only names the field in that error message.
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
    // Clickable views are fetched untyped first so the same View instance can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.invitation_btn, "field 'invitationBtn' and method 'OnClick'");
    target.invitationBtn = Utils.castView(view, R.id.invitation_btn, "field 'invitationBtn'", Button.class);
    invitationBtnView = view;
    // Each listener forwards the clicked view to OnClick, which can tell the three sources apart
    // by the view's id; the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_friends, "field 'ivAddFriends' and method 'OnClick'");
    target.ivAddFriends = Utils.castView(view, R.id.iv_add_friends, "field 'ivAddFriends'", ImageView.class);
    addFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The field ivShowPop is bound to the layout id iv_delete, so the id has to be searched under
    // that name.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivShowPop' and method 'OnClick'");
    target.ivShowPop = Utils.castView(view, R.id.iv_delete, "field 'ivShowPop'", ImageView.class);
    showPopView = view;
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
    PersonalProfileActivity target = this.target;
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
    target.invitationBtn = null;
    target.ivAddFriends = null;
    target.ivShowPop = null;

    // Listeners are detached after the activity's fields are cleared, using the references this
    // class kept.
    invitationBtnView.setOnClickListener(null);
    invitationBtnView = null;
    addFriendsView.setOnClickListener(null);
    addFriendsView = null;
    showPopView.setOnClickListener(null);
    showPopView = null;
  }
}
