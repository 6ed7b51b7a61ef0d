/*
 * A wrap-content menu whose two actions both start by closing it. One posts an IndexModel event on
 * the default EventBus. The other opens a second popup, centered over the kept parent view. The
 * fields only carry constructor arguments through to these click handlers. The layout is inflated
 * from popup_department_edit2 while the super constructor runs.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrerio.live.R;
import com.renrerio.live.adapter.DepartmentExpandableAdapter2;
import com.renrerio.live.event.IndexModel;
import com.renrerio.live.model.OrgDepartListModel;
import com.renrerio.live.widget.popup.BasePopup;

import org.greenrobot.eventbus.EventBus;

/**
 * Small menu at a department's edit icon. "编辑成员" puts the department into edit mode
 * (IndexModel with its group position); "删除部门", offered to organization admins only
 * (viewMode other than 0), asks for the deletion in DepartmentEditPopup.
 */
public class DepartmentEditPopup2 extends BasePopup implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    /**
     * Kept as the anchor for the deletion popup, because this menu is already dismissed by the
     * time that popup is shown.
     */
    private View parentView;
    private int groupPosition;
    private OrgDepartListModel.ContentBean department;

    public DepartmentEditPopup2(Activity activity, View parentView, DepartmentExpandableAdapter2 adapter, int groupPosition,
                                OrgDepartListModel.ContentBean department, String orgId, int viewMode) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        this.groupPosition = groupPosition;
        this.department = department;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.findViewById(R.id.tv_edit_member).setOnClickListener(this);
        View delete = rootView.findViewById(R.id.tv_delete_department);
        // A viewMode of 0 removes the deletion row from the layout (GONE); any other value shows
        // it.
        delete.setVisibility(viewMode == 0 ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_department_edit2, null);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed before either action, so it is gone whether an event is posted or
        // the second popup opens.
        dismiss();
        if (v.getId() == R.id.tv_edit_member) {
            EventBus.getDefault().post(new IndexModel(groupPosition));
        } else if (v.getId() == R.id.tv_delete_department) {
            new DepartmentEditPopup(activity, 3, department.getRecordId(), department.getDepartmentName())
                    .showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }
}
