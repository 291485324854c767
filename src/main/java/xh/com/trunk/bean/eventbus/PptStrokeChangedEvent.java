package xh.com.trunk.bean.eventbus;

/**
 * <p>Description: 更新PPT作答界面</p>
 */
public class PptStrokeChangedEvent {
}
