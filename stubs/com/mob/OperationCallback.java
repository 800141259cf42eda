// Stand-in for the MobSDK OperationCallback.
package com.mob;

/**
 * Told how an SDK operation ended.
 */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
