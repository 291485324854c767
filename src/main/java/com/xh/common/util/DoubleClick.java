/*
 * Debounces clicks with one static timestamp shared by every caller and every
 * AbstractOnClickListener. A click accepted in one place therefore suppresses fast clicks anywhere
 * else within the interval. Wrap a listener with createOnClickListener to run this check before
 * its onClick.
 */
package com.xh.common.util;

import android.view.View;

public class DoubleClick {

    /**
     * Time of the last accepted click; rejected clicks never update it.
     */
    private static long lastClickTime;

    /**
     * 判断是否是快速双击，默认点击间隔为1000毫秒
     *
     * @return <code>true</code>为点击太快；<br>
     * <code>false</code>为正常点击
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(1000);
    }

    public static void init() {
        // After init, a click within the interval is rejected as though a click had just happened.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * 判断是否是快速双击
     *
     * @param timeReduce 两次点击的时间间隔
     * @return <code>true</code>为点击太快；<br>
     * <code>false</code>为正常点击
     */
    private static boolean isFastDoubleClick(long timeReduce) {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;// 两次点击的时间差

        // With a 1000 ms window, after a click accepted at 5000, a click at 5600 is rejected and
        // one at 6100 is accepted. A zero or negative difference counts as a normal click.
        if (0 < timeD && timeD < timeReduce) {// 如果点击太快，那么返回true
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 包装普通的OnClickListener为防抖的AbstractOnClickListener
     *
     * @param onClickListener onClick(View v) do somethings
     * @param time            防抖间隔
     * @return
     */
    public static AbstractOnClickListener createOnClickListener(View.OnClickListener onClickListener, long time) {
        return new AbstractOnClickListener(onClickListener, time) {
            @Override
            public void doOnClick(View v) {
                this.onClickListener.onClick(v);
            }
        };
    }

    public static abstract class AbstractOnClickListener implements View.OnClickListener {
        View.OnClickListener onClickListener;
        long time;

        public AbstractOnClickListener(View.OnClickListener onClickListener, long time) {
            this.onClickListener = onClickListener;
            this.time = time;
        }

        @Override
        public void onClick(View v) {
            // The interval is per listener, but the timestamp is shared with all other listeners.
            if (!isFastDoubleClick(time)) {
                doOnClick(v);
            }
        }

        /**
         * 处理 onClick 业务
         *
         * @param v
         */
        public abstract void doOnClick(View v);
    }
}
