/*
 * Backs the picture grid shown inside a cloud-file picture group, one fixed-height cell per
 * CloudFilesEntity. Each cell's thumbnail is loaded by Universal Image Loader from getUrl(), with
 * shared display options built once in the constructor.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renrerio.live.R;
import com.renrerio.live.model.CloudFileInfo;
import com.renrerio.live.utils.common.PhoneUtil;

import java.util.List;

public class CloudPictureAdapter extends BaseAdapter {
    private Context context;
    private List<CloudFileInfo.CloudFilesEntity> entities;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Cell height in pixels from PhoneUtil.getGridItemHeight, applied to every cell when it is
     * created.
     */
    private int itemHeight;

    public CloudPictureAdapter(Context context, List<CloudFileInfo.CloudFilesEntity> entities) {
        this.context = context;
        this.entities = entities;
        imageLoader = ImageLoader.getInstance();
        // The same placeholder appears while loading, for an empty URL and on failure. Images are
        // cached both in memory and on disk. The view is reset before loading so a recycled cell
        // does not briefly show the previous picture.
        displayOptions = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.loading_bpt)
                .showImageForEmptyUri(R.drawable.loading_bpt)
                .showImageOnFail(R.drawable.loading_bpt)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        //初始化图片加载配置
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        itemHeight = PhoneUtil.getGridItemHeight(context);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.document_child_picture_item_layout, null);
            holder = new PictureItemHolder();
            // Inflating with a null parent drops the layout root's parameters, so the cell size is
            // set here: full column width and itemHeight tall.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,itemHeight));
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
            holder.maskView = convertView.findViewById(R.id.mask);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected_status);
            convertView.setTag(holder);
        } else {
            holder = (PictureItemHolder) convertView.getTag();
        }
        CloudFileInfo.CloudFilesEntity filesEntity = entities.get(position);
        imageLoader.displayImage(filesEntity.getUrl(), holder.thumbView, displayOptions);
        // The selection mark is hidden, yet its image is still chosen from getSelected(): 0 shows
        // the empty circle and any other value shows the hook.
        holder.selectedIcon.setVisibility(View.GONE);
        if (filesEntity.getSelected() == 0) {
            holder.selectedIcon.setImageResource(R.drawable.selected_circle);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.selected_hook);
        }
        return convertView;
    }

    private class PictureItemHolder {
        public ImageView thumbView;
        public View maskView;
        public ImageView selectedIcon;
    }
}
