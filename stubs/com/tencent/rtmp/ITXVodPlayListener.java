// Stand-in for the Tencent LiteAVSDK (TXVodPlayer) on-demand player listener.
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Receives the player's events (e.g. 2004 play begin, 2005 progress, 2006 end) and network status.
 */
public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
