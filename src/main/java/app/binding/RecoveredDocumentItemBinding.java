/*
 * Binds the recovered_document_item layout: a CardView root holding an image and a name label.
 * inflate builds the tree and bind looks up the two children in order. It returns a binding only
 * when both are found and otherwise throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class RecoveredDocumentItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView documentImage;

  @NonNull
  public final TextView name;

  public RecoveredDocumentItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView documentImage, @NonNull TextView name) {
    this.rootView = rootView;
    this.documentImage = documentImage;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoveredDocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveredDocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, and addView does any attaching, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.recovered_document_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveredDocumentItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // document_image is checked first, so if both children are missing, only document_image is
      // reported.
      id = R.id.document_image;
      AppCompatImageView documentImage = ViewBindings.findChildViewById(rootView, id);
      if (documentImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast only after both lookups; a root that is not a CardView throws
      // ClassCastException here.
      return new RecoveredDocumentItemBinding((CardView) rootView, documentImage, name);
    }
    // For example, if name is absent, id holds R.id.name and the message ends with its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
