/*
 * Single-method callback that hands an untyped result back to the caller.
 */
package com.ixrolor.utils;

public interface Callback {
    void call(Object object);
}
