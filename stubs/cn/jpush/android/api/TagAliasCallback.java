// Stand-in for the JPush TagAliasCallback.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the result of setAliasAndTags; code 0 means success.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
