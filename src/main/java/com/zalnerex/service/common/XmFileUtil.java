/*
 * Makes sure a file exists at the given path, creating missing parent directories and then the
 * file, and reports whether the file exists afterwards.
 */
package com.zalnerex.service.common;

import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;

public class XmFileUtil
{
	/** 路径不存在则新建
	 * @return */
	public static boolean createFileNotExists(String filePath)
	{
		boolean isCreate = false;
		File file = new File(filePath);
		if (!file.exists())
		{
			File parentFile = new File(filePath).getParentFile();
			// If the parent directory is missing and cannot be created, no file is made and false
			// is returned.
			if (parentFile.exists() || parentFile.mkdirs())
			{
				try
				{
					isCreate = file.createNewFile();
				} catch (IOException e)
				{
					XHLog.w("", e.getMessage());
				}
			}

		} else
		{
			isCreate = true;
		}
		return isCreate;
	}

}
