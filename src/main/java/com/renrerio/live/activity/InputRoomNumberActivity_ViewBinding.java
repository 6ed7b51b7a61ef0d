/*
 * Connects InputRoomNumberActivity's three @BindView fields to views in the given source layout
 * and sends clicks on the go-live button to onViewClicked through a DebouncingOnClickListener. The
 * constructor does all the binding; unbind reverses it exactly once, nulling the fields and
 * removing the listener.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class InputRoomNumberActivity_ViewBinding implements Unbinder {
  private InputRoomNumberActivity target;

  private View goLiveRoomBtnView;

  @UiThread
  public InputRoomNumberActivity_ViewBinding(final InputRoomNumberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id. The raw
    // view is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.go_live_room_btn, "field 'goLiveRoomBtn' and method 'onViewClicked'");
    target.goLiveRoomBtn = Utils.castView(view, R.id.go_live_room_btn, "field 'goLiveRoomBtn'", Button.class);
    goLiveRoomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.roomNumberEdit = Utils.findRequiredViewAsType(source, R.id.room_number_edit, "field 'roomNumberEdit'", EditText.class);
    target.rootInputroom = Utils.findRequiredViewAsType(source, R.id.root_inputroom, "field 'rootInputroom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputRoomNumberActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goLiveRoomBtn = null;
    target.roomNumberEdit = null;
    target.rootInputroom = null;

    goLiveRoomBtnView.setOnClickListener(null);
    goLiveRoomBtnView = null;
  }
}
