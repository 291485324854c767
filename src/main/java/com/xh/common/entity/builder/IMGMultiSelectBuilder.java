/*
 * Collects multi-pick image selection settings. It starts from init(), sets selectMode to 2 after
 * the parent constructor runs, and caps maxCount at 9. The grid, camera and preview options set
 * fields inherited from IMGSelectBuilder and return this for chaining. select appends preselected
 * paths, either given directly or converted with IMGStringAble, and repeated calls add to the same
 * list.
 */
package com.xh.common.entity.builder;

import com.xh.image.code.callback.IMGStringAble;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择参数类
 */
public class IMGMultiSelectBuilder extends IMGSelectBuilder {

    private static final long serialVersionUID = -2625650617335686409L;

    private int maxCount = 9;
    private List<String> selectList;

    private IMGMultiSelectBuilder() {
        super();
        selectMode = 2;
    }

    public static IMGMultiSelectBuilder init() {
        return new IMGMultiSelectBuilder();
    }

    public IMGMultiSelectBuilder maxCount(int count) {
        // Only the upper bound is enforced: 12 becomes 9, while 0 or a negative count is stored as
        // given.
        if (count > 9)
            this.maxCount = 9;
        else
            this.maxCount = count;
        return this;
    }

    public IMGMultiSelectBuilder divider(int divider) {
        this.dividerSize = divider;
        return this;
    }

    public IMGMultiSelectBuilder span(int span) {
        this.spanCount = span;
        return this;
    }

    public IMGMultiSelectBuilder camera() {
        this.needCamera = true;
        return this;
    }

    public IMGMultiSelectBuilder preview() {
        this.canPreview = true;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public IMGMultiSelectBuilder select(List<String> selectList) {
        // The list is created on the first call, so select(null) leaves an empty list, whereas
        // getSelectList returns null if select was never called.
        if (this.selectList == null)
            this.selectList = new ArrayList<>();
        if (selectList != null)
            this.selectList.addAll(selectList);
        return this;
    }

    public <T> IMGMultiSelectBuilder select(List<T> selectList, IMGStringAble<T> stringAble) {
        // With a null list or converter, this form returns without creating the list.
        if (selectList == null || stringAble == null)
            return this;
        if (this.selectList == null)
            this.selectList = new ArrayList<>();
        String path;
        for (int i = 0; i < selectList.size(); i++) {
            path = stringAble.toString(selectList.get(i));
            this.selectList.add(path);
        }
        return this;
    }

    public List<String> getSelectList() {
        return selectList;
    }
}
