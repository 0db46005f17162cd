/*
 * Finds the views of fragment_recovered_photo. inflate creates the layout and passes its root to
 * bind, which looks up not_found_layout and then recycler_photo. When both exist it returns a
 * binding that keeps them and the RelativeLayout root; when either is absent it throws naming the
 * first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binds fragment_recovered_photo: the photo grid and the layout shown when it is empty.
 */
public final class FragmentRecoveredPhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout notFoundLayout;

  @NonNull
  public final RecyclerView recyclerPhoto;

  public FragmentRecoveredPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout notFoundLayout, @NonNull RecyclerView recyclerPhoto) {
    this.rootView = rootView;
    this.notFoundLayout = notFoundLayout;
    this.recyclerPhoto = recyclerPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoveredPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoveredPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives correct layout params; attachToParent
    // true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_recovered_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoveredPhotoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // A break skips straight to the throw below, so the binding is built only after both lookups
    // succeed.
    missingId: {
      id = R.id.not_found_layout;
      LinearLayout notFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (notFoundLayout == null) {
        break missingId;
      }

      id = R.id.recycler_photo;
      RecyclerView recyclerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPhoto == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a RelativeLayout.
      return new FragmentRecoveredPhotoBinding((RelativeLayout) rootView, notFoundLayout,
          recyclerPhoto);
    }
    // getResourceName returns the package:id/entry form, so a missing recycler_photo gives a
    // message ending in id/recycler_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
