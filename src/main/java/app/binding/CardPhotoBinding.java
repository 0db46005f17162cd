/*
 * Gives typed access to the card_photo layout, a card whose root is itself a CardView, so callers
 * reach its header, check mark, blur, image, lock, info row, date and size views without doing
 * their own lookups. Either inflate variant builds the view tree and passes it to bind. bind
 * resolves each child id in a fixed order and builds the binding only when all of them are found;
 * otherwise it throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class CardPhotoBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * This is the same object as rootView: the layout's root is the card, so bind casts it instead
   * of looking it up.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout headerAlbumCard;

  @NonNull
  public final ImageView isChecked;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSize;

  public CardPhotoBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull RelativeLayout headerAlbumCard, @NonNull ImageView isChecked, @NonNull ImageView ivBlur,
      @NonNull ImageView ivImage, @NonNull ImageView ivLock, @NonNull LinearLayout layoutInfo,
      @NonNull TextView tvDate, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.headerAlbumCard = headerAlbumCard;
    this.isChecked = isChecked;
    this.ivBlur = ivBlur;
    this.ivImage = ivImage;
    this.ivLock = ivLock;
    this.layoutInfo = layoutInfo;
    this.tvDate = tvDate;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no container to resolve against
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params and addView below does the attaching; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.card_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPhotoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast rather than searched for because the lookups below look only beneath it;
      // a root that is not a CardView fails here with ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.header_album_card;
      RelativeLayout headerAlbumCard = ViewBindings.findChildViewById(rootView, id);
      if (headerAlbumCard == null) {
        break missingId;
      }

      id = R.id.isChecked;
      ImageView isChecked = ViewBindings.findChildViewById(rootView, id);
      if (isChecked == null) {
        break missingId;
      }

      id = R.id.iv_blur;
      ImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new CardPhotoBinding((CardView) rootView, cardView, headerAlbumCard, isChecked, ivBlur,
          ivImage, ivLock, layoutInfo, tvDate, tvSize);
    }
    // This is reached only through a break. For example, if iv_blur is absent after
    // header_album_card and isChecked were found, id still holds R.id.iv_blur and the message ends
    // with its name in package:id/iv_blur form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
