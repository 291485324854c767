/*
 * Extends IBasePresenter with one call taking a title and content, and one receiving an Intent.
 */
package xh.com.trunk.course.review.presenter;

import android.content.Intent;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IAddTopicInputPresenter extends IBasePresenter{
    public void updateTextQuestion(String title, String content);
    public void getIntent(Intent intent);
}
