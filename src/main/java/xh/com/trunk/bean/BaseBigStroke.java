/*
 * Lets a subclass keep a stroke string either in its own stroke field or in a file under PPTBASE,
 * with savePosition holding that file path or an empty string. beforeSaveStroke runs before
 * persisting and moves an oversized stroke out to a file. initStroke runs after loading and reads
 * the file back into the stroke field.
 */
package xh.com.trunk.bean;

import android.text.TextUtils;

import com.xh.common.db.FileUtil;
import com.xh.xhcore.common.util.XHFileUtil;

public abstract class BaseBigStroke {

	/**
	 * 300 * 1024 = 307,200 bytes; a stroke of exactly this size still stays inline.
	 */
	public static final int STROKE_MAX_SIZE_IN_DB = 300 * 1024;

	public static final String PPTBASE = FileUtil.getBaseFilePath()
			+ "/classppt";

	public abstract String getStroke();

	public abstract void setStroke(String svg);

	public abstract String getSavePosition();

	public abstract void setSavePosition(String savePosition);

	public void initStroke() {
		if (!TextUtils.isEmpty(getSavePosition())) {
			String svg = XHFileUtil.readFile2String(getSavePosition(), "UTF-8"); // 从文件取
			if (svg == null) {
				svg = "";
			}
			setStroke(svg);
		}
	}

	public void beforeSaveStroke(String path) {
		// getStroke() must be non-null here, since its bytes are measured directly.
		if (getStroke().getBytes().length <= STROKE_MAX_SIZE_IN_DB) {
			setSavePosition("");
		} else { // 写入文件
			String file = PPTBASE + path;
			// On a failed write, savePosition is cleared and the full stroke stays in the field.
			if (XHFileUtil.writeFileFromString(file, getStroke(), false)) {
				setSavePosition(file);
				setStroke("");
			} else {
				setSavePosition("");
			}
		}
	}

}
