/*
 * Declares an IAddTopicAudioModel implementation whose class body adds no members.
 */
package xh.com.trunk.course.review.model.impl;

import xh.com.trunk.course.review.model.IAddTopicAudioModel;

public class AddTopicAudioModel implements IAddTopicAudioModel {
}
