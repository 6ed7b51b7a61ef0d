/*
 * Looks up the three views that ConversationFragment marks with @BindView and stores them in its
 * fields; unbind nulls them again, and the fragment keeps this object as its Unbinder.
 */
package com.renrerio.live.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.renrerio.live.R;

public class ConversationFragment_ViewBinding implements Unbinder {
  private ConversationFragment target;

  @UiThread
  public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
    this.target = target;

    // Throws if the ID is missing or the view has another type, naming the field in the message.
    target.lateRecyclerview = Utils.findRequiredViewAsType(source, R.id.late_recyclerview, "field 'lateRecyclerview'", RecyclerView.class);
    target.lateEasylayout = Utils.findRequiredViewAsType(source, R.id.late_easylayout, "field 'lateEasylayout'", EasyRefreshLayout.class);
    target.notConversation = Utils.findRequiredViewAsType(source, R.id.not_conversation, "field 'notConversation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lateRecyclerview = null;
    target.lateEasylayout = null;
    target.notConversation = null;
  }
}
