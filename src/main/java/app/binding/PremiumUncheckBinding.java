/*
 * Wraps the premium_uncheck layout, a lone AppCompatImageView with no child views to resolve;
 * inflate builds it and bind checks it for null and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.elrelin.filerecovery.R;

public final class PremiumUncheckBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView rootView;

  public PremiumUncheckBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumUncheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumUncheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches the view when asked and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.premium_uncheck, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumUncheckBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check keeps a binding with a null root from being
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    return new PremiumUncheckBinding((AppCompatImageView) rootView);
  }
}
