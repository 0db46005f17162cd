/*
 * Gives typed access to the navigation drawer's seven text entries inside a LinearLayout root.
 * inflate builds the view tree from the layout and hands it to bind. bind can also be called on a
 * root that is already inflated, such as an included layout. The lookups run in a fixed order and
 * stop at the first id that is absent, so only that one is reported.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.filerecovery.R;

/**
 * Holds the drawer entries of R.layout.navigation_layout_main, included by activity_start.
 */
public final class NavigationLayoutMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView navFeedback;

  @NonNull
  public final TextView navInfo;

  @NonNull
  public final TextView navMoreApp;

  @NonNull
  public final TextView navPrivacy;

  @NonNull
  public final TextView navPro;

  @NonNull
  public final TextView navRate;

  @NonNull
  public final TextView navShare;

  public NavigationLayoutMainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navFeedback, @NonNull TextView navInfo, @NonNull TextView navMoreApp,
      @NonNull TextView navPrivacy, @NonNull TextView navPro, @NonNull TextView navRate,
      @NonNull TextView navShare) {
    this.rootView = rootView;
    this.navFeedback = navFeedback;
    this.navInfo = navInfo;
    this.navMoreApp = navMoreApp;
    this.navPrivacy = navPrivacy;
    this.navPro = navPro;
    this.navRate = navRate;
    this.navShare = navShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationLayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationLayoutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating rather than passed on, so the returned root is the
    // layout's own root. A true value with a null parent throws.
    View root = inflater.inflate(R.layout.navigation_layout_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutMainBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants. The order of these seven checks decides
      // which id is named when several are missing: with nav_info and nav_rate both absent, only
      // nav_info is reported.
      id = R.id.nav_feedback;
      TextView navFeedback = ViewBindings.findChildViewById(rootView, id);
      if (navFeedback == null) {
        break missingId;
      }

      id = R.id.nav_info;
      TextView navInfo = ViewBindings.findChildViewById(rootView, id);
      if (navInfo == null) {
        break missingId;
      }

      id = R.id.nav_more_app;
      TextView navMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (navMoreApp == null) {
        break missingId;
      }

      id = R.id.nav_privacy;
      TextView navPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (navPrivacy == null) {
        break missingId;
      }

      id = R.id.nav_pro;
      TextView navPro = ViewBindings.findChildViewById(rootView, id);
      if (navPro == null) {
        break missingId;
      }

      id = R.id.nav_rate;
      TextView navRate = ViewBindings.findChildViewById(rootView, id);
      if (navRate == null) {
        break missingId;
      }

      id = R.id.nav_share;
      TextView navShare = ViewBindings.findChildViewById(rootView, id);
      if (navShare == null) {
        break missingId;
      }

      // The include's id replaces the root's own id, so the root is taken as given.
      return new NavigationLayoutMainBinding((LinearLayout) rootView, navFeedback, navInfo,
          navMoreApp, navPrivacy, navPro, navRate, navShare);
    }
    // getResourceName turns the int id into its package-qualified resource name, so the error
    // message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
