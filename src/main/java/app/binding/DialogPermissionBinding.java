/*
 * Binds the dialog_permission layout: an icon, a content text and two AppCompatButtons, tv_allow
 * and tv_no, under a LinearLayout root. bind checks the four children in order and throws on the
 * first one missing, naming it. Otherwise it builds the binding, so every field is set once one
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  /**
   * The type is AppCompatButton even though the name starts with tv; the name comes from the
   * layout id tv_allow, not from the widget class.
   */
  @NonNull
  public final AppCompatButton tvAllow;

  @NonNull
  public final TextView tvContentPermission;

  @NonNull
  public final AppCompatButton tvNo;

  public DialogPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon,
      @NonNull AppCompatButton tvAllow, @NonNull TextView tvContentPermission,
      @NonNull AppCompatButton tvNo) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvAllow = tvAllow;
    this.tvContentPermission = tvContentPermission;
    this.tvNo = tvNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by hand so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Layout ids with underscores map to camel-case locals, for example tv_content_permission to
    // tvContentPermission. A missing tv_no is reported only if the three earlier lookups all
    // succeeded.
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.tv_allow;
      AppCompatButton tvAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvAllow == null) {
        break missingId;
      }

      id = R.id.tv_content_permission;
      TextView tvContentPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPermission == null) {
        break missingId;
      }

      id = R.id.tv_no;
      AppCompatButton tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new DialogPermissionBinding((LinearLayout) rootView, imgIcon, tvAllow,
          tvContentPermission, tvNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
