/*
 * Ties ImMsgActivityOrg's view fields to the views with matching ids under source, and sends
 * clicks from eight views to the single Onclick method, which must tell them apart by the view it
 * receives. Each view with a listener is also kept in a private field, so unbind can remove the
 * listener after the activity's fields are set to null. The constructor must run before the
 * activity uses any of these fields. unbind clears everything once, and calling it again throws.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;
import com.renrerio.live.widget.AudioChatView;

public class ImMsgActivityOrg_ViewBinding implements Unbinder {
  private ImMsgActivityOrg target;

  /**
   * One field per clickable view, each holding the same view as the matching activity field;
   * viewSendEmoji exists only here, since send_emoji has no activity field.
   */
  private View viewConfirm;

  private View viewShowMore;

  private View viewInput;

  private View viewSendImage;

  private View viewSendAudio;

  private View viewShowEmoji;

  private View viewAdd;

  private View viewSendEmoji;

  @UiThread
  public ImMsgActivityOrg_ViewBinding(final ImMsgActivityOrg target, View source) {
    this.target = target;

    View view;
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTv'", TextView.class);
    // The description names both the field and the method, so a missing confirm_tv is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'Onclick'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    // statusView is bound as a plain View with no cast, so a view of any type with this id is
    // accepted.
    target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.selectImage = Utils.findRequiredViewAsType(source, R.id.select_image, "field 'selectImage'", LinearLayout.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.more_View, "field 'moreView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.show_moreView, "field 'showMoreView' and method 'Onclick'");
    target.showMoreView = Utils.castView(view, R.id.show_moreView, "field 'showMoreView'", ImageView.class);
    viewShowMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
    // The text input also gets a click listener, so a tap on it reaches Onclick the same way a
    // button tap does.
    view = Utils.findRequiredView(source, R.id.input, "field 'input' and method 'Onclick'");
    target.input = Utils.castView(view, R.id.input, "field 'input'", EditText.class);
    viewInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
    target.msgList = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'msgList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_image, "field 'sendImage' and method 'Onclick'");
    target.sendImage = Utils.castView(view, R.id.send_image, "field 'sendImage'", ImageView.class);
    viewSendImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_Audio, "field 'sendAudio' and method 'Onclick'");
    target.sendAudio = Utils.castView(view, R.id.send_Audio, "field 'sendAudio'", ImageView.class);
    viewSendAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
    target.touchAudio = Utils.findRequiredViewAsType(source, R.id.touch_audio, "field 'touchAudio'", TextView.class);
    target.llEmoji = Utils.findRequiredViewAsType(source, R.id.ll_emoji, "field 'llEmoji'", LinearLayout.class);
    // The field name and the id differ: mViewPager is bound to emoji_viewpager, so the layout id
    // is what must match.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'mViewPager'", ViewPager.class);
    // ivShowEmoji is bound to show_emoji, not to an id spelled like the field.
    view = Utils.findRequiredView(source, R.id.show_emoji, "field 'ivShowEmoji' and method 'Onclick'");
    target.ivShowEmoji = Utils.castView(view, R.id.show_emoji, "field 'ivShowEmoji'", ImageView.class);
    viewShowEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
    target.msgBottom = Utils.findRequiredViewAsType(source, R.id.msg_bottom, "field 'msgBottom'", LinearLayout.class);
    target.ll_audio_layout = Utils.findRequiredViewAsType(source, R.id.ll_audio_layout, "field 'll_audio_layout'", LinearLayout.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tipTextView, "field 'tipTextView'", TextView.class);
    // The view at audioChatView must be an AudioChatView, or the cast in this lookup fails.
    target.mAudioChatView = Utils.findRequiredViewAsType(source, R.id.audioChatView, "field 'mAudioChatView'", AudioChatView.class);
    target.rlAddFriend = Utils.findRequiredViewAsType(source, R.id.rl_add_friend, "field 'rlAddFriend'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'Onclick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNotFriend = Utils.findRequiredViewAsType(source, R.id.tv_not_friend, "field 'tvNotFriend'", TextView.class);
    target.llYuyin = Utils.findRequiredViewAsType(source, R.id.ll_yuyin, "field 'llYuyin'", LinearLayout.class);
    target.ivCheHui = Utils.findRequiredViewAsType(source, R.id.iv_cheHui, "field 'ivCheHui'", ImageView.class);
    // send_emoji has only a click handler and no field, so this binding reaches it only through
    // viewSendEmoji.
    view = Utils.findRequiredView(source, R.id.send_emoji, "method 'Onclick'");
    viewSendEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImMsgActivityOrg target = this.target;
    // Same guard as in FriendDataActivity_ViewBinding: a second unbind throws because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTitleTv = null;
    target.shareTv = null;
    target.confirmTv = null;
    target.tbToolbar = null;
    target.statusView = null;
    target.selectImage = null;
    target.moreView = null;
    target.showMoreView = null;
    target.input = null;
    target.msgList = null;
    target.sendImage = null;
    target.sendAudio = null;
    target.touchAudio = null;
    target.llEmoji = null;
    target.mViewPager = null;
    target.ivShowEmoji = null;
    target.msgBottom = null;
    target.ll_audio_layout = null;
    target.tipTextView = null;
    target.mAudioChatView = null;
    target.rlAddFriend = null;
    target.tvAdd = null;
    target.ivHead = null;
    target.tvNotFriend = null;
    target.llYuyin = null;
    target.ivCheHui = null;

    // Listeners are removed in the order they were set. Each saved view must be non-null here, so
    // unbind relies on the constructor having finished.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewShowMore.setOnClickListener(null);
    viewShowMore = null;
    viewInput.setOnClickListener(null);
    viewInput = null;
    viewSendImage.setOnClickListener(null);
    viewSendImage = null;
    viewSendAudio.setOnClickListener(null);
    viewSendAudio = null;
    viewShowEmoji.setOnClickListener(null);
    viewShowEmoji = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewSendEmoji.setOnClickListener(null);
    viewSendEmoji = null;
  }
}
