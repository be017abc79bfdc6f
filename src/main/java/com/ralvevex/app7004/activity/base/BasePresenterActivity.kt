/*
 * Base activity that calls its presenter's onDestroy after the activity's own onDestroy has run.
 */
package com.ralvevex.app7004.activity.base

import com.ralvevex.app7004.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    protected abstract fun getPresenter(): BasePresenter

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
    }
}
