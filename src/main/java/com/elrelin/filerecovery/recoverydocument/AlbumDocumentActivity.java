/*
 * Shows the document albums held in MainActivity.documentAlbums as a two-column grid and opens
 * DocumentActivity with the tapped position. The view binding is created in createContentView and
 * then read by setupViews and setupAdapter from onCreate; each access to it throws if it was never
 * set. Taps, the back action and the toolbar home action all go through AdManager's interstitial
 * call, which is given a callback that opens the album or finishes the screen. A purchase launcher
 * registered at construction feeds onPurchaseResult, which hides the banner once the premium flag
 * is set.
 */
package com.elrelin.filerecovery.recoverydocument;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.adsmodule.AdsConfig;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.BaseBillingActivity;
import com.elrelin.filerecovery.activity.InfoActivity;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper;

import document.adapter.AlbumsDocumentAdapter;
import app.binding.DocumentActivityBinding;
import helper.AdHelper;
import helper.ProPurchaseHelper;
import app.util.FileUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AlbumDocumentActivity extends BaseBillingActivity implements AlbumsDocumentAdapter.OnItemClickListener {
    /**
     * Assigned in createContentView; each method that reads it checks for null and throws an
     * uninitialized-property exception rather than continuing.
     */
    public DocumentActivityBinding binding;
    @Nullable
    public AlbumsDocumentAdapter albumsDocumentAdapter;
    /**
     * Created in the constructor because the activity result API only accepts registrations before
     * the activity is started; its results go to onPurchaseResult.
     */
    @NotNull
    public final ActivityResultLauncher<Intent> purchaseLauncher;
    /**
     * Holder for the static isForeground accessors, reached as AlbumDocumentActivity.Companion.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);
    // Set when the screen starts, cleared when it is destroyed.
    public static boolean isForeground;

    // Grid spacing between items, optionally also along the outer edges.
    public static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;
        public final int spanCount;
        public final boolean includeEdge;

        /**
         * The argument order is spanCount, spacing, includeEdge, unlike the field order; spacing
         * is in pixels because it is used directly as an offset.
         */
        public ItemSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NotNull Rect rect, @NotNull View view, @NotNull RecyclerView recyclerView, @NotNull RecyclerView.State state) {
            Intrinsics.checkNotNullParameter(rect, "rect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            Intrinsics.checkNotNullParameter(state, "state");
            // The column is derived from the adapter position alone, so each item is treated as
            // one span wide.
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            int column = childAdapterPosition % this.spanCount;
            // With 2 columns and spacing 20, column 0 gets left 20 and right 10, and column 1 gets
            // left 10 and right 20, so both outer edges and the middle gap are 20 wide.
            if (this.includeEdge) {
                rect.left = this.spacing - ((column * this.spacing) / this.spanCount);
                rect.right = ((column + 1) * this.spacing) / this.spanCount;
                // Only the first row receives a top offset, while every row receives a bottom
                // offset, so rows are one spacing apart and the grid is padded above and below.
                if (childAdapterPosition < this.spanCount) {
                    rect.top = this.spacing;
                }
                rect.bottom = this.spacing;
                return;
            }
            // Without edges, 2 columns and spacing 20 give column 0 left 0 and right 10, and
            // column 1 left 10 and right 0: a middle gap 20 wide and no outer margin.
            rect.left = (column * this.spacing) / this.spanCount;
            rect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            // Rows after the first get the top offset that separates them from the row above,
            // while the first row sits flush.
            if (childAdapterPosition >= this.spanCount) {
                rect.top = this.spacing;
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Takes a marker argument only to offer a second signature; it behaves like the
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isForeground() {
            return AlbumDocumentActivity.getIsForeground();
        }

        public final void setForeground(boolean foreground) {
            AlbumDocumentActivity.setIsForeground(foreground);
        }
    }

    public AlbumDocumentActivity() {
        this.purchaseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPurchaseResult(this, result));
    }

    /**
     * Passed to showInterstitialAd from onBackPressed; the screen finishes only here, because
     * onBackPressed does not call the superclass.
     */
    public static final void finishAfterAd(AlbumDocumentActivity albumDocumentActivity) {
        Intrinsics.checkNotNullParameter(albumDocumentActivity, "this$0");
        albumDocumentActivity.finish();
    }

    /**
     * Starts DocumentActivity with the tapped adapter position under the key "value"; this screen
     * stays in the back stack underneath.
     */
    public static final void openAlbumAfterAd(AlbumDocumentActivity albumDocumentActivity, int position) {
        Intrinsics.checkNotNullParameter(albumDocumentActivity, "this$0");
        Intent intent = new Intent(albumDocumentActivity.getApplicationContext(), DocumentActivity.class);
        intent.putExtra("value", position);
        albumDocumentActivity.startActivity(intent);
    }

    public static final void onPurchaseResult(AlbumDocumentActivity albumDocumentActivity, ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(albumDocumentActivity, "this$0");
        // -1 is Activity.RESULT_OK. On success the banner is hidden only if AdsConfig.isPremium is
        // already true; any other result code hands over to AdHelper.checkPurchase with a
        // HideBannerCallback, which checks the same flag when it runs.
        if (activityResult.getResultCode() == -1) {
            if (AdsConfig.isPremium) {
                DocumentActivityBinding documentActivityBinding = albumDocumentActivity.binding;
                if (documentActivityBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    documentActivityBinding = null;
                }
                documentActivityBinding.banner.setVisibility(View.GONE);
                return;
            }
            return;
        }
        AdHelper.checkPurchase(albumDocumentActivity, new HideBannerCallback(albumDocumentActivity));
    }

    /**
     * Static accessor used by HideBannerCallback; it returns null if createContentView has not run
     * yet.
     */
    public static final DocumentActivityBinding getBinding(AlbumDocumentActivity activity) {
        return activity.binding;
    }

    public static final boolean getIsForeground() {
        return isForeground;
    }

    public static final void setIsForeground(boolean foreground) {
        isForeground = foreground;
    }

    @Override
    public void onItemClick(int position) {
        // The album is opened only from the callback given to the interstitial call, with the
        // tapped position captured in it.
        AdManager.getInstance().showInterstitialAd(this, () -> openAlbumAfterAd(this, position));
    }

    @Override
    public void onItemLongClick() {
    }

    @Override
    public void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Billing is initialized before the views. setupViews must run before setupAdapter so the
        // grid already has its layout manager and spacing when the adapter is attached, and both
        // need binding to be set by createContentView.
        initBilling();
        setupViews();
        setupAdapter();
    }

    @Override
    @NotNull
    public View createContentView() {
        DocumentActivityBinding inflatedBinding = DocumentActivityBinding.inflate(getLayoutInflater());
        // The binding is stored in the field before the root is returned, which is what makes it
        // available to setupViews, setupAdapter and onPurchaseResult.
        this.binding = inflatedBinding;
        if (inflatedBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflatedBinding = null;
        }
        LinearLayout root = inflatedBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    public final void setupViews() {
        DocumentActivityBinding documentActivityBinding = this.binding;
        DocumentActivityBinding documentActivityBinding2 = null;
        if (documentActivityBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            documentActivityBinding = null;
        }
        documentActivityBinding.toolbar.setTitle(getString(R.string.document_recovery));
        DocumentActivityBinding documentActivityBinding3 = this.binding;
        if (documentActivityBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            documentActivityBinding3 = null;
        }
        // The toolbar must be made the support action bar before getSupportActionBar is queried;
        // the null checks skip the up-arrow setup if no action bar is present.
        setSupportActionBar(documentActivityBinding3.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
        DocumentActivityBinding documentActivityBinding4 = this.binding;
        if (documentActivityBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            documentActivityBinding4 = null;
        }
        documentActivityBinding4.gvFolder.setNestedScrollingEnabled(false);
        DocumentActivityBinding documentActivityBinding5 = this.binding;
        if (documentActivityBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            documentActivityBinding5 = null;
        }
        // The two columns here must match the spanCount of 2 given to ItemSpacingDecoration, or
        // the offsets are computed for the wrong columns.
        documentActivityBinding5.gvFolder.setLayoutManager(new GridLayoutManagerWrapper(this, 2));
        DocumentActivityBinding documentActivityBinding6 = this.binding;
        if (documentActivityBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            documentActivityBinding6 = null;
        }
        // 10 dp is converted to pixels because the decoration adds its spacing directly to item
        // offsets, which are in pixels.
        documentActivityBinding6.gvFolder.addItemDecoration(new ItemSpacingDecoration(2, FileUtil.INSTANCE.dpToPx(this, 10), true));
        DocumentActivityBinding documentActivityBinding7 = this.binding;
        if (documentActivityBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            documentActivityBinding2 = documentActivityBinding7;
        }
        documentActivityBinding2.gvFolder.setItemAnimator(new DefaultItemAnimator());
    }

    public final void setupAdapter() {
        DocumentActivityBinding documentActivityBinding = this.binding;
        DocumentActivityBinding documentActivityBinding2 = null;
        if (documentActivityBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            documentActivityBinding = null;
        }
        // Cached view holders are dropped so that none built for an earlier adapter is reused by
        // the new one.
        documentActivityBinding.gvFolder.getRecycledViewPool().clear();
        // The adapter gets the shared static album list from MainActivity and this activity as its
        // click listener, so taps land in onItemClick.
        this.albumsDocumentAdapter = new AlbumsDocumentAdapter(this, MainActivity.documentAlbums, this);
        DocumentActivityBinding documentActivityBinding3 = this.binding;
        if (documentActivityBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            documentActivityBinding2 = documentActivityBinding3;
        }
        documentActivityBinding2.gvFolder.setAdapter(this.albumsDocumentAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        int itemId = menuItem.getItemId();
        // The home (up) arrow reuses onBackPressed, so it also passes through the interstitial
        // before finishing. Handled ids return true; unknown ids go to the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.select_info) {
            startActivity(new Intent(this, InfoActivity.class));
        } else if (itemId != R.id.select_pro) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // The result of the purchase flow comes back through purchaseLauncher to
            // onPurchaseResult.
            ProPurchaseHelper.launchPurchase(this, this.purchaseLauncher);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(@Nullable Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isForeground stays true while the screen is only stopped; it is cleared only when the
        // screen is destroyed.
        isForeground = false;
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance().showInterstitialAd(this, () -> finishAfterAd(this));
    }

    @Nullable
    public final AlbumsDocumentAdapter getAlbumsDocumentAdapter() {
        return this.albumsDocumentAdapter;
    }

    public final void setAlbumsDocumentAdapter(@Nullable AlbumsDocumentAdapter albumsDocumentAdapter) {
        this.albumsDocumentAdapter = albumsDocumentAdapter;
    }
}
