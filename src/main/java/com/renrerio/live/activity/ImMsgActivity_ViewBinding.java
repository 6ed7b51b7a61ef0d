/*
 * Connects an ImMsgActivity to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view under source by id, casts it to the declared widget type
 * and stores it in the matching field of the activity. Seven clickable views also get a debouncing
 * listener that passes the tapped view to the activity's single Onclick(View) method. Those
 * clickable views are kept in private fields of this binding, so unbind can remove their
 * listeners. unbind runs at most once, after the constructor has completed.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;
import com.renrerio.live.widget.AudioChatView;

public class ImMsgActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ImMsgActivity target;

  /**
   * Each view that got a click listener is held here as well as in the activity, because unbind
   * clears the activity's fields first and still needs these references to detach the listeners.
   */
  private View viewConfirmTv;

  private View viewShowMoreView;

  private View viewInput;

  private View viewSendImage;

  private View viewSendAudio;

  private View viewShowEmoji;

  private View viewSendEmoji;

  @UiThread
  public ImMsgActivity_ViewBinding(final ImMsgActivity target, View source) {
    this.target = target;

    View view;
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTv'", TextView.class);
    // For a view that is both a field and a click target, it is found once as a plain View, then
    // cast for the field, and the same instance is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'Onclick'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    viewConfirmTv = view;
    // The anonymous listener captures target, so the view holds a reference to the activity until
    // unbind removes it; the debouncing base class ignores further clicks until a posted reset
    // runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven click targets call the same method with the tapped view, so Onclick has to
        // tell them apart by the view's id.
        target.Onclick(v);
      }
    });
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.selectImage = Utils.findRequiredViewAsType(source, R.id.select_image, "field 'selectImage'", LinearLayout.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.more_View, "field 'moreView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.show_moreView, "field 'showMoreView' and method 'Onclick'");
    target.showMoreView = Utils.castView(view, R.id.show_moreView, "field 'showMoreView'", ImageView.class);
    viewShowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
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
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'mViewPager'", ViewPager.class);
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
    target.mAudioChatView = Utils.findRequiredViewAsType(source, R.id.audioChatView, "field 'mAudioChatView'", AudioChatView.class);
    target.llYuyin = Utils.findRequiredViewAsType(source, R.id.ll_yuyin, "field 'llYuyin'", LinearLayout.class);
    target.ivCheHui = Utils.findRequiredViewAsType(source, R.id.iv_cheHui, "field 'ivCheHui'", ImageView.class);
    // send_emoji is bound only for clicks and has no activity field, so viewSendEmoji is the only
    // reference this binding keeps to it.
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
    // Copies the target into a local before clearing the field, so the rest of the method can
    // still null the activity's fields.
    ImMsgActivity target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity release the views of its layout.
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
    target.llYuyin = null;
    target.ivCheHui = null;

    // Removing each listener breaks the view-to-activity link held by the anonymous listener;
    // these fields were all assigned in the constructor, so this step relies on the constructor
    // having finished.
    viewConfirmTv.setOnClickListener(null);
    viewConfirmTv = null;
    viewShowMoreView.setOnClickListener(null);
    viewShowMoreView = null;
    viewInput.setOnClickListener(null);
    viewInput = null;
    viewSendImage.setOnClickListener(null);
    viewSendImage = null;
    viewSendAudio.setOnClickListener(null);
    viewSendAudio = null;
    viewShowEmoji.setOnClickListener(null);
    viewShowEmoji = null;
    viewSendEmoji.setOnClickListener(null);
    viewSendEmoji = null;
  }
}
