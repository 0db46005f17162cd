/*
 * Binds one document album list item: a RelativeLayout root with a card, an image and a name
 * label. inflate builds the item, optionally attaches it, and passes it to bind. bind finds the
 * three views by id in order and throws on the first one missing, so a returned binding always has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

public final class ItemDocumentAlbumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView albumCardAudio;

  @NonNull
  public final AppCompatImageView imgDocument;

  @NonNull
  public final TextView tvName;

  public ItemDocumentAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView albumCardAudio, @NonNull AppCompatImageView imgDocument,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.albumCardAudio = albumCardAudio;
    this.imgDocument = imgDocument;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the item the parent's layout params;
    // list adapters usually rely on this with attachToParent false.
    View root = inflater.inflate(R.layout.item_document_album, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentAlbumBinding bind(@NonNull View rootView) {
    // Any break leaves id set to the required view that was not found.
    int id;
    missingId: {
      // Lookups run card, image, then name, so when several are missing the message names only the
      // first in this order.
      id = R.id.album_card_audio;
      CardView albumCardAudio = ViewBindings.findChildViewById(rootView, id);
      if (albumCardAudio == null) {
        break missingId;
      }

      id = R.id.imgDocument;
      AppCompatImageView imgDocument = ViewBindings.findChildViewById(rootView, id);
      if (imgDocument == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a search; any other root type throws
      // ClassCastException.
      return new ItemDocumentAlbumBinding((RelativeLayout) rootView, albumCardAudio, imgDocument,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
