/*
 * Binds the recycle_bin_item layout: a RelativeLayout root containing a card, two square image
 * views and name, size and date labels. inflate creates the tree and bind resolves the six child
 * ids in order. It builds the binding only when all of them are present and otherwise throws,
 * naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.SquareImageView;

public final class RecycleBinItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This is the same RelativeLayout as rootView, because the root itself is the item; bind casts
   * it rather than looking it up.
   */
  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final CardView imageLayout;

  @NonNull
  public final SquareImageView ivImage;

  /**
   * ivImage and ivVideo are two separate views and both are required, so the layout must contain
   * both even if only one is shown.
   */
  @NonNull
  public final SquareImageView ivVideo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  public RecycleBinItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout item,
      @NonNull CardView imageLayout, @NonNull SquareImageView ivImage,
      @NonNull SquareImageView ivVideo, @NonNull TextView tvDate, @NonNull TextView tvName,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.item = item;
    this.imageLayout = imageLayout;
    this.ivImage = ivImage;
    this.ivVideo = ivVideo;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleBinItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A parentless inflate: the root's layout_ attributes are dropped and the caller attaches the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleBinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; addView attaches the view and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recycle_bin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleBinItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast comes before the lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException before any child is checked.
      RelativeLayout item = (RelativeLayout) rootView;

      id = R.id.imageLayout;
      CardView imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SquareImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_video;
      SquareImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // rootView and item are passed the same object, so both fields refer to the root.
      return new RecycleBinItemBinding((RelativeLayout) rootView, item, imageLayout, ivImage, ivVideo, tvDate, tvName, tvSize);
    }
    // For example, if iv_video is missing after imageLayout and iv_image were found, id holds
    // R.id.iv_video and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
