/*
 * Binds the activity_data_recovery screen: a RelativeLayout root holding an ad view, a ViewPager2
 * with a TabLayout, a toolbar and a top bar. inflate creates the tree and bind resolves the five
 * child ids in order. It returns a binding only when all of them are present and throws otherwise.
 * The pager and the tab strip are exposed as separate fields, and this class does not connect
 * them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.elrelin.filerecovery.R;
import com.google.android.material.tabs.TabLayout;

public final class DataRecoveryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MySmallNativeView banner;

  @NonNull
  public final ViewPager2 recoveredPager;

  @NonNull
  public final TabLayout recoveredTab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout top;

  public DataRecoveryBinding(@NonNull RelativeLayout rootView, @NonNull MySmallNativeView banner,
      @NonNull ViewPager2 recoveredPager, @NonNull TabLayout recoveredTab,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.banner = banner;
    this.recoveredPager = recoveredPager;
    this.recoveredTab = recoveredTab;
    this.toolbar = toolbar;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's layout_ attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params; the addView below does the attaching
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_data_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataRecoveryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // banner is checked first, so if it and later views are both missing, only banner is
      // reported.
      id = R.id.banner;
      MySmallNativeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.recovered_pager;
      ViewPager2 recoveredPager = ViewBindings.findChildViewById(rootView, id);
      if (recoveredPager == null) {
        break missingId;
      }

      id = R.id.recovered_tab;
      TabLayout recoveredTab = ViewBindings.findChildViewById(rootView, id);
      if (recoveredTab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a root that is not a RelativeLayout fails
      // here with ClassCastException even when all children were found.
      return new DataRecoveryBinding((RelativeLayout) rootView, banner, recoveredPager,
          recoveredTab, toolbar, top);
    }
    // For example, if recovered_tab is absent, banner and recovered_pager pass, id is left at
    // R.id.recovered_tab, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
