/*
 * Dialog base class that ties presenter cleanup to the view lifecycle: once the view is destroyed,
 * the subclass's presenter gets onDestroy.
 */
package com.ralvevex.app7004.base.dialogfragment

import androidx.fragment.app.DialogFragment
import com.ralvevex.app7004.base.fragment.BasePresenter

abstract class BaseDialogFragment: DialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }
    protected abstract fun getPresenter(): BasePresenter

}
