/*
 * Connects an InformationDetailsActivity to its layout's views and later disconnects it. The
 * constructor finds each required view by id under source, casts it and stores it in the
 * activity's field, and attaches debouncing click listeners. The comment button calls
 * onViewClicked, while the share icon and the invitation button both pass the tapped view to
 * OnClick(View). The three clickable views are also kept here, so that unbind, which may run only
 * once, can detach their listeners after clearing the activity's fields.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class InformationDetailsActivity_ViewBinding implements Unbinder {
  private InformationDetailsActivity target;

  /**
   * Held apart from the activity's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View viewSendCommentBtn;

  private View viewIvDelete;

  private View viewWebInvitation;

  @UiThread
  public InformationDetailsActivity_ViewBinding(final InformationDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.infoProgressBar = Utils.findRequiredViewAsType(source, R.id.info_progress_bar, "field 'infoProgressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.commentContentEdit = Utils.findRequiredViewAsType(source, R.id.comment_content_edit, "field 'commentContentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_comment_btn, "field 'sendCommentBtn' and method 'onViewClicked'");
    target.sendCommentBtn = Utils.castView(view, R.id.send_comment_btn, "field 'sendCommentBtn'", Button.class);
    viewSendCommentBtn = view;
    // The comment button's listener calls onViewClicked with no argument, unlike the other two
    // listeners, which pass the view so OnClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.centerTitleTv = Utils.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_Invitation, "field 'webInvitation' and method 'OnClick'");
    target.webInvitation = Utils.castView(view, R.id.web_Invitation, "field 'webInvitation'", Button.class);
    viewWebInvitation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDetailsActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoProgressBar = null;
    target.webView = null;
    target.commentContentEdit = null;
    target.sendCommentBtn = null;
    target.centerTitleTv = null;
    target.ivDelete = null;
    target.webInvitation = null;
    target.main = null;

    // Clearing the listeners ends the views' references to the activity, which the anonymous
    // listeners captured.
    viewSendCommentBtn.setOnClickListener(null);
    viewSendCommentBtn = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewWebInvitation.setOnClickListener(null);
    viewWebInvitation = null;
  }
}
