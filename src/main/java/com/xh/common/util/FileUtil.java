/*
 * Stores and reads files for the app under external storage, unpacks zip and 7z packages, and
 * uploads files, bitmaps or text. Local paths are built from the external storage root, an
 * "eduapp" folder and com.xh.common.db.FileUtil.mSchoolId. Stroke savers and writeBitmap write
 * into those folders and return the path, or null on failure. Uploads first write content to disk,
 * then send it either to BoxServer with a plain HTTP fallback (Uploader and the static upload) or
 * over HTTP only (PptUploader). AbstractNetworkCallbackSimple folds both HTTP outcomes into one
 * onEvent call checked against CODE_UPLOAD_SUCCESS. Both upload routes use a "branch/yyyyMMdd"
 * folder taken from APPLICATION_BRANCH and the current date.
 */
package com.xh.common.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.hzy.lib7z.ExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.xh.common.base.XhApplication;
import com.xh.common.http.HttpBaseReq;
import com.xh.networkclient.NetworkCallback;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.FromwhereNetworkCallback;

public class FileUtil {
    private static final String TAG = "File";
    /**
     * 板式包存放基路径
     */
    public static String APPLICATION_BRANCH = "smartclass";

    public static final String DIR_STROKE_SCRAWL = "stroke_scrawl";//笔迹临时文件夹
    public static final String DIR_STROKE_WORK = "stroke_work";//工作笔迹临时文件夹
    public static final String DIR_STROKE_FAVORITE = "stroke_favorite";//收藏笔迹临时文件夹
    public static final String DIR_WHITE_BOARD_STROKE_SCRAWL = "white_board_stroke_scrawl";//白板笔迹临时文件夹

    /**
     * Both collect paths are concatenated when the class is initialised, so
     * XhApplication.sPackageName is read once at that moment; later changes to it do not reach
     * these constants.
     */
    public static final String DIR_STROKE_COLLECT = "filebases/" + XhApplication.sPackageName
            + "/stroke_collect/";//下载本地题目资源，压缩包解压目录
    public static final String DIR_STROKE_CHECKINFO = "filebases/" + XhApplication.sPackageName
            + "/stroke_chekinfo/";//下载本地题目资源，用户笔迹、答题单缓存区

    /**
     * Chunk size, in bytes, of the copy loop in unZipFolder.
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * Success code for both upload routes: AbstractNetworkCallbackSimple.success supplies it for
     * HTTP uploads, and the static upload passes it for a box success, so callers compare against
     * one value.
     */
    public static final int CODE_UPLOAD_SUCCESS = 107000000;

    /**
     * 获取首地址文件夹
     */
    public static File getBaseImagePath() {
        File file = null;
        // Returns <external root>/eduapp/<mSchoolId>/tmp, creating it when absent, or null when
        // external storage is not mounted. mSchoolId belongs to the FileUtil in the db package, a
        // different class with the same simple name.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()); // 判断sd卡是否存在
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            String path = sdDir.getPath() + File.separator + "eduapp"
                    + File.separator + com.xh.common.db.FileUtil.mSchoolId + File.separator + "tmp";
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 获取笔迹基础路径
     *
     * @param folder 获取的文件夹
     */
    public static File getBaseStrokePath(String folder) {
        File file = null;
        // Same root as getBaseImagePath with the caller's folder as the last segment;
        // DIR_STROKE_SCRAWL, for example, gives .../eduapp/<mSchoolId>/stroke_scrawl. Null when
        // storage is not mounted.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()); // 判断sd卡是否存在
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            String path = sdDir.getPath() + File.separator + "eduapp"
                    + File.separator + com.xh.common.db.FileUtil.mSchoolId + File.separator + folder;
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 将笔迹内容写到一个文件中去
     */
    public static String saveStrokeToFile(String content, String fileKey) {

        // fileKey is used as the file name, so saving twice with one key replaces the earlier
        // file. The content is written as UTF-8. The result is the absolute path, or null when
        // storage is missing or the write fails.
        File base = getBaseStrokePath(DIR_STROKE_SCRAWL);
        String filePath = null;
        if (base != null) {

            FileOutputStream pw = null;
            try {
                filePath = base.getAbsolutePath() + '/' + fileKey;
                pw = new FileOutputStream(filePath);
                pw.write(content.getBytes(Charset.forName("UTF-8")));
            } catch (IOException e) {
                // Cleared so the caller gets null instead of the path of a file that was only
                // partly written.
                filePath = null;
                e.printStackTrace();
            } finally {
                //关闭流
                if (pw != null) {
                    try {
                        pw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * 将白板笔迹内容写到一个文件中去
     */
    public static String saveWhiteBoardStrokeToFile(String content, String fileKey) {
        // Same steps as saveStrokeToFile, but it writes into the white-board stroke folder, so
        // keys in the two folders never clash.
        File base = getBaseStrokePath(DIR_WHITE_BOARD_STROKE_SCRAWL);
        String filePath = null;
        if (base != null) {

            FileOutputStream pw = null;
            try {
                filePath = base.getAbsolutePath() + '/' + fileKey;
                pw = new FileOutputStream(filePath);
                pw.write(content.getBytes(Charset.forName("UTF-8")));
            } catch (IOException e) {
                filePath = null;
                e.printStackTrace();
            } finally {
                //关闭流
                if (pw != null) {
                    try {
                        pw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * 下载文件（如：题目Doc文件）
     *
     * @param url      下载地址
     * @param callBack 回调
     */
    public static void download(String url, final CallBack callBack) {
        // The local name is the last "/" segment of the URL: for ".../res/q12.doc" the file is
        // tmp/q12.doc. A later download with the same name overwrites it.
        String tmp = FileUtil.getBaseImagePath().getAbsolutePath();
        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        final String downloadFilePath = tmp + "/" + fileName;
        HttpBaseReq.baseHttpDownload(url, downloadFilePath, null, new XHRequestCallBack.XHDownloadCallBack() {
            @Override
            public void success(String msg) {
                String data = "";
                File downloadFile = new File(downloadFilePath);
                // A zero-length file is never read, so data stays "". That empty result is
                // reported as failure code 1, the same as a file that read back empty.
                if (downloadFile.length() > 0) {
                    data = XHFileUtil.readFile2String(downloadFile, "UTF-8");
                }
                final String result = data;
                if (result.length() > 0) {
                    // The result is posted through XhApplication.mMainHandler, so CallBack runs on
                    // that handler's thread and not on the download callback's thread.
                    XhApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(result);
                        }
                    });
                } else {
                    XhApplication.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.fail("", 1, "下载题目文字内容失败");
                        }
                    });
                }
            }

            @Override
            public void failed(final int errorCode, final String errInfo) {
                // The transport's error code and text are passed on unchanged, also through the
                // main handler.
                XhApplication.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail("", errorCode, errInfo);
                    }
                });
            }

            @Override
            public void onProgress(int reqId, double totalSize, double currentSize, String filePath) {
                super.onProgress(reqId, totalSize, currentSize, filePath);
                // Progress is only logged; the callback is not told of it.
                LogToFile.d("filedownload:", "totalSize___" + totalSize + "currentSize___" + currentSize);
            }
        });
    }


    public static void getBoxUrlImg(String url, BoxServer.Callback<String> callback) {
        // Asks the BoxServer singleton to resolve url as an IMG download; the resolved string, or
        // an error, arrives through callback.
        BoxServer.DownReq bean = new BoxServer.DownReq();
        bean.setUrl(url);
        bean.setType(BoxServer.FileType.IMG);
        BoxServer.getInstance().requestDownloadUrl(bean, callback);
    }

    public static void getBoxUrlOther(String url, BoxServer.Callback<String> callback) {
        // Same request as getBoxUrlImg, but tagged OTHER for files that are not images.
        BoxServer.DownReq bean = new BoxServer.DownReq();
        bean.setUrl(url);
        bean.setType(BoxServer.FileType.OTHER);
        BoxServer.getInstance().requestDownloadUrl(bean, callback);
    }

    /**
     * 将图片写入到磁盘
     *
     * @param img 图片数据流
     */
    public static String writeBitmap(Bitmap img) {

        // Names the file after the current milliseconds, so two bitmaps written in the same
        // millisecond share a name and the second one wins.
        String filePath = FileUtil.getBaseImagePath() + "/" + System.currentTimeMillis() + ".png";
        File file = new File(filePath);

        BufferedOutputStream bis = null;
        try {
            bis = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
            // format.
            img.compress(Bitmap.CompressFormat.PNG, 100, bis);
        } catch (FileNotFoundException e) {
            // Only a file that cannot be opened turns into null; the path is returned in every
            // other case.
            filePath = null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * 将zip文件解压到指定目录
     *
     * @param zipFile       解压zip文件名
     * @param unZipFolder 解压到的路径
     * @return 解压完成返回true
     * @throws Exception 读写文件失败时抛出
     */
    public static boolean unZipFolder(String zipFile, String unZipFolder) throws Exception {
        // Entries are read in the zip's own order, and each one is checked against the target
        // folder before anything is written.
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[BUFFER_SIZE];
        while (zList.hasMoreElements()) {
            ze = zList.nextElement();
            // The raw entry name, with backslashes turned into slashes, must resolve inside
            // unZipFolder. A name such as "../x.txt" closes the zip and throws before any write.
            if (!isInsideFolder(new File(unZipFolder), new File(unZipFolder, ze.getName().replace("\\", "/")))) {
                zfile.close();
                throw new IOException("Zip entry is outside of the target folder: " + ze.getName());
            }
            if (ze.isDirectory()) {
                // Directory entries use mkdir, which creates only the last level; getRealFileName
                // later builds any missing parents of file entries.
                String dirstr = unZipFolder + File.separator + ze.getName();
                XHLog.i(TAG, "dirstr=" + dirstr);
                dirstr.trim();
                File f = new File(dirstr);
                f.mkdir();
                continue;
            }
            // The path is checked a second time after getRealFileName has rebuilt it segment by
            // segment, so its result must also stay inside the target.
            File realFile = getRealFileName(unZipFolder, ze.getName());
            if (!isInsideFolder(new File(unZipFolder), realFile)) {
                zfile.close();
                throw new IOException("Zip entry is outside of the target folder: " + ze.getName());
            }
            FileOutputStream fos = new FileOutputStream(realFile);
            OutputStream os = new BufferedOutputStream(fos);
            InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int readLen = 0;
            // Copies at most BUFFER_SIZE bytes per read until the entry stream returns -1.
            while ((readLen = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                os.write(buf, 0, readLen);
            }
            is.close();
            os.close();
        }
        zfile.close();
        // Returns true only after every entry is written; every failure leaves by an exception
        // instead of false.
        return true;
    }

    private static boolean isInsideFolder(File baseDir, File target) throws IOException {
        // Both paths are made canonical first, so ".." segments and symbolic links are resolved
        // before they are compared.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps sibling folders apart: with base "/sd/out", "/sd/out2/a"
        // fails the prefix test, while "/sd/out/a" and "/sd/out" itself pass.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    public static void unZip7zFolder(String zipFile, String unZipFolder, final CallBack callBack) {
        // Extraction is done by Z7Extractor; only its final outcome reaches callBack, and progress
        // events are dropped.
        Z7Extractor.extractFile(zipFile, unZipFolder, new ExtractCallback() {
            @Override
            public void onProgress(String s, long l) {
            }

            @Override
            public void onSucceed() {
                super.onSucceed();
                // Success carries no data (null); the extracted files are in unZipFolder.
                callBack.success(null);
            }

            @Override
            public void onError(int i, String s) {
                // Passes the extractor's error code and message, with an empty first argument.
                callBack.fail("", i, s);
            }
        });
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir      指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // Backslashes become slashes, every segment but the last becomes a folder, and the folder
        // chain is created when missing.
        XHLog.i(TAG, new StringBuilder().append("baseDir=").append(baseDir).append("------absFileName=").append(absFileName).toString());
        absFileName = absFileName.replace("\\", "/");
        XHLog.i(TAG, new StringBuilder().append("absFileName=").append(absFileName).toString());
        String[] dirs = absFileName.split("/");
        XHLog.i(TAG, new StringBuilder().append("dirs=").append(dirs).toString());
        File ret = new File(baseDir);
        String substr = null;
        // Trace: baseDir "/a" and name "x\y\z.txt" give dirs [x, y, z.txt], create /a/x/y, and
        // return /a/x/y/z.txt. Creating the folders is a side effect, even though the method only
        // returns a File.
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);

            }
            if (!ret.exists()) {//创建子文件目录
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
        } else
            ret = new File(ret, absFileName);
        return ret;
    }

    public static class PptUploader {
        /**
         * Results go straight to callback, so withCallback must be called before any upload.
         */
        CallBack callback;
        boolean forceUpload;
        /**
         * By default the local file is deleted after a successful upload.
         */
        boolean deleteFileOnSuccess = true;
        /**
         * When true, upload(String) with null or empty text reports success("") and does not write
         * or send anything.
         */
        boolean skipWhenEmptyText = false;
        /**
         *  本地路径
         */
        String localFilePath;

        /**
         * Each with* setter returns this, so the options can be chained before upload.
         */
        public PptUploader withCallback(CallBack callback) {
            this.callback = callback;
            return this;
        }

        public PptUploader withForceUpload(boolean forceUpload) {
            this.forceUpload = forceUpload;
            return this;
        }

        public PptUploader withDeleteFileOnSuccess(boolean deleteFileOnSuccess) {
            this.deleteFileOnSuccess = deleteFileOnSuccess;
            return this;
        }


        public void upload(final File file) {
            // Sends the file only by direct HTTP, with the folder header from
            // getDirectUploadJsonObject.
            String filePath = file.getAbsolutePath();
            //网络上传
            HttpBaseReq.baseHttpUpload("http://upload.example/XHFileServer/file/upload/UPLOAD_APP_ID", filePath,
                    getDirectUploadJsonObject().toString(), new AbstractNetworkCallbackSimple() {
                        @Override
                        public void onEvent(int status, int errorCode, String errInfo, String resultStr) {
                            // Only the code that AbstractNetworkCallbackSimple.success puts in
                            // counts as success; every other code is a failure.
                            if (errorCode == CODE_UPLOAD_SUCCESS) {
                                if (deleteFileOnSuccess)
                                    file.delete();

                                callback.success(resultStr);
                            } else {
                                // resultStr is passed on because
                                // AbstractNetworkCallbackSimple.failed puts the error text there,
                                // leaving errInfo empty.
                                callback.fail("", errorCode, resultStr);
                            }
                        }

                        @Override
                        public void onProgress(int reqId, double totalSize, double currentSize, String filePath) {
                            super.onProgress(reqId, totalSize, currentSize, filePath);
                            LogToFile.d("fileupload:", "totalSize___" + totalSize + "currentSize___" + currentSize);
                        }
                    });
        }

        /**
         * 将图片写入到磁盘
         *
         * @param img 图片数据流
         */
        public void upload(Bitmap img) {
            // Writes to localFilePath when it is set, otherwise to a timestamped PNG in the tmp
            // folder; a fixed localFilePath is overwritten on each call.
            File imgFile = FileUtil.getBaseImagePath();
            String filePath = null;
            if (localFilePath != null) {
                filePath = localFilePath;
            }else{
                filePath = imgFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
            }
            File file = new File(filePath);
            BufferedOutputStream bis = null;
            try {
                bis = new BufferedOutputStream(new FileOutputStream(file));
                img.compress(Bitmap.CompressFormat.PNG, 100, bis);
                bis.flush();
                bis.close();
                // The stream is flushed and closed first, so the whole PNG is on disk before the
                // upload reads it.
                upload(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        /**
         * 将文件写入到磁盘,然后上传
         *
         * @param content 文件内容
         */
        public void upload(String content) {
            //内容为空跳过
            if (TextUtils.isEmpty(content) && skipWhenEmptyText) {
                // An empty content string counts as done only when skipWhenEmptyText is set;
                // otherwise an empty ".str" file is written and uploaded.
                callback.success("");
                return;
            }
            File file = FileUtil.getBaseImagePath();
            String filePath = null;
            if (localFilePath != null) {
                filePath = localFilePath;
            }else{
                filePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".str";
            }
            File localFile = new File(filePath);

            BufferedOutputStream bis = null;
            try {
                bis = new BufferedOutputStream(new FileOutputStream(localFile));
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                bis.write(content.getBytes());
                bis.flush();
                // Called after flush and before the finally close, so the buffered bytes have
                // already reached the file when the upload starts.
                upload(localFile);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Folds the HTTP upload callbacks into one onEvent(status, errorCode, errInfo, resultStr), so
     * subclasses handle success and failure in one place.
     */
    public static abstract class AbstractNetworkCallbackSimple extends
            XHRequestCallBack.XHUploadCallBack implements NetworkCallback {

        /**
         * Received data and progress are ignored here; subclasses that log progress override
         * onProgress and still call super.
         */
        @Override
        public void onRecvDate(int arg0, byte[] arg1, int arg2, String filePath) {
        }

        @Override
        public void onProgress(int arg0, double totalSize, double currentSize, String filePath) {
        }

        @Override
        public void success(int arg0, String str) {
            // Success becomes status 0 with CODE_UPLOAD_SUCCESS, and the server's reply is in
            // resultStr.
            onEvent(0, CODE_UPLOAD_SUCCESS, "", str);

        }

        @Override
        public void failed(int errCode, String err) {
            // Failure becomes status 1 with the transport code, and the error text is in the
            // fourth argument, not errInfo.
            onEvent(1, errCode, "", err);
        }
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     */
    public static void upload(final String filePath, final FromwhereNetworkCallback callback) {
        // Tries BoxServer first and falls back to direct HTTP. Every reported outcome carries
        // "from_box" or "from_net" so callers know which route answered.
        BoxServer.UploadReq uploadReq = new BoxServer.UploadReq();
        uploadReq.setAppId("BOX_APP_ID");
        // The box folder is the same "branch/yyyyMMdd" string that the HTTP header carries.
        uploadReq.setFolder(getUploadJsonObject());

        BoxServer.getInstance().uploadToBox(uploadReq, filePath, new BoxServer.Callback<BoxServer.UploadRep>() {
            @Override
            public void onError(int i, String s, @Nullable BoxServer.UploadRep uploadRep) {
                // Any box error sends the same file over HTTP; the box reply, when present, is
                // only logged.
                if (uploadRep != null)
                    XHLog.d("uploadToBox", "i:" + i + ",s:" + s + ",status:" + uploadRep.getStatus() + ",msg:" + uploadRep.getMessage());
                HttpBaseReq.baseHttpUpload("http://upload.example/XHFileServer/file/upload/UPLOAD_APP_ID", filePath,
                        getDirectUploadJsonObject().toString(), new AbstractNetworkCallbackSimple() {
                            @Override
                            public void onEvent(int status, int errorCode, String errInfo, String resultStr) {
                                // HTTP outcomes are passed on unchanged, tagged "from_net".
                                callback.onEvent(status, errorCode, errInfo, resultStr, "from_net");
                            }

                            @Override
                            public void onProgress(int reqId, double totalSize, double currentSize, String filePath) {
                                super.onProgress(reqId, totalSize, currentSize, filePath);
                                LogToFile.d("fileupload:", "totalSize___" + totalSize + "currentSize___" + currentSize);
                            }
                        });
            }

            @Override
            public void onNext(@Nullable BoxServer.UploadRep uploadRep) {
                // A null reply is only logged: callback receives no event, and no HTTP fallback
                // starts.
                if (null == uploadRep) {
                    XHLog.d("uploadToBox", "uploadRep 为空");
                    return;
                }
                XHLog.d("uploadToBox", "code:" + uploadRep.getCode() + ",url:" + uploadRep.getUrl());
                // Box code 1 is reported with CODE_UPLOAD_SUCCESS and the box URL as the result.
                if (uploadRep.getCode() == 1) {//上传成功
                    callback.onEvent(uploadRep.getStatus(), CODE_UPLOAD_SUCCESS, uploadRep.getMessage(), uploadRep.getUrl(), "from_box");
                } else {//通过原始接口上传
                    // Any other box code retries over HTTP, so a box refusal still ends in an HTTP
                    // outcome.
                    HttpBaseReq.baseHttpUpload("http://upload.example/XHFileServer/file/upload/UPLOAD_APP_ID", filePath,
                            getDirectUploadJsonObject().toString(), new AbstractNetworkCallbackSimple() {
                                @Override
                                public void onEvent(int status, int errorCode, String errInfo, String resultStr) {
                                    callback.onEvent(status, errorCode, errInfo, resultStr, "from_net");
                                }

                                @Override
                                public void onProgress(int reqId, double totalSize, double currentSize, String filePath) {
                                    super.onProgress(reqId, totalSize, currentSize, filePath);
                                    LogToFile.d("fileupload:", "totalSize___" + totalSize + "currentSize___" + currentSize);
                                }
                            });
                }
            }
        });
    }

    /**
     * Same options as PptUploader, plus setters for skipWhenEmptyText and localFilePath; results
     * go to a FileFromWhereCallback, which also receives the route tag.
     */
    public static class Uploader {
        FileFromWhereCallback callback;
        boolean forceUpload;
        boolean deleteFileOnSuccess = true;
        boolean skipWhenEmptyText = false;
        /**
         *  本地路径
         */
        String localFilePath;

        public Uploader withCallback(FileFromWhereCallback callback) {
            this.callback = callback;
            return this;
        }

        public Uploader withForceUpload(boolean forceUpload) {
            this.forceUpload = forceUpload;
            return this;
        }

        public Uploader withDeleteFileOnSuccess(boolean deleteFileOnSuccess) {
            this.deleteFileOnSuccess = deleteFileOnSuccess;
            return this;
        }

        public Uploader withSkipWhenEmptyText(boolean skipWhenEmptyText) {
            this.skipWhenEmptyText = skipWhenEmptyText;
            return this;
        }

        public Uploader withLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
            return this;
        }

        public void upload(final File file) {
            // Box first; HTTP is tried only when the box reports an error through onError.
            String filePath = file.getAbsolutePath();
            BoxServer.UploadReq uploadReq = new BoxServer.UploadReq();
            uploadReq.setAppId("BOX_APP_ID");
            uploadReq.setFolder(getUploadJsonObject());
            XHLog.e(TAG, "上传文件：" + filePath);
            BoxServer.getInstance().uploadToBox(uploadReq, filePath, new BoxServer.Callback<BoxServer.UploadRep>() {
                @Override
                public void onError(int i, String s, @Nullable BoxServer.UploadRep uploadRep) {
                    //网络上传
                    XHLog.e(TAG, "盒子上传文件失败，外网：" + s);
                    if (uploadRep != null)
                        XHLog.d("uploadToBox", "i:" + i + ",s:" + s + ",status:" + uploadRep.getStatus() + ",msg:" + uploadRep.getMessage());
                    // Fallback over HTTP; on success the file is deleted when deleteFileOnSuccess
                    // is set, and the route is reported as "from_net".
                    HttpBaseReq.baseHttpUpload("http://upload.example/XHFileServer/file/upload/UPLOAD_APP_ID", filePath,
                            getDirectUploadJsonObject().toString(), new AbstractNetworkCallbackSimple() {
                                @Override
                                public void onEvent(int status, int errorCode, String errInfo, String resultStr) {
                                    if (errorCode == CODE_UPLOAD_SUCCESS) {
                                        if (deleteFileOnSuccess)
                                            file.delete();
                                        callback.success(resultStr, "from_net");
                                    } else {
                                        XHLog.e(TAG, "上传失败：" + errorCode + "," + errInfo);
                                        callback.fail("", errorCode, errInfo);
                                    }
                                }

                                @Override
                                public void onProgress(int reqId, double totalSize, double currentSize, String filePath) {
                                    super.onProgress(reqId, totalSize, currentSize, filePath);
                                    LogToFile.d("fileupload:", "totalSize___" + totalSize + "currentSize___" + currentSize);
                                }
                            });
                }

                @Override
                public void onNext(@Nullable BoxServer.UploadRep uploadRep) {
                    // A null reply ends here, so callback is not called for it.
                    if (null == uploadRep) {
                        XHLog.d("uploadToBox", "uploadRep 为空");
                        return;
                    }
                    XHLog.d("uploadToBox", "code:" + uploadRep.getCode() + ",url:" + uploadRep.getUrl());
                    if (null != uploadRep) {
                        // Box code 1 is a success with the box URL; the local file is deleted
                        // first when requested.
                        if (uploadRep.getCode() == 1) {//上传成功
                            if (deleteFileOnSuccess)
                                file.delete();
                            XHLog.e(TAG, uploadRep.getUrl() + "____from_box");
                            callback.success(uploadRep.getUrl(), "from_box");
                        } else {
                            // Unlike the static upload, a box code other than 1 is reported as a
                            // failure straight away, with no HTTP retry.
                            XHLog.e(TAG, "上传失败：" + uploadRep.getCode() + "," + uploadRep.getMessage());
                            callback.fail("", uploadRep.getCode(), uploadRep.getMessage());
                        }
                    } else {
                        callback.fail("返回为空", 2, "");
                    }
                }
            });
        }

        /**
         * 将图片写入到磁盘
         *
         * @param img 图片数据流
         */
        public void upload(Bitmap img) {
            // Writes the PNG to localFilePath when it is set, otherwise to a timestamped name,
            // then closes the stream before uploading it.
            File imgFile = FileUtil.getBaseImagePath();
            String filePath = null;
            if (localFilePath != null) {
                filePath = localFilePath;
            }else{
                filePath = imgFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
            }
            File file = new File(filePath);
            BufferedOutputStream bis = null;
            try {
                bis = new BufferedOutputStream(new FileOutputStream(file));
                img.compress(Bitmap.CompressFormat.PNG, 100, bis);
                bis.flush();
                bis.close();
                upload(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        /**
         * 将文件写入到磁盘,然后上传
         *
         * @param content 文件内容
         */
        public void upload(String content) {
            //内容为空跳过
            if (TextUtils.isEmpty(content) && skipWhenEmptyText) {
                // The "from_no_data" tag tells the caller that nothing was written or sent.
                callback.success("", "from_no_data");
                return;
            }
            File file = FileUtil.getBaseImagePath();
            String filePath = null;
            if (localFilePath != null){
                filePath = localFilePath;
            }else{
                // The ".str" name is timestamped in milliseconds, like the PNG names, unless
                // localFilePath fixes one shared path.
                filePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".str";
            }
            File localFile = new File(filePath);

            BufferedOutputStream bis = null;
            try {
                bis = new BufferedOutputStream(new FileOutputStream(localFile));
                bis.write(content.getBytes());
                bis.flush();
                upload(localFile);
            } catch (IOException e) {
                // A write failure is reported as code 0, so the caller gets an answer even when no
                // upload starts.
                callback.fail("", 0, "文件上传异常，请退出重试");
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 获取文件后缀
     *
     * @param file 文件地址
     * @return 后缀
     */
    public static String getFileSuffix(String file) {
        // The suffix keeps its dot: "a/b.tar.gz" gives ".gz" and "readme" gives "". The dot is
        // searched for across the whole string, directory part included.
        int index = file.lastIndexOf(".");
        String suffix = "";
        if (index >= 0) {
            suffix = file.substring(index, file.length());
        }
        return suffix;
    }

    /**
     * 桌面程序入口
     *
     * @param path 离线包根目录
     * @return 解析之后的文件地址
     */
    public static String getIndexPath(String path) {
        // Depth-first search of path for the first entry whose name contains ".html", in listFiles
        // order; returns "" when there is none or path is not a directory.
        String indexPath = "";
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] fileArr = file.listFiles();
            for (int i = 0; i < fileArr.length; i++) {
                File oldFile = fileArr[i];
                // A subfolder is searched only while nothing has been found; once a result exists,
                // reaching the next subfolder stops the scan.
                if (oldFile.isDirectory()) {
                    if (!TextUtils.isEmpty(indexPath)) {
                        break;
                    } else {
                        indexPath = getIndexPath(oldFile.getPath());
                    }
                }
                // A matching name at this level replaces any result and ends the loop, so it wins
                // over a match found earlier inside a subfolder.
                if (oldFile.getName() != null && oldFile.getName().contains(".html")) {
                    indexPath = oldFile.getPath();
                    break;
                }
            }
        }
        return indexPath;
    }

    /**
     * 根据文件头判断文件类型（zip、7z）
     */
    public static FileType getFileType(File file) {
        // Identifies the archive type from the first four bytes, packed big-endian into one int.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] head = new byte[4];
            // Only an empty file returns -1; a shorter read leaves the unread bytes at zero, so
            // the packed value cannot match either signature.
            if (fileInputStream.read(head) == -1) {
                return FileType.UNKNOWN;
            } else {
                int headHex = 0;
                for (byte b : head) {
                    // Each byte is sign-extended before the OR. Bytes below 0x80 pack normally, so
                    // the zip bytes 50 4B 03 04 give 0x504b0304.
                    headHex = headHex << 8 | b;
                }

                switch (headHex) {
                    // 50 4B 03 04 is the zip local-file header signature.
                    case 0x504b0304:
                        return FileType.ZIP;
                    // 字节按有符号扩展参与运算，7z文件头(37 7A BC AF)的结果为-81
                    case -81:
                        return FileType._7Z;
                    default:
                        return FileType.UNKNOWN;
                }
            }
        } catch (Exception e) {
            // Any failure to open or read the file is reported as UNKNOWN rather than thrown.
            e.printStackTrace();
            return FileType.UNKNOWN;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getUploadJsonObject() {
        // Despite the name, the result is a plain folder string such as "smartclass/yyyyMMdd",
        // formatted with the device's default time zone; it is built again on every call.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        String time = df.format(date);//new Date()为获取当前系统时间，也可使用当前时间戳
        StringBuilder builder = new StringBuilder(APPLICATION_BRANCH).append("/").append(time);
        return builder.toString();
    }

    private static JSONObject getDirectUploadJsonObject() {
        // Builds the HTTP upload header. The folder object is serialized to a string and stored
        // under "headList", so the server receives JSON text nested inside JSON, not a nested
        // object.
        JSONObject jsonUpload = new JSONObject();

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        String time = df.format(date);//new Date()为获取当前系统时间，也可使用当前时间戳
        try {
            StringBuilder builder = new StringBuilder(APPLICATION_BRANCH).append("/").append(time);
            jsonUpload.put("Folder", builder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonHeadLines = new JSONObject();
        try {
            // jsonUpload.toString() already holds the Folder value, so here it is embedded as an
            // escaped string.
            jsonHeadLines.put("headList", jsonUpload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //将文件信息添加到上传头部备注信息中,格式为："headList":"{\"Folder\":\"<APPLICATION_BRANCH>/yyyyMMdd\"}"
        return jsonHeadLines;
    }
}
