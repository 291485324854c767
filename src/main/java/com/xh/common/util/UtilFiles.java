/*
 * Finds picture files on external storage, reads files into strings or byte arrays, and holds a
 * set of folder paths under the storage root. One shared instance is made through getInstance; its
 * constructor builds the paths, creates the saves folder and records in state whether storage is
 * mounted. ispic and getFiles check state first and show a short toast instead of touching files
 * when storage is not mounted. getFiles calls itself for each directory entry and uses ispic on
 * each regular file. getString and readFromSD do not check state.
 */
package com.xh.common.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件工具类：获取手机中图片文件，图片地址
 *
 */
public class UtilFiles {
    private String sdpath;//主文件夹
    private String zalnerex;//收藏图片内部文件
    private String cameraLow;//普通相机拍摄照片
    private String shotsLow;//截屏图片
    private String cameraHigh;//相机拍摄照片
    private String shotsHigh;//截屏图片
    private String qq;//qq接收图片
    private String qqimg;//qq图片
    private String studio;//Studio目录
    /**
     * Path of the saves folder, which the constructor creates if it does not exist yet.
     */
    private String local;

    /**
     * Shared instance kept in a static field, holding the context passed to the first getInstance
     * call.
     */
    private static UtilFiles instance;
    private Context context;
    /**
     * Set once by the constructor from the storage state at that moment and not changed
     * afterwards, so a later unmount is not reflected here.
     */
    private boolean state = false;

    /**
     * Builds the instance on the first call only; later calls return the same object and ignore
     * their context argument.
     */
    public static UtilFiles getInstance(Context context) {
        if (instance == null) {
            instance = new UtilFiles(context);
        }
        return instance;
    }

    public String getZalnerex() {
        return zalnerex;
    }

    /**
     * Besides returning the flag, shows the no SD card toast each time it is called while storage
     * is not mounted.
     */
    public boolean isState() {
        if (!state) {
            toast();
        }

        return state;
    }

    /**
     * Each code is the decimal values of a file's first two bytes written one after the other and
     * read as one integer, as ispic builds it.
     */
    public static final int JPG = 255216;// jpg格式文件
    public static final int GIF = 7173;// gif格式文件
    public static final int BMP = 6677;// bmp格式文件
    public static final int PNG = 13780;// png格式文件

    /**
     * 根据文件头判断图片文件
     *
     * @param filepath 文件路径
     * @return 是否为图片文件
     */
    public boolean ispic(String filepath) {
        boolean isPic = false;

        if (!state) {
            toast();
        } else {
            int filecode;
            FileInputStream inputStream = null;

            try {
                // The stream is closed in the finally block once the header has been read.
                inputStream = new FileInputStream(filepath);
                // Only the first two bytes are read; if read returns a single byte, the second
                // entry stays zero.
                byte[] filebyte = new byte[2];
                String filecodes = "";

                // An empty file returns -1 here, so isPic stays false.
                if (inputStream.read(filebyte) != -1){

                    for (int i = 0; i < filebyte.length; i++) {
                        filecodes += Integer.toString(filebyte[i] & 0xFF);// 取前两个字节拼接成字符串
                    }

                    // For example, bytes with values 71 and 73 give "71" + "73" = "7173", which
                    // parses to 7173 and matches GIF.
                    filecode = Integer.parseInt(filecodes);// 将拼接的字符串转换为整数

                    // Any code other than the four constants leaves isPic false; a missing or
                    // unreadable file also ends with false after the stack trace is printed.
                    switch (filecode) {
                        case JPG:
                            isPic = true;
                            break;
                        case GIF:
                            isPic = true;
                            break;
                        case BMP:
                            isPic = true;
                            break;
                        case PNG:
                            isPic = true;
                            break;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isPic;
    }

    /**
     * Uses the context given at construction; shown by isState, ispic and getFiles whenever state
     * is false.
     */
    private void toast() {
        Toast.makeText(context.getApplicationContext(), "没有SD卡！！！", Toast.LENGTH_SHORT).show();
    }

    // 类初始化
    public UtilFiles(Context context) {
        this.context = context;
        // All the folder paths below are built from this root by plain string joining and are not
        // checked to exist.
        this.sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();//获取SD卡总目录路径
        this.zalnerex = this.sdpath + "/zalnerex";
        this.cameraLow = this.sdpath + "/DCIM/Camera";
        this.shotsLow = this.sdpath + "/Pictures/Screenshots";
        this.cameraHigh = this.sdpath + "/Pictures";
        this.shotsHigh = this.sdpath + "/DCIM/Screenshots";
        this.qq = this.sdpath + "/Tencent/QQfile_recv";
        this.qqimg = this.sdpath + "/Tencent/QQ_Images";
        this.studio = this.sdpath + "/Studio";
        this.local = this.sdpath + "/saves";

        // The folder is created before the mounted check, so creation is attempted even when
        // storage is not mounted; the boolean result of mkdir is ignored.
        File saves = new File(this.local);
        if (!saves.exists()) {
            saves.mkdir();
        }

        // 判断外部存储是否已挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            state = true;// SD卡存在/内置存储正确
        }
    }

    /**
     * 获取目录下所有图片文件，不排序
     *
     * @param realpath 根目录
     * @return list 找到的文件列表
     */
    public List<String> getFiles(String realpath) {
        // The list keeps the order in which listFiles returned the entries.
        return getFiles(realpath, false);
    }

    /**
     * 获取指定目录下所有图片文件，可按照时间排序
     *
     * @param realpath    目录地址
     * @param isSortByNew 是否按照时间排序，最新在前
     * @return 找到的文件列表
     */
    public List<String> getFiles(String realpath, boolean isSortByNew) {
        // Stays empty when storage is not mounted, realpath is null or the path does not exist, so
        // callers get a list and never null.
        List<String> list = new ArrayList<String>();

        if (!state) {
            toast();
        } else if (realpath != null) {
            File realfile = new File(realpath);

            if (realfile.exists()) {
                // A regular file is added only if its header passes ispic; the path string is
                // added as given.
                if (realfile.isFile() && ispic(realpath)) {// 如果是一个文件
                    list.add(realpath);

                } else if (realfile.isDirectory()) {// 如果是目录
                    File[] files = realfile.listFiles();

                    // 无法读取的目录返回null
                    if (files != null) {
                        for (File file : files) {
                            // The recursive call uses the unsorted overload, so sorting happens
                            // only once, on the full list at the top level.
                            list.addAll(getFiles(file.getAbsolutePath()));
                        }
                    }
                }

                if (isSortByNew) {
                    Collections.sort(list, new Comparator<String>() {
                        public int compare(String file, String newFile) {
                            // 按照最后修改时间降序排序
                            File f1 = new File(file);
                            File f2 = new File(newFile);

                            // Larger lastModified comes first, so the newest file heads the list;
                            // lastModified is read from disk on every comparison.
                            if (f1.lastModified() < f2.lastModified()) {
                                return 1;
                            } else if (f1.lastModified() == f2.lastModified()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                }

            }
        }

        return list;
    }

    /**
     * 读取文件内容为字符串
     *
     * @param path 文件路径
     * @return 文件内容
     */
    public String getString(String path) {
        File file = new File(path);
        byte[] picdata = null;
        try {
            InputStream inStream = new FileInputStream(file);
            byte[] b = new byte[1024];
            int len;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Copies the file in 1024-byte chunks until read returns -1, so the whole file ends up
            // in outStream.
            while ((len = inStream.read(b)) != -1) {
                outStream.write(b, 0, len);
            }

            picdata = outStream.toByteArray();
            outStream.close();
            inStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading fails, picdata stays null and null is returned, as readFromSD does for a
        // missing file. Bytes are decoded with the platform default charset.
        return picdata == null ? null : new String(picdata);
    }

    // 读取文件全部字节，文件不存在时返回null
    public static byte[] readFromSD(File file) {
        BufferedInputStream in = null;
        byte[] temp = null;
        // A missing file skips reading and returns null.
        if (file.exists()) {
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                // The array size comes from available(), and a single read call fills it; an
                // IOException thrown after this line still returns the allocated array.
                temp = new byte[in.available()];
                in.read(temp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return temp;
    }

}
