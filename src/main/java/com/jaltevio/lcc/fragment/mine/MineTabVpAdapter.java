/*
 * Supplies a pager with DynamicTabFragment pages and a parallel list of tab titles. Position n
 * takes its page from list and its label from titles, so titles needs at least getCount() entries.
 */
package com.jaltevio.lcc.fragment.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MineTabVpAdapter extends FragmentPagerAdapter {

  private List<DynamicTabFragment> list;
  private List<String> titles;

  public MineTabVpAdapter(FragmentManager fm, List<DynamicTabFragment> list, List<String> titles) {
    super(fm);
    this.list = list;
    this.titles = titles;
  }

  /**
   * Replaces both lists, then tells the pager to refresh. The page count follows list, so a
   * shorter titles list makes getPageTitle throw.
   */
  public void setData(List<String> titles, List<DynamicTabFragment> list) {
    this.titles = titles;
    this.list = list;
    notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    return list.get(position);
  }

  @Override
  public int getCount() {
    return list.size();
  }

  public List<String> getTitles() {
    return titles;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
