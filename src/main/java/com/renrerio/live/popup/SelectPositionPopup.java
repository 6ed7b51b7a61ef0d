/*
 * Loads a list of positions from the server into a grid, lets the user mark one, and reports its
 * id through PositionSelectListener on confirm. The constructor binds the adapter to the positions
 * list first and then starts the request, which later fills that same list and refreshes the
 * adapter. Taps toggle selection through setItemSelected, which clears every other entry, so after
 * any tap at most one entry is marked.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.PositionListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.PositionListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPositionPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View contentView;

    private Context context;

    private GridView positionGrid;

    private PositionListAdapter adapter;

    /**
     * Shared with the adapter. It is cleared and refilled in place, so the adapter sees changes
     * after notifyDataSetChanged.
     */
    private List<PositionListModel.ContentBean> positions = new ArrayList<>();

    private PositionSelectListener listener;

    public void setOnPositionSelectListener(PositionSelectListener listener) {
        this.listener = listener;
    }

    public SelectPositionPopup(Activity context) {
        super(context);

        this.context = context;

        setDismissWhenTouchOutside(true);

        // initViews must run before loadPositions, because the success callback refreshes the
        // adapter that initViews creates.
        initViews();

        loadPositions();
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);

    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.select_position_pop, null);
        return contentView;
    }

    @Override
    public View getPopupAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    private void initViews() {
        if (contentView != null) {
            positionGrid = (GridView) contentView.findViewById(R.id.industry_field_gird_view);

            adapter = new PositionListAdapter(context, positions);
            positionGrid.setAdapter(adapter);
            contentView.findViewById(R.id.tv_sure).setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            positionGrid.setOnItemClickListener(this);
        }
    }

    private void loadPositions() {
        positions.clear();

        // The loading dialog is closed in onFinish, which OkGo calls after both success and error.
        final Dialog dialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));

        // Tagged with this popup so the request can be cancelled with OkGo's cancelTag(this). The
        // session token goes in the Authentication header.
        OkGo.<String>get("https://console.example/admin/api/organization/dutyList")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("TAG", "职务列表: " + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A non-zero success flag means the body is parsed as PositionListModel,
                        // and a null content list leaves the grid empty. A zero flag shows the
                        // server's message instead.
                        if (statusModel.getSuccess() != 0) {

                            PositionListModel model = new Gson().fromJson(response.body(), PositionListModel.class);

                            List<PositionListModel.ContentBean> contents = model.getContent();
                            if (contents != null) {
                                positions.addAll(contents);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an unselected item selects it alone. Tapping the selected item clears all.
        if (positions.get(position).getSelected() == 0) {
            setItemSelected(position, 1);
        } else {
            setItemSelected(position, 0);
        }
    }

    /**
     * Clears every flag first and then sets only index, so at most one entry is selected after any
     * tap. For example, with item 2 selected, tapping item 5 leaves only item 5 set.
     */
    private void setItemSelected(int index, int selected) {
        for (int i = 0; i < positions.size(); i++) {
            positions.get(i).setSelected(0);
        }
        positions.get(index).setSelected(selected);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                confirmSelection();
                dismiss();
                break;

            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Reports each entry flagged 1. With nothing selected, no callback fires and the popup just
     * closes. The listener must be set beforehand.
     */
    private void confirmSelection() {
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i).getSelected() == 1) {
                listener.onPositionSelected(positions.get(i).getId());
            }
        }
    }

    public interface PositionSelectListener {
        void onPositionSelected(int id);
    }
}
