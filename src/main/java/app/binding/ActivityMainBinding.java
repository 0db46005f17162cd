/*
 * Holds typed references to the views of the activity_main layout so callers reach them without
 * repeated id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up all twenty required children in a fixed order and hands them, with the root, to
 * the constructor. The result is either a binding with every field set or an exception naming the
 * first id that could not be found, so no half-filled binding exists. The fields are final, so a
 * binding keeps pointing at the same views for its whole life.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.adsmodule.MyNativeView;
import com.elrelin.filerecovery.R;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing this
 * concrete layout class.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root is typed ConstraintLayout because bind casts the view it receives to that type before
   * constructing.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MyNativeView banner;

  @NonNull
  public final CardView cvAudio;

  @NonNull
  public final CardView cvContact;

  @NonNull
  public final CardView cvDocument;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final CardView cvVideo;

  @NonNull
  public final ImageView imgAudio;

  @NonNull
  public final AppCompatImageView imgContact;

  @NonNull
  public final AppCompatImageView imgDocument;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final LottieAnimationView ivSearch;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RelativeLayout rlAnimation;

  @NonNull
  public final LinearLayout rowFirst;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNumber;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyNativeView banner, @NonNull CardView cvAudio, @NonNull CardView cvContact,
      @NonNull CardView cvDocument, @NonNull CardView cvImage, @NonNull CardView cvVideo,
      @NonNull ImageView imgAudio, @NonNull AppCompatImageView imgContact,
      @NonNull AppCompatImageView imgDocument, @NonNull ImageView imgPhoto,
      @NonNull ImageView imgVideo, @NonNull LottieAnimationView ivSearch,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout4, @NonNull RelativeLayout rlAnimation,
      @NonNull LinearLayout rowFirst, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.banner = banner;
    this.cvAudio = cvAudio;
    this.cvContact = cvContact;
    this.cvDocument = cvDocument;
    this.cvImage = cvImage;
    this.cvVideo = cvVideo;
    this.imgAudio = imgAudio;
    this.imgContact = imgContact;
    this.imgDocument = imgDocument;
    this.imgPhoto = imgPhoto;
    this.imgVideo = imgVideo;
    this.ivSearch = ivSearch;
    this.linearLayout = linearLayout;
    this.linearLayout1 = linearLayout1;
    this.linearLayout4 = linearLayout4;
    this.rlAnimation = rlAnimation;
    this.rowFirst = rowFirst;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attaching
    // is always false here. Attaching is done by hand below so that bind always receives the
    // inflated root, and not the parent that inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Each lookup sets id first and leaves the block on the first null, so afterwards id names
    // exactly the view that was missing, and later lookups never run. Example: if cvAudio is
    // absent, banner is found, id becomes R.id.cvAudio, and the break skips the remaining eighteen
    // lookups.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches below rootView, and its result is assigned to the declared type
      // unchecked. A view with this id but of another class therefore fails with
      // ClassCastException rather than the missing-view message.
      MyNativeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cvAudio;
      CardView cvAudio = ViewBindings.findChildViewById(rootView, id);
      if (cvAudio == null) {
        break missingId;
      }

      id = R.id.cvContact;
      CardView cvContact = ViewBindings.findChildViewById(rootView, id);
      if (cvContact == null) {
        break missingId;
      }

      id = R.id.cvDocument;
      CardView cvDocument = ViewBindings.findChildViewById(rootView, id);
      if (cvDocument == null) {
        break missingId;
      }

      id = R.id.cvImage;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.cvVideo;
      CardView cvVideo = ViewBindings.findChildViewById(rootView, id);
      if (cvVideo == null) {
        break missingId;
      }

      id = R.id.imgAudio;
      ImageView imgAudio = ViewBindings.findChildViewById(rootView, id);
      if (imgAudio == null) {
        break missingId;
      }

      id = R.id.imgContact;
      AppCompatImageView imgContact = ViewBindings.findChildViewById(rootView, id);
      if (imgContact == null) {
        break missingId;
      }

      id = R.id.imgDocument;
      AppCompatImageView imgDocument = ViewBindings.findChildViewById(rootView, id);
      if (imgDocument == null) {
        break missingId;
      }

      id = R.id.imgPhoto;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.imgVideo;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      LottieAnimationView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.rlAnimation;
      RelativeLayout rlAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rlAnimation == null) {
        break missingId;
      }

      // The layout id keeps its underscore, row_first, while the field and local use rowFirst;
      // lookups by id must use the R.id form.
      id = R.id.row_first;
      LinearLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // This is reached only when all twenty lookups succeed. The cast needs the layout's top
      // element to be a ConstraintLayout, or ClassCastException is thrown here.
      return new ActivityMainBinding((ConstraintLayout) rootView, banner, cvAudio, cvContact,
          cvDocument, cvImage, cvVideo, imgAudio, imgContact, imgDocument, imgPhoto, imgVideo,
          ivSearch, linearLayout, linearLayout1, linearLayout4, rlAnimation, rowFirst, textView2,
          toolbar, tvNumber);
    }
    // Converts the numeric id of the first missing view into its full resource name, so the
    // message shows which layout entry is absent instead of a bare integer; a missing toolbar
    // gives a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
