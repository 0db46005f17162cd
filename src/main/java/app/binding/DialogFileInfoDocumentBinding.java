/*
 * Typed access to dialog_file_info_document. inflate creates the layout and calls bind, which
 * looks up nine views by id in a fixed order: btnDelete, btnOK, btnShare, ivImage, then
 * txtLastOpenFile, txtLocation, txtNameFile, txtSizeFile and txtType. Only when all nine are found
 * does bind return a binding holding them and the LinearLayout root; the first one absent ends the
 * lookup with a NullPointerException naming it. The binding stores references only and fills in no
 * text.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binds dialog_file_info_document: a document's icon, name, type, folder, size and date,
 * with share, delete and OK buttons.
 */
public final class DialogFileInfoDocumentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final TextView txtLastOpenFile;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtNameFile;

  @NonNull
  public final TextView txtSizeFile;

  @NonNull
  public final TextView txtType;

  public DialogFileInfoDocumentBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull Button btnOK, @NonNull Button btnShare, @NonNull AppCompatImageView ivImage,
      @NonNull TextView txtLastOpenFile, @NonNull TextView txtLocation,
      @NonNull TextView txtNameFile, @NonNull TextView txtSizeFile, @NonNull TextView txtType) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnOK = btnOK;
    this.btnShare = btnShare;
    this.ivImage = ivImage;
    this.txtLastOpenFile = txtLastOpenFile;
    this.txtLocation = txtLocation;
    this.txtNameFile = txtNameFile;
    this.txtSizeFile = txtSizeFile;
    this.txtType = txtType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFileInfoDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileInfoDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the parent's layout params; when attachToParent is true the
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_file_info_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFileInfoDocumentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // Each of the nine null checks breaks to the throw below; the return at the end is reached
    // only when every lookup succeeded.
    missingId: {
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.txtLastOpenFile;
      TextView txtLastOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (txtLastOpenFile == null) {
        break missingId;
      }

      id = R.id.txtLocation;
      TextView txtLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txtNameFile;
      TextView txtNameFile = ViewBindings.findChildViewById(rootView, id);
      if (txtNameFile == null) {
        break missingId;
      }

      id = R.id.txtSizeFile;
      TextView txtSizeFile = ViewBindings.findChildViewById(rootView, id);
      if (txtSizeFile == null) {
        break missingId;
      }

      id = R.id.txtType;
      TextView txtType = ViewBindings.findChildViewById(rootView, id);
      if (txtType == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws ClassCastException here
      // after all ids matched.
      return new DialogFileInfoDocumentBinding((LinearLayout) rootView, btnDelete, btnOK, btnShare,
          ivImage, txtLastOpenFile, txtLocation, txtNameFile, txtSizeFile, txtType);
    }
    // Example: a layout lacking txtType passes the first eight checks, breaks on the ninth, and
    // the message ends in id/txtType. If txtLocation is also missing, only txtLocation is named,
    // since it comes earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
