/*
 * Binds a layout whose root is a FrameLayout holding one required FrameLayout, adsContent. inflate
 * creates the view tree and, when asked, adds it to the parent, then calls bind, which throws if
 * adsContent is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class AmdLayoutMyNativeNewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsContent;

  public AmdLayoutMyNativeNewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adsContent) {
    this.rootView = rootView;
    this.adsContent = adsContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmdLayoutMyNativeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutMyNativeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached; attaching is the next step.
    View root = inflater.inflate(R.layout.amd_layout_my_native_new, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutMyNativeNewBinding bind(@NonNull View rootView) {
    // Any break leaves id set to the required view that was not found.
    int id;
    missingId: {
      id = R.id.adsContent;
      FrameLayout adsContent = ViewBindings.findChildViewById(rootView, id);
      if (adsContent == null) {
        break missingId;
      }

      // adsContent is a descendant found by search, while the root is a separate FrameLayout cast
      // directly, so the two fields are different views.
      return new AmdLayoutMyNativeNewBinding((FrameLayout) rootView, adsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
