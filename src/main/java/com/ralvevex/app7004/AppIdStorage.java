package com.ralvevex.app7004;

/**
 * Keeps the id of the app whose config is loaded. A Java interface, so Kotlin callers read
 * appId and isStored as properties.
 */
public interface AppIdStorage {
    int getAppId();

    boolean isStored();

    void store(int appId);
}
