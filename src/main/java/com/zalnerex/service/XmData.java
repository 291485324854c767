/*
 * Gives the rest of the library the signed-in platform user by reading it through CPVDUserData,
 * using the application context held in XhBaseApplication.mContext.
 */
package com.zalnerex.service;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * The platform's data that the library's requests carry.
 */
public class XmData {

    /**
     * The signed-in user of the platform, or null when there is none.
     */
    public static CPVDUser getUser() {
        return CPVDUserData.getUser(XhBaseApplication.mContext);
    }
}
