/*
 * Checks the byte layout toBytes() produces for a pen frame, traced in the expected array: page
 * 0x0102 as four little-endian bytes (02 01 00 00), the all-flag as four, the motion type as one
 * byte, then the three payload bytes unchanged.
 */
package xh.com.trunk.bean.request;

import static org.junit.Assert.assertArrayEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screen-share motion frame sent to the students: page, all-flag, type, then the payload. */
@RunWith(RobolectricTestRunner.class)
public class SendMotionReqBeanTest {

    @Test
    public void penFrameIsLittleEndianPageFlagTypeThenPayload() {
        SendMotionReqBean bean = new SendMotionReqBean();
        bean.setIpage(0x0102);
        bean.setIfAll(SendMotionReqBean.FRAME_TYPE_RESTORE);
        bean.setMotionType(SendMotionReqBean.MOTION_TYPE_PEN);
        bean.setbArray(new byte[]{7, 8, 9});

        assertArrayEquals(new byte[]{0x02, 0x01, 0, 0, 1, 0, 0, 0, 2, 7, 8, 9}, bean.toBytes());
    }
}
