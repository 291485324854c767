/*
 * Collects settings for previewing several images, starting from init(), which sets requestCode to
 * 10004. preview and select append paths to previewList and selectList. The paths are either given
 * directly or made by an IMGStringAble converter, and repeated calls keep adding rather than
 * replacing. maxCount, current and canChoose store plain values, and none of them is checked
 * against the list sizes here.
 */
package com.xh.common.entity.builder;

import com.xh.image.code.callback.IMGStringAble;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览参数，多选预览
 */

public class IMGMultiPreviewBuilder extends IMGPreviewBuilder {

    private static final long serialVersionUID = -1023471216694723274L;
    private int maxCount;
    private int currentIndex;
    private List<String> selectList;

    private IMGMultiPreviewBuilder() {
        requestCode = 10004;
    }

    public static IMGMultiPreviewBuilder init() {
        return new IMGMultiPreviewBuilder();
    }

    public IMGMultiPreviewBuilder preview(List<String> imgLIst) {
        // The list is created on the first call, so preview(null) still leaves an empty list,
        // whereas getSelectList returns null until select has been called.
        if (previewList == null)
            previewList = new ArrayList<>();
        if (imgLIst != null)
            previewList.addAll(imgLIst);
        return this;
    }

    public <T> IMGMultiPreviewBuilder preview(List<T> imgLIst, IMGStringAble<T> stringAble) {
        // With a null list or converter, this form returns at once and does not create the list.
        if (imgLIst == null || stringAble == null)
            return this;
        if (previewList == null)
            previewList = new ArrayList<>();
        String path;
        for (int i = 0; i < imgLIst.size(); i++) {
            // Each converted string is added as is, so nulls and duplicates are kept.
            path = stringAble.toString(imgLIst.get(i));
            previewList.add(path);
        }
        return this;
    }

    public IMGMultiPreviewBuilder select(List<String> imgLIst) {
        if (selectList == null)
            selectList = new ArrayList<>();
        if (imgLIst != null)
            selectList.addAll(imgLIst);
        return this;
    }

    public <T> IMGMultiPreviewBuilder select(List<T> imgLIst, IMGStringAble<T> stringAble) {
        if (imgLIst == null || stringAble == null)
            return this;
        if (selectList == null)
            selectList = new ArrayList<>();
        String path;
        for (int i = 0; i < imgLIst.size(); i++) {
            path = stringAble.toString(imgLIst.get(i));
            selectList.add(path);
        }
        return this;
    }

    public IMGMultiPreviewBuilder maxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public IMGMultiPreviewBuilder current(int index) {
        this.currentIndex = index;
        return this;
    }

    public IMGMultiPreviewBuilder canChoose() {
        this.canChoose = true;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<String> getSelectList() {
        return selectList;
    }

}
