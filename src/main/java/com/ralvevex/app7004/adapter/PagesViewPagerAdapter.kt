/*
 * Backs a ViewPager with fragments and optional tab items that addFragment registers in pairs, so
 * index i of both lists describes the same page; getItem, getPageTitle and getCount all read those
 * parallel lists.
 */
package com.ralvevex.app7004.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvevex.app7004.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Kept in step with fragments by addFragment; a null entry gives that page a null title.
     */
    private val tabsItems: MutableList<TabsItem?> = ArrayList()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): String? {
        val tabsItem = tabsItems[position]
        return tabsItem?.name
    }

    override fun getCount(): Int {
        return fragments.size
    }

    // Forces every page to be recreated when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
