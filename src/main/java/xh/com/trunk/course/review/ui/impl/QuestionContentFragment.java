/*
 * A class with no members, state or behaviour.
 */
package xh.com.trunk.course.review.ui.impl;

public class QuestionContentFragment {

}
