/*
 * Binds a layout whose root is a CardView holding one required FrameLayout, adsContent. inflate
 * creates the view tree and, when asked, adds it to the parent, then calls bind, which throws if
 * adsContent is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class AmdLayoutMyExitNativeBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FrameLayout adsContent;

  public AmdLayoutMyExitNativeBinding(@NonNull CardView rootView,
      @NonNull FrameLayout adsContent) {
    this.rootView = rootView;
    this.adsContent = adsContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AmdLayoutMyExitNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutMyExitNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached; attaching only happens below.
    View root = inflater.inflate(R.layout.amd_layout_my_exit_native, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutMyExitNativeBinding bind(@NonNull View rootView) {
    // Any break leaves id set to the required view that was not found.
    int id;
    missingId: {
      id = R.id.adsContent;
      FrameLayout adsContent = ViewBindings.findChildViewById(rootView, id);
      if (adsContent == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException; adsContent has
      // already been checked for null.
      return new AmdLayoutMyExitNativeBinding((CardView) rootView, adsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
