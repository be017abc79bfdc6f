package com.ralvevex.app7004.util.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes only when every added validator passes. All validators are run on each check, so every
 * invalid input shows its error at once.
 */
public class ValidationHelper implements BaseValidator {

    private final List<BaseValidator> validators = new ArrayList<>();

    public ValidationHelper add(BaseValidator validator) {
        validators.add(validator);
        return this;
    }

    @Override
    public boolean isValid() {
        boolean valid = true;
        for (BaseValidator validator : validators) {
            valid &= validator.isValid();
        }
        return valid;
    }
}
