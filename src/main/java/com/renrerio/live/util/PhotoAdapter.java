/*
 * RecyclerView adapter that shows each string in paths as a centre-cropped ImageView loaded by
 * Glide. The list is held by reference, not copied. SwipeDeleteCallback swaps and removes entries
 * in its displayPaths and then notifies this adapter, so that list must be this same object for
 * positions to match.
 */
package com.renrerio.live.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrerio.live.R;

import java.util.ArrayList;

/**
 * The picked images of a post, three to a row, with the "+" tile as the last entry. Each entry
 * is a local path or a resource URI; both load through Glide.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    private final Context context;
    private final ArrayList<String> paths;

    public PhotoAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a bare ImageView built in code, so one view type covers the images and the
        // "+" tile alike. Its height and top margin come from dimension resources, while its width
        // fills whatever cell the layout manager gives it.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.article_img_dimens));
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.article_img_margin_top);
        imageView.setLayoutParams(params);
        return new PhotoHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // Loading into a recycled view replaces any Glide load still pending for it, so a fast
        // scroll does not leave a stale image in a row.
        Glide.with(context).load(paths.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PhotoHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
