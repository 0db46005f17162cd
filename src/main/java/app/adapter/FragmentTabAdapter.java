/*
 * Supplies the pages of a ViewPager2 from fragments registered in order with addFragment. A
 * parallel list keeps each tab title at the same index as its fragment. createFragment returns the
 * stored instance for a position rather than building a new one, and the item count is the number
 * of fragments added. addFragment calls no notify method, so the pager sees additions only when it
 * next asks for the count.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class FragmentTabAdapter extends FragmentStateAdapter
{
  @NotNull public final ArrayList<Fragment> fragments;
  @NotNull public final ArrayList<String> titles;

  public final void addFragment(@NotNull Fragment fragment, @NotNull String title)
  {
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    Intrinsics.checkNotNullParameter(title, "title");
    this.fragments.add(fragment);
    this.titles.add(title);
  }

  @Override
  @NotNull
  public Fragment createFragment(int position)
  {
    Object fragment = this.fragments.get(position);
    Intrinsics.checkNotNullExpressionValue(fragment, "mFragmentList[position]");
    return (Fragment) fragment;
  }

  @Override
  public int getItemCount()
  {
    return this.fragments.size();
  }

  @NotNull
  public final List<String> getTitles()
  {
    // Returns the live titles list itself, so changes made by a caller reach the adapter.
    return (List<String>) this.titles;
  }

  public FragmentTabAdapter(@NotNull FragmentActivity fa)
  {
    super(fa);
    Intrinsics.checkNotNullParameter(fa, "fa");
    this.fragments = new ArrayList<>();
    this.titles = new ArrayList<>();
  }
}
