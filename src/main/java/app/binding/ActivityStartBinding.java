/*
 * Turns the start screen's layout into a typed holder whose fields point at its views, so callers
 * need no id lookups. inflate builds the view tree and hands it to bind, and bind resolves every
 * required view by id in a fixed order. bind either returns a binding with all eighteen fields set
 * or throws naming the first id it could not find. The root DrawerLayout fills both rootView and
 * drawerLayout, and the navigation include is held as its own nested binding rather than as a
 * plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MyNativeView;
import com.elrelin.filerecovery.R;
import com.skyfishjy.library.RippleBackground;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final MyNativeView banner;

  @NonNull
  public final ImageButton btnScan;

  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final RelativeLayout cvScan;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root instead of
   * searching for it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imScanBg2;

  @NonNull
  public final ImageView imgRecovered;

  @NonNull
  public final ImageView imgRecycleBin;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout lnRecycleBin;

  /**
   * A nested binding built over the included navigation view, so its inner views are reached
   * through it, not through this class.
   */
  @NonNull
  public final NavigationLayoutMainBinding navigationLayoutMain;

  @NonNull
  public final CardView recovered;

  @NonNull
  public final CardView recyclebin;

  @NonNull
  public final ConstraintLayout rowFirst;

  @NonNull
  public final RippleBackground scanBackground;

  @NonNull
  public final TextView stvScan;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores the given references; bind is the path that finds every view before calling this.
   */
  public ActivityStartBinding(@NonNull DrawerLayout rootView, @NonNull MyNativeView banner,
      @NonNull ImageButton btnScan, @NonNull LinearLayout contentMain,
      @NonNull RelativeLayout cvScan, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView imScanBg2, @NonNull ImageView imgRecovered,
      @NonNull ImageView imgRecycleBin, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout lnRecycleBin, @NonNull NavigationLayoutMainBinding navigationLayoutMain,
      @NonNull CardView recovered, @NonNull CardView recyclebin,
      @NonNull ConstraintLayout rowFirst, @NonNull RippleBackground scanBackground,
      @NonNull TextView stvScan, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnScan = btnScan;
    this.contentMain = contentMain;
    this.cvScan = cvScan;
    this.drawerLayout = drawerLayout;
    this.imScanBg2 = imScanBg2;
    this.imgRecovered = imgRecovered;
    this.imgRecycleBin = imgRecycleBin;
    this.linearLayout5 = linearLayout5;
    this.lnRecycleBin = lnRecycleBin;
    this.navigationLayoutMain = navigationLayoutMain;
    this.recovered = recovered;
    this.recyclebin = recyclebin;
    this.rowFirst = rowFirst;
    this.scanBackground = scanBackground;
    this.stvScan = stvScan;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Typed as DrawerLayout instead of View, so callers can use drawer methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params for the
    // root, while the add itself is left to the next step.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required views one by one in the order written and stops at the first that is
   * absent. The view passed in must be this layout's root, because it is cast to DrawerLayout.
   */
  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Any break leaves id set to the required view that was not found.
    int id;
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the root's descendants, not the root itself. The generic result
      // is cast to the declared type, so a view of another class under this id raises
      // ClassCastException here.
      MyNativeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btnScan;
      ImageButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.contentMain;
      LinearLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.cvScan;
      RelativeLayout cvScan = ViewBindings.findChildViewById(rootView, id);
      if (cvScan == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup, since the search skips the root, so this step
      // can never break out. A root that is not a DrawerLayout throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.im_scan_bg2;
      ImageView imScanBg2 = ViewBindings.findChildViewById(rootView, id);
      if (imScanBg2 == null) {
        break missingId;
      }

      id = R.id.imgRecovered;
      ImageView imgRecovered = ViewBindings.findChildViewById(rootView, id);
      if (imgRecovered == null) {
        break missingId;
      }

      id = R.id.imgRecycleBin;
      ImageView imgRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (imgRecycleBin == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.lnRecycleBin;
      LinearLayout lnRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (lnRecycleBin == null) {
        break missingId;
      }

      id = R.id.navigation_layout_main;
      View navigationLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayoutMain == null) {
        break missingId;
      }
      // Wrapped as soon as it is found, before the remaining lookups, so a later missing view
      // still stops the whole bind.
      NavigationLayoutMainBinding binding_navigationLayoutMain = NavigationLayoutMainBinding.bind(navigationLayoutMain);

      id = R.id.recovered;
      CardView recovered = ViewBindings.findChildViewById(rootView, id);
      if (recovered == null) {
        break missingId;
      }

      id = R.id.recyclebin;
      CardView recyclebin = ViewBindings.findChildViewById(rootView, id);
      if (recyclebin == null) {
        break missingId;
      }

      id = R.id.row_first;
      ConstraintLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }

      id = R.id.scan_background;
      RippleBackground scanBackground = ViewBindings.findChildViewById(rootView, id);
      if (scanBackground == null) {
        break missingId;
      }

      id = R.id.stvScan;
      TextView stvScan = ViewBindings.findChildViewById(rootView, id);
      if (stvScan == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as drawerLayout, so both fields refer
      // to one view.
      return new ActivityStartBinding((DrawerLayout) rootView, banner, btnScan, contentMain, cvScan,
          drawerLayout, imScanBg2, imgRecovered, imgRecycleBin, linearLayout5, lnRecycleBin,
          binding_navigationLayoutMain, recovered, recyclebin, rowFirst, scanBackground, stvScan,
          toolbar);
    }
    // If, say, btnScan is absent, id still holds R.id.btnScan, and the message ends with the full
    // resource name in the form package:id/btnScan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
