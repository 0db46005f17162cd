package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.filerecovery.views.GridLayoutManagerWrapper;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Calls onLoadMore when the list nears its end. loading starts true, so nothing fires until the
 * first items arrive and the count exceeds previousTotal.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // The total number of items in the dataset after the last load
    public int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    public boolean loading = true;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Intrinsics.checkNotNull(layoutManager);
        int totalItemCount = layoutManager.getItemCount();
        // The layout manager must be a GridLayoutManagerWrapper; any other type fails this cast.
        LinearLayoutManager gridLayoutManager = (GridLayoutManagerWrapper) recyclerView.getLayoutManager();
        Intrinsics.checkNotNull(gridLayoutManager);
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // If a load adds no items, loading stays true and onLoadMore is not called again.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Load more once no more than 10 items remain below the first visible one
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + 10)) {
            // Example: total 50, visible 8, first 32 gives 42 <= 42, so this fires.
            onLoadMore();
            loading = true;
        }
    }
}
