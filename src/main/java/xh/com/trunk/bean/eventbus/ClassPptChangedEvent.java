package xh.com.trunk.bean.eventbus;

/**
 * <p>Description: 通知离线board点击班级是更新异步ppt状态</p>
 */
public class ClassPptChangedEvent {
}
