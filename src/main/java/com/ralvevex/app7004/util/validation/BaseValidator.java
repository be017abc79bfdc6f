package com.ralvevex.app7004.util.validation;

/**
 * One check over one or more inputs. A failing check also shows its own error on the input it
 * watches; a passing one clears that error.
 */
public interface BaseValidator {
    boolean isValid();
}
