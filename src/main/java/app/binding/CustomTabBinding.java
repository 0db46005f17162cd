/*
 * Wraps the custom_tab layout, whose root is a single TextView, in a binding; inflate builds the
 * view and bind wraps it without any child lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrelin.filerecovery.R;

public final class CustomTabBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * This is the same TextView as rootView, since the layout has no children to look up.
   */
  @NonNull
  public final TextView tvLabel;

  public CustomTabBinding(@NonNull TextView rootView, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    // Casting null succeeds silently, so without this check a binding holding null fields would be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView tvLabel = (TextView) rootView;

    return new CustomTabBinding((TextView) rootView, tvLabel);
  }
}
