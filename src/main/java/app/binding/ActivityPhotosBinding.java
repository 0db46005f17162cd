/*
 * Typed handles for activity_photos. inflate builds the layout and calls bind, which looks up six
 * views by id in a fixed order: banner, bottom_view, btn_restore, gv_folder, item_progress_bar and
 * toolbar. If all are present it returns a binding holding them plus the root; the first absent
 * one ends the lookup with a NullPointerException naming it. The binding only stores references
 * and changes no view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.elrelin.filerecovery.R;

/**
 * Binds activity_photos, the file grid with its restore button shared by the photo, video, audio
 * and document screens.
 */
public final class ActivityPhotosBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MySmallNativeView banner;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final RecyclerView gvFolder;

  @NonNull
  public final ProgressBar itemProgressBar;

  @NonNull
  public final Toolbar toolbar;

  public ActivityPhotosBinding(@NonNull LinearLayout rootView, @NonNull MySmallNativeView banner,
      @NonNull LinearLayout bottomView, @NonNull Button btnRestore, @NonNull RecyclerView gvFolder,
      @NonNull ProgressBar itemProgressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomView = bottomView;
    this.btnRestore = btnRestore;
    this.gvFolder = gvFolder;
    this.itemProgressBar = itemProgressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; attaching is done by the addView below,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotosBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it still holds the id that was not found.
    int id;
    // Each of the six checks can break out of the block; only the return at its end leaves the
    // method without throwing.
    missingId: {
      id = R.id.banner;
      MySmallNativeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.gv_folder;
      RecyclerView gvFolder = ViewBindings.findChildViewById(rootView, id);
      if (gvFolder == null) {
        break missingId;
      }

      id = R.id.item_progress_bar;
      ProgressBar itemProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (itemProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; a different root type throws ClassCastException even
      // though every id matched.
      return new ActivityPhotosBinding((LinearLayout) rootView, banner, bottomView, btnRestore,
          gvFolder, itemProgressBar, toolbar);
    }
    // Example: with gv_folder absent, banner, bottom_view and btn_restore are found, the fourth
    // check breaks, and the message ends in id/gv_folder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
