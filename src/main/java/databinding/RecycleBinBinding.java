/*
 * Binds the recycle_bin layout, exposing its root LinearLayout and six child views as final
 * fields. Both inflate overloads end in bind, which looks up each required child by id and fails
 * with a NullPointerException that names the first id it cannot find. A binding therefore exists
 * only when every field is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Binds recycle_bin, the recycle bin screen.
 */
public final class RecycleBinBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout notFoundLayout;

  @NonNull
  public final SwitchCompat protectionSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  public RecycleBinBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout notFoundLayout,
      @NonNull SwitchCompat protectionSwitch, @NonNull RecyclerView recyclerView,
      @NonNull Spinner spinner, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.notFoundLayout = notFoundLayout;
    this.protectionSwitch = protectionSwitch;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleBinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching it, and then added by hand. This means parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recycle_bin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleBinBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error below. At that point id
    // still holds the id that was last looked up, which is the missing one.
    missingId: {
      // The checks run in field order, so if the spinner and the toolbar are both absent, the
      // error names spinner.
      id = R.id.notFoundLayout;
      LinearLayout notFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (notFoundLayout == null) {
        break missingId;
      }

      id = R.id.protectionSwitch;
      SwitchCompat protectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (protectionSwitch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so a recycle_bin root that is not a
      // LinearLayout would fail here with a ClassCastException.
      return new RecycleBinBinding((LinearLayout) rootView, notFoundLayout, protectionSwitch,
          recyclerView, spinner, titleText, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
