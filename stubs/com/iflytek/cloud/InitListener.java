// Stand-in for the iFlytek MSC SDK InitListener.
package com.iflytek.cloud;

/**
 * Told when an engine has started; code 0 means success.
 */
public interface InitListener {

    void onInit(int code);
}
