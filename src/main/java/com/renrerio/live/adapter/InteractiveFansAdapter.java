/*
 * Lists the guests of a live room's interaction in a RecyclerView, one more_interctive_fans row
 * per MoreIntercativeModel.ContentBean. Each row shows the guest name, a live label when
 * liveStatus is 2, and two inline panels opened by taps: a remove confirmation and a scene-status
 * chooser. Confirming removal calls removeGuest, which asks the server to remove that record. On a
 * success status it deletes the item from dataList and animates the removal. Item click handlers
 * are attached during binding, so setItemClickListener must be called before rows are bound for it
 * to take effect.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.model.MoreIntercativeModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.List;

public class InteractiveFansAdapter extends RecyclerView.Adapter<InteractiveFansAdapter.FanViewHolder> {

    private ItemClickListener itemClickListener;    //声明自定义接口

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Checked during binding like itemClickListener; while it is null, rows get no long-click
     * handler.
     */
    private ItemLongClickListener itemLongClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Supplies the session token sent with the removal request.
     */
    private UserPrefs userSession;
    /**
     * Kept by reference, so a successful removal in removeGuest also shrinks the caller's list.
     */
    private List<MoreIntercativeModel.ContentBean> dataList;
    private Context context;

    public InteractiveFansAdapter(Context context, List<MoreIntercativeModel.ContentBean> dataList) {
        this.dataList = dataList;
        this.context = context;
        userSession = new UserPrefs(context);

    }

    //获得ViewHolder对象
    public class FanViewHolder extends RecyclerView.ViewHolder {
        View bufferingPrompt;
        TextView nameText;
        TextView removeGuestText;
        TextView scenesStatusText;
        TextView liveStatusText;
        ViewGroup removeView;
        Button cancelButton;
        Button confirmButton;
        ViewGroup scenesStatusView;
        Button scenesDefaultButton;
        Button scenesInButton;
        Button scenesOutButton;

        public FanViewHolder(View itemView) {
            super(itemView);
            bufferingPrompt = itemView.findViewById(R.id.buffering_prompt);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            liveStatusText = (TextView) itemView.findViewById(R.id.live_status_tv);
            removeGuestText = (TextView) itemView.findViewById(R.id.remove_guest_tv);
            scenesStatusText = (TextView) itemView.findViewById(R.id.scenes_status_tv);
            removeView = (ViewGroup) itemView.findViewById(R.id.remove_view);
            confirmButton = (Button) itemView.findViewById(R.id.confirm_btn);
            cancelButton = (Button) itemView.findViewById(R.id.cancel_btn);
            scenesStatusView = (ViewGroup) itemView.findViewById(R.id.scenes_status_view);
            scenesDefaultButton = (Button) itemView.findViewById(R.id.scenes_default_btn);
            scenesInButton = (Button) itemView.findViewById(R.id.scenes_in_btn);
            scenesOutButton = (Button) itemView.findViewById(R.id.scenes_out_btn);

        }
    }

    //创建ViewHolder布局
    @Override
    public FanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout's own size parameters
        // without adding the view to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_interctive_fans, parent, false);
        FanViewHolder holder = new FanViewHolder(view);
        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final FanViewHolder holder, final int position) {
        holder.nameText.setText(dataList.get(position).getGuestName());
        String url = dataList.get(position).getPullUrl();
        // A liveStatus of 2 shows the label; any other value makes it INVISIBLE, which still keeps
        // its space in the row.
        holder.liveStatusText.setVisibility(dataList.get(position).getLiveStatus() == 2 ? View.VISIBLE : View.INVISIBLE);
        //如果设置了监听器,则进行监听
        if (itemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it reflects inserts or removals above this row.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        if (itemLongClickListener != null) {

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemLongClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, and the value
                    // onItemLongClick returns is ignored.
                    return false;

                }
            });
        }

        // Tapping the remove text only opens the confirmation panel; nothing is sent until confirm
        // is pressed.
        holder.removeGuestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.removeView.setVisibility(View.VISIBLE);

            }
        });
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.removeView.setVisibility(View.GONE);
                // Uses the position read at click time together with that item's record id.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the row no longer maps to an adapter item, for example while
                // it is being removed, so no request is sent.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                removeGuest(pos, dataList.get(pos).getRecordId());

            }

        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.removeView.setVisibility(View.GONE);

            }
        });

        // Tapping the status text opens the scene panel; each of its three buttons only closes it
        // again and changes no data.
        holder.scenesStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.scenesStatusView.setVisibility(View.VISIBLE);

            }
        });
        holder.scenesDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.scenesStatusView.setVisibility(View.GONE);

            }
        });
        holder.scenesInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.scenesStatusView.setVisibility(View.GONE);

            }
        });
        holder.scenesOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.scenesStatusView.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Sends a GET to the interaction-removal endpoint with recordId appended to the path. The
     * request carries the session token in the Authentication header and is tagged with this
     * adapter, so OkGo can cancel it by that tag.
     */
    private void removeGuest(final int posotion, int recordId) {
        OkGo.<String>get("https://api.live-service.example/liveapp/api/liveRoom/removeInteract/" + recordId)
                .tag(this)
                .headers("Authentication", userSession.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        // The body is parsed for its status object; a success value of 1 means the
                        // guest was removed.
                        StatusModel jsonModel = StatusParser.parseStatus("status", response.body());
                        if (jsonModel.getSuccess() == 1) {
                            // Uses the index captured at confirm time. Removing from dataList and
                            // calling notifyItemRemoved with the same index keeps the list and the
                            // RecyclerView in step.
                            dataList.remove(posotion);
                            notifyItemRemoved(posotion);

                        } else {
                            // An empty server message falls back to a generic server-error toast.
                            if (TextUtils.isEmpty(jsonModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(jsonModel.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failure only reaches the base callback; the row stays and no toast is
                        // shown.
                        super.onError(response);

                    }
                });
    }
}
