/*
 * Serves pager pages from an in-memory fragment list filled through addFragment, where a page's
 * position is its list index.
 */
package com.ralvevex.app7004.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList: MutableList<Fragment> = arrayListOf()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Returning null means no fragment state is saved for restoring.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    fun addFragment(fragment: Fragment) = fragmentList.add(fragment)

    /**
     * No change notification is sent here; the pager must be told separately.
     */
    fun clear() {
        fragmentList.clear()
    }
}
