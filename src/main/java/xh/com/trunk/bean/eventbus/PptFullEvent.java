/*
 * Carries no data; only its no-arg constructor exists, so the type is the signal.
 */
package xh.com.trunk.bean.eventbus;

/**
 * description：更新ppt上课列表状态
 */

public class PptFullEvent {
    public PptFullEvent() {
    }
}
