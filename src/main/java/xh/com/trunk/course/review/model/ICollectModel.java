/*
 * Declares access to collect entries for a course question: an asynchronous list fetch, deleting
 * one student's entry, and a stroke download, each through a non-null ModelCallback; the local
 * list is returned directly.
 */
package xh.com.trunk.course.review.model;

import android.support.annotation.NonNull;

import com.xh.common.db.entity.Collect;

import java.util.List;

import xh.com.trunk.course.review.ModelCallback;

public interface ICollectModel {

    void getCollectList(String courseId, String questionId, @NonNull ModelCallback<List<Collect>> callback);

    void deleteCollect(String courseId, String questionId, int studentId, @NonNull ModelCallback<Collect> callback);

    int downloadStroke(Collect collect, @NonNull ModelCallback<String> callback);

    List<Collect> getLocalCollectList(String courseId, String mquestion_id);
}
