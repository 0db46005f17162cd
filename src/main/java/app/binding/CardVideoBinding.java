/*
 * Gives typed access to the card_video layout, a CardView root holding check, blur, image, lock
 * and play icons plus an info row with date, duration and size text. The inflate variants create
 * the tree and send it to bind. bind looks up the nine child ids one after another and returns a
 * binding only if every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first missing id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class CardVideoBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * This refers to the same CardView as rootView, because the root is the card.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView isChecked;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvSize;

  public CardVideoBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView isChecked, @NonNull ImageView ivBlur, @NonNull ImageView ivImage,
      @NonNull ImageView ivLock, @NonNull ImageView ivPlay, @NonNull LinearLayout layoutInfo,
      @NonNull TextView tvDate, @NonNull TextView tvDuration, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.isChecked = isChecked;
    this.ivBlur = ivBlur;
    this.ivImage = ivImage;
    this.ivLock = ivLock;
    this.ivPlay = ivPlay;
    this.layoutInfo = layoutInfo;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A parentless inflate: the root's layout_ attributes are dropped and the caller must attach
    // the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, and addView attaches the view when asked.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.card_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardVideoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException before missing children are checked.
      CardView cardView = (CardView) rootView;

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

      // ivPlay and tv_duration are what this layout has beyond the photo card; both are required
      // here like the rest.
      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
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

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new CardVideoBinding((CardView) rootView, cardView, isChecked, ivBlur, ivImage, ivLock,
          ivPlay, layoutInfo, tvDate, tvDuration, tvSize);
    }
    // For example, if tv_duration is missing while every earlier view is found, id is left at
    // R.id.tv_duration and getResourceName turns it into the text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
