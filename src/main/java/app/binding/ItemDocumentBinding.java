/*
 * Binds one document list item whose root is a CardView, with a check mark image, two AppCompat
 * image views and a title. inflate creates the item, optionally adds it to the parent, and calls
 * bind. bind takes cardContainer from the root itself and then finds the other four views by id,
 * throwing on the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class ItemDocumentBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * The same object as rootView, because bind fills it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView isChecked;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivImageBackground;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only assigns fields; bind is what guarantees each argument was found.
   */
  public ItemDocumentBinding(@NonNull CardView rootView, @NonNull CardView cardContainer,
      @NonNull ImageView isChecked, @NonNull AppCompatImageView ivImage,
      @NonNull AppCompatImageView ivImageBackground, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.isChecked = isChecked;
    this.ivImage = ivImage;
    this.ivImageBackground = ivImageBackground;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    // Any break leaves id set to the required view that was not found.
    int id;
    missingId: {
      // Taken from the root directly, since findChildViewById skips the root, so this step can
      // never break out of the block. A root that is not a CardView throws ClassCastException.
      CardView cardContainer = (CardView) rootView;

      id = R.id.isChecked;
      ImageView isChecked = ViewBindings.findChildViewById(rootView, id);
      if (isChecked == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image_background;
      AppCompatImageView ivImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivImageBackground == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and cardContainer are the same view, passed here twice.
      return new ItemDocumentBinding((CardView) rootView, cardContainer, isChecked, ivImage,
          ivImageBackground, tvTitle);
    }
    // id holds the last id tried; if tvTitle is missing, for example, the message names
    // R.id.tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
