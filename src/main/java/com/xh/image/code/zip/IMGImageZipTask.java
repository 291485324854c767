/*
 * Decodes the image at the path given as the first task parameter off the main thread, re-encodes
 * it as JPEG at quality 70 into a new file from IMGFileUtils.createZipFile, and returns an
 * IMGZipResultEntity. onPostExecute runs on the main thread and sends result code 0 to
 * listener.onSuccess and any other code, or a null result, to listener.onError.
 */
package com.xh.image.code.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xh.common.util.IMGFileUtils;
import com.xh.image.code.callback.IMGZipListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 压缩图片的AsyncTask
 */
public class IMGImageZipTask extends AsyncTask<String, Integer, IMGZipResultEntity> {

	private IMGZipListener listener;

	public IMGImageZipTask(IMGZipListener listener) {
		this.listener = listener;
	}

	@Override
	protected IMGZipResultEntity doInBackground(String... params) {
		// Code 1 means a null parameter array, an empty first path, or a path with no file behind
		// it.
		if (params == null || TextUtils.isEmpty(params[0]) || !new File(params[0]).exists()) {
			return new IMGZipResultEntity(1, "参数错误");
		}

		String input = params[0];
		File output = null;
		try {
			output = IMGFileUtils.createZipFile(".JPG");
		} catch (Exception ex) {
			ex.printStackTrace();
			return new IMGZipResultEntity(2, "保存文件创建失败");
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 keeps two bytes per pixel and no alpha, so decoding uses half the memory of
		// ARGB_8888, and JPEG drops alpha anyway.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(input, options);
		if (bitmap == null) {
			// The output file already exists at this point, so it is removed to avoid leaving an
			// empty file behind when the input cannot be decoded.
			output.delete();
			return new IMGZipResultEntity(1, "参数错误");
		}
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bs);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(output);
			fos.write(bs.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return new IMGZipResultEntity(2, "保存文件创建失败");
		} finally {
			try {
				bs.flush();
				bs.close();
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return new IMGZipResultEntity(output.getPath());
	}

	@Override
	protected void onPostExecute(IMGZipResultEntity resultEntity) {
		super.onPostExecute(resultEntity);
		if (resultEntity != null) {
			switch (resultEntity.getResultCode()) {
			case 0:
				listener.onSuccess(resultEntity.getPath());
				break;
			default:
				listener.onError(resultEntity.getPath());
				break;
			}
		} else {
			listener.onError("未知错误");
		}
	}
}
