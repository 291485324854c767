package xh.com.trunk.bean.eventbus;

/**
 * description：用来打开异步板报告界面
 */

public class ReportEvent {
}
