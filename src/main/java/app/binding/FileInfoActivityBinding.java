/*
 * Binds the activity_file_info screen: a LinearLayout root holding a restore button, an image
 * view, a content layout, a toolbar and type, size and date text views. inflate builds the tree
 * and bind looks up the seven child ids in sequence. It builds the binding only when every one is
 * present. The first absent id stops the lookups and is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class FileInfoActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A Button, so click handling is attached by the caller through this field.
   */
  @NonNull
  public final Button btnRestore;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout lvContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvType;

  public FileInfoActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnRestore,
      @NonNull ImageView ivVideo, @NonNull LinearLayout lvContent, @NonNull Toolbar toolbar,
      @NonNull TextView tvDate, @NonNull TextView tvSize, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnRestore = btnRestore;
    this.ivVideo = ivVideo;
    this.lvContent = lvContent;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvSize = tvSize;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A parentless inflate: the root's layout_ attributes are ignored and the caller attaches the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attachment happens below. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_file_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileInfoActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnRestore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      // The ids in this layout mix camelCase and snake_case; each constant must match the layout's
      // android:id exactly, or the lookup returns null and bind throws.
      id = R.id.lv_content;
      LinearLayout lvContent = ViewBindings.findChildViewById(rootView, id);
      if (lvContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all seven lookups succeed; any other root type
      // throws ClassCastException here.
      return new FileInfoActivityBinding((LinearLayout) rootView, btnRestore, ivVideo, lvContent,
          toolbar, tvDate, tvSize, tvType);
    }
    // For example, if tvSize is missing, every lookup up to tvDate has passed and id holds
    // R.id.tvSize, so that name appears at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
