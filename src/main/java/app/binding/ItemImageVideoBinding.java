/*
 * Binds the item_image_video layout, looking up the same three ids as the plain image item
 * (ivImage, tv_size, view_cover) with the same types. inflate builds and optionally attaches the
 * item, then calls bind, which either returns all three views or throws naming the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.SquareImageView;

public final class ItemImageVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SquareImageView ivImage;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final SquareImageView viewCover;

  /**
   * Assigns fields only; bind ensures each argument is non-null.
   */
  public ItemImageVideoBinding(@NonNull RelativeLayout rootView, @NonNull SquareImageView ivImage,
      @NonNull TextView tvSize, @NonNull SquareImageView viewCover) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvSize = tvSize;
    this.viewCover = viewCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates a different layout than the plain image item, although the ids and types resolved
    // below are the same.
    View root = inflater.inflate(R.layout.item_image_video, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageVideoBinding bind(@NonNull View rootView) {
    // Any break leaves id set to the required view that was not found.
    int id;
    missingId: {
      // Lookups run image, size label, then cover, so this order decides which id is reported when
      // more than one is absent.
      id = R.id.ivImage;
      SquareImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.view_cover;
      SquareImageView viewCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCover == null) {
        break missingId;
      }

      // Casting the root needs a RelativeLayout at the top of item_image_video, or
      // ClassCastException is thrown.
      return new ItemImageVideoBinding((RelativeLayout) rootView, ivImage, tvSize, viewCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
