package com.ralvevex.app7004.util.validation;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Valid when the checkbox is checked; otherwise the error label shows the message.
 */
public class NotSelectedCheckboxValidator implements BaseValidator {

    private final CompoundButton checkBox;
    private final TextView errorTv;
    @StringRes
    private final int errorRes;

    public NotSelectedCheckboxValidator(CompoundButton checkBox, TextView errorTv, @StringRes int errorRes) {
        this.checkBox = checkBox;
        this.errorTv = errorTv;
        this.errorRes = errorRes;
    }

    @Override
    public boolean isValid() {
        boolean valid = checkBox.isChecked();
        if (valid) {
            errorTv.setVisibility(View.GONE);
        } else {
            errorTv.setText(errorRes);
            errorTv.setVisibility(View.VISIBLE);
        }
        return valid;
    }
}
