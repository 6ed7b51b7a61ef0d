/*
 * Supplies a classic AdapterView with video entries, showing each one's cover image and title.
 * getView uses the holder pattern: the row layout is inflated only when no recycled view is
 * passed, and the cover and title views are cached in a VideoViewHolder stored as the view's tag.
 * Positions map straight to list indexes for getItem and getItemId. The list passed to the
 * constructor is read directly, so it must be non-null.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;
import com.renrerio.live.model.LiveAdvanceDetailModel;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LiveAdvanceDetailModel.ContentBean.VideoListBean> items;

    public VideoListAdapter(Context context, List<LiveAdvanceDetailModel.ContentBean.VideoListBean> items){
        super();
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new VideoViewHolder();
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.advertisement_video_list_item,null);
            viewHolder.coverImage = (RoundAngleImageView)convertView.findViewById(R.id.iv_coverPic);
            viewHolder.descText = (TextView)convertView.findViewById(R.id.tv_video_des);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (VideoViewHolder)convertView.getTag();
        }

        LiveAdvanceDetailModel.ContentBean.VideoListBean videoModel = items.get(position);
        // A null entry leaves the recycled row showing whatever the previous item bound into it.
        if (videoModel != null){
            // Glide loads the cover URL asynchronously and replaces any earlier load on the same
            // reused image view.
            Glide.with(context).load(videoModel.getConvertPic()).into(viewHolder.coverImage);

            viewHolder.descText.setText(videoModel.getTitle());
        }


        return convertView;
    }

    /**
     * Caches the row's views so rebinding avoids findViewById lookups.
     */
    class VideoViewHolder{
        RoundAngleImageView coverImage;
        TextView descText;
    }
}
