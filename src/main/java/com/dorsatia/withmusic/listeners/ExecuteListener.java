/*
 * Generic callback that receives the response of an executed operation.
 */
package com.dorsatia.withmusic.listeners;

public interface ExecuteListener<T> {
    void onExecuted(T response);
}
