/*
 * Callback contract for student requests: success message, failure with code, or doHandel with
 * integer ids and students.
 */
package xh.com.trunk.other.presenter;

import java.util.HashSet;
import java.util.List;

import xh.com.trunk.bean.StuList;

public interface IGetStudentListener {
    void success(String message);

    void failed(int code, String message);

    void doHandel(HashSet<Integer> stdIds, List<StuList> students);
}
