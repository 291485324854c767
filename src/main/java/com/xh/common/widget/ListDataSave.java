/*
 * Stores and reads string values by tag in one private SharedPreferences file whose name the
 * caller chooses. The editor is created once in the constructor and reused by each setData call.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 该类用于保存数据
 */

public class ListDataSave {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ListDataSave(Context mContext, String preferenceName) {
        preferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 保存数据
     */
    public void setData(String tag, String datas) {
        // A null value is skipped, so it can neither clear a tag nor overwrite it. commit writes
        // synchronously.
        if (datas != null) {
            editor.putString(tag, datas);
            editor.commit();
        }
    }

    /**
     * 根据标签获取数据
     */
    public String getData(String tag) {
        // An absent tag comes back as an empty string, never null.
        String data = preferences.getString(tag, null);
        if (data == null) {
            data = "";
        }
        return data;
    }
}
