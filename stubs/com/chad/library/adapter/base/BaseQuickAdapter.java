/* Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (the library is not served): adapts a RecyclerView
   over a data list. Rows are, in order: one header row (a vertical LinearLayout holding the added header views),
   the data rows (the item layout inflated into a BaseViewHolder, convert() per item), one footer row (likewise),
   and a load-more row that asks the RequestLoadMoreListener for the next page when it is bound. Item clicks and
   child clicks report the data position. Items can fade or slide in when they appear. */
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 1;
    public static final int SLIDEIN_BOTTOM = 3;
    private static final int SLIDEIN_LEFT = 4;

    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int LOADING_VIEW = 0x10000222;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_RUNNING = 1;
    private static final int LOAD_END = 2;

    protected Context mContext;
    private final int layoutResId;
    private final List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreState = LOAD_IDLE;

    private boolean animate;
    private int animationType = ALPHAIN;
    private BaseAnimation customAnimation;
    private boolean firstOnly = true;
    private int notDoAnimationCount;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** The item at a data position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newRowLayout(header.getContext());
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newRowLayout(footer.getContext());
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderLayoutCount() + data.size());
        }
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        if (onItemChildClickListener != null && position >= 0) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = true;
        this.loadMoreState = LOAD_IDLE;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        notifyDataSetChanged();
    }

    /** Loading more stays off until the list fills the RecyclerView (it can then scroll). */
    public void disableLoadMoreIfNotFullPage(final RecyclerView recyclerView) {
        setLoadMoreEnabled(false);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)) {
                    setLoadMoreEnabled(true);
                }
            }
        });
    }

    private void setLoadMoreEnabled(boolean enabled) {
        int before = getLoadMoreViewCount();
        loadMoreEnabled = enabled;
        int after = getLoadMoreViewCount();
        int position = getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(position);
        } else if (before == 0 && after == 1) {
            loadMoreState = LOAD_IDLE;
            notifyItemInserted(position);
        }
    }

    /** The page has arrived; the load-more row asks again the next time it is shown. */
    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE);
    }

    /** There are no more pages: the load-more row says so and asks no more. */
    public void loadMoreEnd() {
        setLoadState(LOAD_END);
    }

    private void setLoadState(int state) {
        loadMoreState = state;
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // ---- animations ----

    public void openLoadAnimation() {
        animate = true;
    }

    public void openLoadAnimation(int animationType) {
        animate = true;
        this.animationType = animationType;
        customAnimation = null;
    }

    public void openLoadAnimation(BaseAnimation animation) {
        animate = true;
        customAnimation = animation;
    }

    /** When true each row animates only the first time it appears. */
    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    /** Rows at positions below count never animate. */
    public void setNotDoAnimationCount(int count) {
        notDoAnimationCount = count;
    }

    private Animator[] animatorsFor(View view) {
        if (customAnimation != null) {
            return customAnimation.getAnimators(view);
        }
        // Every type but 3 and 4 fades in here. The library's SCALEIN (2) and SLIDEIN_RIGHT (5)
        // scale the row in or slide it in from the right instead.
        switch (animationType) {
            case SLIDEIN_BOTTOM:
                return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f)};
            case SLIDEIN_LEFT:
                return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0f)};
            default:
                return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Header, footer and load-more rows are not set to full span in a
        // StaggeredGridLayoutManager here, as the library does on attach. Only a GridLayoutManager
        // gets a span lookup.
        if (!animate || isSpecialType(holder.getItemViewType()) || position < notDoAnimationCount
                || (firstOnly && position <= lastAnimatedPosition)) {
            return;
        }
        for (Animator animator : animatorsFor(holder.itemView)) {
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
        lastAnimatedPosition = Math.max(lastAnimatedPosition, position);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < data.size()) {
            return getDefItemViewType(index);
        }
        return index - data.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** The view type of the item at a data position; one type unless overridden. */
    int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout inflated for a data view type. */
    int getLayoutId(int viewType) {
        return layoutResId;
    }

    private static boolean isSpecialType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecialType(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            view = viewType == HEADER_VIEW ? headerLayout : footerLayout;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else if (viewType == LOADING_VIEW) {
            // The load-more row here is a plain TextView with fixed text. The library's
            // LoadMoreView inflates a layout with a progress bar and has a failed state that
            // retries when clicked.
            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = text;
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (!isSpecialType(viewType)) {
            // Every data row gets a click listener here, even when none is set. The library
            // attaches one only if an OnItemClickListener was already set when the row was
            // created.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                    if (onItemClickListener != null && position >= 0) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMore((TextView) holder.itemView);
        } else if (!isSpecialType(viewType)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    private void bindLoadMore(TextView view) {
        if (loadMoreState == LOAD_IDLE) {
            loadMoreState = LOAD_RUNNING;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            };
            if (recyclerView != null) {
                recyclerView.post(request);
            } else {
                request.run();
            }
        }
        view.setText(loadMoreState == LOAD_END ? "没有更多数据了" : "正在加载...");
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
