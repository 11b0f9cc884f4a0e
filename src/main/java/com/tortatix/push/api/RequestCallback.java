/*
 * Receives one ApiRequest outcome; both methods get a StandardBaseResult, so a failure still
 * carries its code.
 */
package com.tortatix.push.api;

import com.tortatix.push.bean.StandardBaseResult;

/**
 * Result of an ApiRequest: onSuccess gets answers with code 1; other answers and network errors
 * go to onFailure.
 */
public interface RequestCallback<T> {
    void onSuccess(StandardBaseResult<T> result);

    void onFailure(StandardBaseResult<T> result);
}
