/*
 * Sets the push type to "baidu" for every instance; callers supply only the channel id.
 */
package com.eldevex.brightstamps.sdk.data.model.domain.baidu;

import com.eldevex.brightstamps.sdk.data.model.domain.PushData;

/**
 * Push data of the Baidu push service; the notification id is the Baidu channel id.
 */
public class BaiduPushData extends PushData {

    public BaiduPushData(String notificationId) {
        super("baidu", notificationId);
    }
}
