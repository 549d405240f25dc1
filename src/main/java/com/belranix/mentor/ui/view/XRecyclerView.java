/*
 * setAdapter wraps the caller's adapter so a header row of height 0 sits at position 0.
 * onTouchEvent grows that header while the list is at its top and, on release, either holds it at
 * refreshHeight and calls onRefresh, or collapses it. onScrollStateChanged calls onLoadMore when
 * scrolling stops on the last item. The refreshing and loadingMore flags block repeats until
 * refreshComplete and loadMoreComplete are called, and no load more starts while a refresh is
 * running.
 */
package com.belranix.mentor.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView with a pull-to-refresh header at adapter position 0 (so click positions are one
 * past the wrapped adapter's), calling LoadingListener.onRefresh when pulled far enough and
 * onLoadMore when the list is scrolled to its last item.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The header's view type; the wrapped adapter must not use this value for its own rows.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    /**
     * The header grows by half the finger travel: a 100 pixel drag adds 50.
     */
    private static final float DRAG_RATE = 2f;

    private LoadingListener loadingListener;
    private TextView header;
    private int refreshHeight;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 marks that no move baseline has been taken yet.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pull distance needed to trigger a refresh, 60 dp: at density 2 that is 120 pixels.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Height 0 keeps the header hidden until the user pulls.
        header = newHeader(context, 0);
    }

    private static TextView newHeader(Context context, int height) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText("下拉刷新");
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Must be called after onRefresh; until then the header stays open and pulls are ignored.
     */
    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /**
     * Must be called after onLoadMore, or no further load more is ever triggered.
     */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Negative heights clamp to 0. While refreshing, the text stays "正在刷新..."; otherwise it
        // tells whether releasing would refresh.
        lp.height = Math.max(height, 0);
        header.setLayoutParams(lp);
        if (!refreshing) {
            header.setText(lp.height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
        }
    }

    private boolean isOnTop() {
        // True only when the header row is attached and not scrolled above the top padding,
        // meaning the list is fully at its top.
        return header.getParent() != null && header.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the first event seen is not a down, it becomes the baseline, so the first move gives
        // a delta of 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = header.getLayoutParams().height;
                // A pull starts only with a downward move but, once the header is open, upward
                // moves shrink it. Example: height 30 and a move of -80 gives 30 - 40, clamped to
                // 0, so the move falls through and the list scrolls.
                if (!refreshing && loadingListener != null && isOnTop() && (height > 0 || deltaY > 0)) {
                    setHeaderHeight(height + (int) (deltaY / DRAG_RATE));
                    if (header.getLayoutParams().height > 0) {
                        // The pull moves the header only, not the list under it.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && loadingListener != null && header.getLayoutParams().height > 0) {
                    // Released at or past refreshHeight: the header stays at that height while
                    // refreshing; shorter pulls collapse it.
                    if (header.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        setHeaderHeight(refreshHeight);
                        loadingListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Acts only once scrolling has stopped, and not while a load or refresh is running.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || refreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Counts include the header. Example: 20 items plus header is 21, 8 rows on screen and
        // last visible 20: load more fires. A list that fits on one screen, with item count not
        // above child count, never fires.
        if (layoutManager.getChildCount() > 0 && last >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    /**
     * Puts the refresh header in front of the caller's adapter and forwards everything else to it
     * with positions shifted by one.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Forwards the caller's change notices with positions shifted past the header.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full change rather than shifted.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header; every other position asks the caller's adapter at one
            // less.
            return position == 0 ? TYPE_REFRESH_HEADER : adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                if (header.getParent() != null) {
                    // The old header row is still attached (it is going away): give the new row
                    // its own view, carrying over the pulled height and text.
                    TextView view = newHeader(parent.getContext(), header.getLayoutParams().height);
                    view.setText(header.getText());
                    header = view;
                }
                ViewHolder holder = new ViewHolder(header) {
                };
                // The header must not go to the recycled view pool, where the caller's adapter
                // could be handed it.
                holder.setIsRecyclable(false);
                return holder;
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header has nothing to bind.
            if (position > 0) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // In a grid the header spans the whole row; every other item takes one
                        // span.
                        return position == 0 ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
