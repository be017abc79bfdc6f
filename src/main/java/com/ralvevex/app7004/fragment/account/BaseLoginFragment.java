/*
 * Base for login screens: provides a white suffix colour by default, a suffix paint flag and a
 * brand colour for subclasses, and supplies no presenter.
 */
package com.ralvevex.app7004.fragment.account;

import android.graphics.Color;

import com.ralvevex.app7004.base.fragment.BaseFragment;
import com.ralvevex.app7004.base.fragment.BasePresenter;

abstract public class BaseLoginFragment extends BaseFragment {

    protected int suffixColor = Color.WHITE;
    protected int suffixPaintFlag;
    protected int brandColor;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
