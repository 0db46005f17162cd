/*
 * inflate builds activity_image_preview and hands its root to bind, which fetches the save button,
 * the image, the speed-dial menu and the toolbar by id in that order. bind returns a binding only
 * when all four are present. The first missing id stops it with a NullPointerException, and
 * getRoot returns the root as a RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;
import com.leinardi.android.speeddial.SpeedDialView;

/**
 * Binds activity_image_preview: the image, the save button, the speed-dial menu and the toolbar.
 */
public final class ActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ibtSave;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SpeedDialView speedDial;

  @NonNull
  public final Toolbar toolbar;

  public ActivityImagePreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ibtSave,
      @NonNull ImageView image, @NonNull SpeedDialView speedDial, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ibtSave = ibtSave;
    this.image = image;
    this.speedDial = speedDial;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params; attachToParent true
    // then calls addView on parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // A null lookup breaks to the throw below, so if both image and toolbar are absent, only image
    // is reported because it is checked first.
    missingId: {
      id = R.id.ibtSave;
      ImageView ibtSave = ViewBindings.findChildViewById(rootView, id);
      if (ibtSave == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.speedDial;
      SpeedDialView speedDial = ViewBindings.findChildViewById(rootView, id);
      if (speedDial == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityImagePreviewBinding((RelativeLayout) rootView, ibtSave, image, speedDial,
          toolbar);
    }
    // getResourceName gives the full name, of the form package:id/entry, so the message ends in
    // id/speedDial when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
