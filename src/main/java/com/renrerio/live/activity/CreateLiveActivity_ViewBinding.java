/*
 * Connects a CreateLiveActivity to the views in its layout and later releases them. The
 * constructor looks up views by resource id under the given root view and assigns fifteen of them
 * to fields of the activity. It routes clicks from seven views to the activity's single
 * onViewClicked handler through debouncing listeners. It keeps its own references to those seven
 * clickable views so that unbind can detach their listeners. The activity's view fields stay set
 * until unbind runs, and unbind may be called only once.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class CreateLiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that bindings
   * were already cleared.
   */
  private CreateLiveActivity target;

  /**
   * Held only so unbind can detach the click listener. Two of these views (the create button and
   * the add-picture image) are also stored on the activity, while the other five exist only here.
   */
  private View createLiveBtnView;
  private View ivAddPictureView;
  private View coverPictureView;
  private View selectDocumentView;
  private View liveReservationView;
  private View inviteUsersView;
  private View centerTitleView;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent or the view has the
   * wrong type, and the quoted text names the field or method in that error.
   */
  @UiThread
  public CreateLiveActivity_ViewBinding(CreateLiveActivity target, View source) {
    this.target = target;

    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.liveSummaryEdit = Utils.findRequiredViewAsType(source, R.id.live_summary_edit, "field 'liveSummaryEdit'", EditText.class);
    target.liveSummaryCountTv = Utils.findRequiredViewAsType(source, R.id.live_summary_count_tv, "field 'liveSummaryCountTv'", TextView.class);
    target.documentNameTv = Utils.findRequiredViewAsType(source, R.id.document_name_tv, "field 'documentNameTv'", TextView.class);
    target.liveReservationTv = Utils.findRequiredViewAsType(source, R.id.live_reservation_tv, "field 'liveReservationTv'", TextView.class);
    target.inviteUsersTv = Utils.findRequiredViewAsType(source, R.id.invite_users_tv, "field 'inviteUsersTv'", TextView.class);
    // The view is found once and then used twice, for the button field and for the click listener,
    // so the description string mentions both.
    View view = Utils.findRequiredView(source, R.id.create_live_btn, "field 'createLiveBtn' and method 'onViewClicked'");
    target.createLiveBtn = Utils.castView(view, R.id.create_live_btn, "field 'createLiveBtn'", Button.class);
    createLiveBtnView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call this same handler and pass the clicked view, so the activity
        // must tell the sources apart, presumably by the view's id.
        target.onViewClicked(v);
      }
    });
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
    target.livePublic = Utils.findRequiredViewAsType(source, R.id.live_public, "field 'livePublic'", RadioButton.class);
    target.livePrivate = Utils.findRequiredViewAsType(source, R.id.live_private, "field 'livePrivate'", RadioButton.class);
    target.liveStatus = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'liveStatus'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_add_picture, "field 'ivAddPicture' and method 'onViewClicked'");
    target.ivAddPicture = Utils.castView(view, R.id.iv_add_picture, "field 'ivAddPicture'", ImageView.class);
    ivAddPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.picture_grid_view, "field 'mGridView'", GridView.class);
    target.etRecruitCompany = Utils.findRequiredViewAsType(source, R.id.et_recruit_company, "field 'etRecruitCompany'", EditText.class);
    target.etSetRecruitAddress = Utils.findRequiredViewAsType(source, R.id.et_set_recruit_address, "field 'etSetRecruitAddress'", EditText.class);
    // This view and the four bound after it get no field on the activity, only a click listener.
    // The reference kept here is the only way unbind can reach this view.
    view = Utils.findRequiredView(source, R.id.cover_picture_view, "method 'onViewClicked'");
    coverPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_document_view, "method 'onViewClicked'");
    selectDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_reservation_view, "method 'onViewClicked'");
    liveReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_users_view, "method 'onViewClicked'");
    inviteUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_title_tv, "method 'onViewClicked'");
    centerTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateLiveActivity target = this.target;
    // A second call fails immediately instead of running on after the fields were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so even if the nulling steps fail partway, a later call
    // still reports the bindings as cleared.
    this.target = null;

    // Dropping these references lets the views be collected while the activity object lives on.
    target.titleEdit = null;
    target.liveSummaryEdit = null;
    target.liveSummaryCountTv = null;
    target.documentNameTv = null;
    target.liveReservationTv = null;
    target.inviteUsersTv = null;
    target.createLiveBtn = null;
    target.coverIv = null;
    target.livePublic = null;
    target.livePrivate = null;
    target.liveStatus = null;
    target.ivAddPicture = null;
    target.mGridView = null;
    target.etRecruitCompany = null;
    target.etSetRecruitAddress = null;

    // Each anonymous listener captures the activity, so removing the listeners stops the views
    // from keeping the activity reachable after unbind.
    createLiveBtnView.setOnClickListener(null);
    createLiveBtnView = null;
    ivAddPictureView.setOnClickListener(null);
    ivAddPictureView = null;
    coverPictureView.setOnClickListener(null);
    coverPictureView = null;
    selectDocumentView.setOnClickListener(null);
    selectDocumentView = null;
    liveReservationView.setOnClickListener(null);
    liveReservationView = null;
    inviteUsersView.setOnClickListener(null);
    inviteUsersView = null;
    centerTitleView.setOnClickListener(null);
    centerTitleView = null;
  }
}
