/*
 * Dialog whose whole content is the root view of the loading layout, inflated through its view
 * binding with the dialog's own inflater.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import app.binding.LayoutLoadingDialogBinding;

/**
 * Plain dialog that shows layout_loading_dialog.
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(LayoutLoadingDialogBinding.inflate(getLayoutInflater()).getRoot());
    }
}
