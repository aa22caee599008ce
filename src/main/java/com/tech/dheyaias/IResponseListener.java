/*
 * Callback reporting a test fetch's outcome by test id, and progress.
 */
package com.tech.dheyaias;

public interface IResponseListener {
    void onSuccess(String testId);

    void onError(String testId);

    void progressUpdate(float progress);

}
