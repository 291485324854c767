package xh.com.trunk.bean.eventbus;

/**
 * 刷新班级筛选
 */
public class RefreshFliter {
}
