/*
 * Fragment base that calls onDestroy on the subclass's presenter once the fragment's view is
 * destroyed.
 */
package com.ralvevex.app7004.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }

    protected abstract fun getPresenter(): BasePresenter
}
