package xh.com.trunk.bean.eventbus;

/**
 * Posted when a question's image content has been updated.
 */
public class UploadQuestionTopicEventBus {
}
