/*
 * Shows a dialog that displays a bitmap, scrollable zoomable text, or content loaded from a local
 * file, with a red-pen handwriting layer on top for devices that have a pen. The constructors
 * store a bitmap or text and an input type. onCreate then either shows that content directly or,
 * when the type is -1 and a path is set with no bitmap, runs ImageTask to load the file off the UI
 * thread. Loading goes through getBit, which inspects the file's text to choose between an image
 * file, a Base64 image, encoded text or handwriting stroke data, and may set the shared text field
 * as a side effect. The pen button opens a popup, built on first use, whose choices set the
 * handwriting line type through setHWs.
 */
package com.xh.common.widget.imagedialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xh.common.util.Base64Util;
import com.xh.common.util.BitmapUtil;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.UtilFiles;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.io.File;
import java.util.HashMap;

import xh.com.trunk.R;

/**
 * <br>
 * <b>功能：</b>图片查看器<br>
 */
public class ImageDialog extends Dialog {

    /**文本查看状态*/
    public static int TEXT_TYPE = 0;
    /**图片文件路径查看状态*/
    public static int PATH_TYPE = 1;
    /**bitmap查看状态*/
    public static int BITMAP_TYPE = 2;

    /**
     * Used for resources and inflation, and ImageTask casts it to Activity to read the display
     * size, so loading from a path needs an Activity here.
     */
    private Context context;
    private ZoomableImageView detailIv;
    
    private ZoomTextView detailTv;
    /**画笔/橡皮切换按钮*/
    private ImageView bt;
    /**后退返回键*/
    private ImageView backBt;
    /**手写画板*/
    private HandWritingView hw;
    /**绘画的线条类型*/
    private int linetype = 0;
    /**
     * Line-type popup, built by createPW on the first tap of penIb and reused afterwards.
     */
    private PopupWindow pw;
    private ImageButton penIb;

    /**
     * Separates two sources in path; ImageTask loads both and merges them into one bitmap.
     */
    public static final String DOUBLE_AND = "&&";

    /**本地文件路径*/
    private String path;
    /**
     * Shared by the constructors, onCreate and ImageTask, which replaces it with the loaded or
     * scaled bitmap.
     */
    private Bitmap bit;
    /**是否将图片压缩为屏幕尺寸*/
    private boolean change = false;
    /**是否是画笔状态*/
    private boolean isWrite = true;
    /**是否居中显示*/
    private boolean center = true;
    /**输入类型，-1 时按文件路径加载*/
    private int inputType = -1;

    /**文本内容开头字符串*/
    public static final String TEXT_PREFIX = "5paH";
    /**图片内容开头字符串*/
    public static final String JPEG_BASE64_PREFIX = "/9j/";
    /**图片内容开头字符串*/
    public static final String PNG_BASE64_PREFIX = "iVBOR";
    /**&字符串*/
    public static final String AND = "&";
    /**$字符串*/
    public static final String DOLLAR = "$";
    /**$;字符串*/
    public static final String DOLLAR_SEMICOLON = "$;";

    /**
     * Text to show; set by the text constructor, or by getBit as a side effect when a file holds
     * encoded text.
     */
    private String text;
    public static final String FILE_ERROR = "file error";
    /**number 4 常数*/
    public static final int NUM_4 = 4;

    /**
     * Bitmap-only form: the input type is fixed to BITMAP_TYPE, so onCreate shows the bitmap when
     * it is present and not recycled.
     */
    public ImageDialog(Context context,int theme,Bitmap bit, boolean change){
        super(context,theme);
        this.context = context;
        this.bit = bit;
        this.change = change;
        this.inputType = BITMAP_TYPE;
    }

    public ImageDialog(Context context,int theme,Bitmap bit, boolean change,
                       int inputType){
        super(context,theme);
        this.context = context;
        this.bit = bit;
        this.change = change;
        this.inputType = inputType;
    }

    /**
     * Text form: no bitmap is kept, and with TEXT_TYPE the text is shown as given, without the
     * per-line prefix that ImageTask adds.
     */
    public ImageDialog(Context context,int theme,String text, boolean change,
                       int inputType){
        super(context,theme);
        this.context = context;
        this.change = change;
        this.text = text;
        this.inputType = inputType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.showdetailpicture);
        detailIv = (ZoomableImageView)findViewById(R.id.detail_iv);
        detailTv = (ZoomTextView) findViewById(R.id.detail_tv);
        hw = (HandWritingView)findViewById(R.id.hw);
        // Devices without a pen hide the handwriting layer and both pen controls; the same check
        // is repeated for each of the three views.
        if(CommonUtil.isDeviceWithoutPen()){
            hw.setVisibility(View.GONE);
        }else {
            hw.setVisibility(View.VISIBLE);
        }

        penIb = (ImageButton) findViewById(R.id.pen_ib);
        if(CommonUtil.isDeviceWithoutPen()){
            penIb.setVisibility(View.GONE);
        }else {
            penIb.setVisibility(View.VISIBLE);
        }

        // The layer starts in drawing mode with red ink, even when it is hidden.
        hw.setCanDraw(true);
        hw.setPenColor(Color.RED);

        bt = (ImageView)findViewById(R.id.bt);
        if(CommonUtil.isDeviceWithoutPen()){
            bt.setVisibility(View.GONE);
        }else {
            bt.setVisibility(View.VISIBLE);
        }
        backBt = (ImageView) findViewById(R.id.back_bt);

        // -1 means load from path in the background, but only when no bitmap was given; any type
        // other than TEXT_TYPE shows the bitmap, and nothing is shown if it is null or recycled.
        if(inputType == -1){
            if(path != null && bit == null) {
                new ImageTask().execute();
            }
        }else if(TEXT_TYPE==inputType){
            detailTv.setVisibility(View.VISIBLE);
            detailTv.setMovementMethod(ScrollingMovementMethod.getInstance());

            detailTv.setText(text);
        }else if(bit != null && !bit.isRecycled()){
            detailIv.setVisibility(View.VISIBLE);
            detailIv.setImageBitmap(bit);
        }
        bt.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Each tap re-applies drawing mode and red ink, then flips between eraser and pen
                // and sets the matching icon; while the eraser is active the line-type button is
                // disabled.
                if(hw != null) {
                    hw.setCanDraw(true);
                    hw.setPenColor(Color.RED);
                    if (isWrite) {
                        penIb.setEnabled(false);
                        hw.setToRubber();
                        bt.setImageResource(R.mipmap.xiangpi_off);
                    } else {
                        penIb.setEnabled(true);
                        hw.setToWriting();
                        bt.setImageResource(R.mipmap.pen_off);
                    }
                    isWrite = !isWrite;
                }
            }
        });

        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        penIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is created on first use and toggled on later taps.
                if (pw==null){
                    createPW();
                }

                if (pw.isShowing()){
                    pw.dismiss();
                }else {
                    // Offsets are measured from the bottom-right corner, and adding the button's
                    // measured height lifts the popup above the button: a 16 px margin and a 48 px
                    // button give x 16 and y 64.
                    int dp = context.getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin);
                    int paramX = dp;
                    int paramY = dp +penIb.getMeasuredHeight();
                    pw.showAtLocation(penIb, Gravity.BOTTOM | Gravity.RIGHT,paramX,paramY);
                }
            }
        });
    }

    /**
     * Each of the four rows sets penIb's icon and linetype (curve 0, straight 1, dotted 2, arrow
     * 3), then setHWs closes the popup and applies the type.
     */
    private void createPW(){

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_crrent_pentype, null);
        LinearLayout curvelinear = (LinearLayout) view.findViewById(R.id.curvelinear);
        LinearLayout dottedlinear = (LinearLayout) view.findViewById(R.id.dottedlinear);
        LinearLayout straightlinear = (LinearLayout) view.findViewById(R.id.straightlinear);
        LinearLayout arrowlinear = (LinearLayout) view.findViewById(R.id.arrowlinear);

        curvelinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                penIb.setImageResource(R.drawable.quxian);
                linetype = 0;
                setHWs();
            }
        });
        dottedlinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                penIb.setImageResource(R.drawable.dotted);
                linetype = 2;
                setHWs();
            }
        });
        straightlinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                penIb.setImageResource(R.drawable.straight);
                linetype = 1;
                setHWs();
            }
        });
        arrowlinear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                penIb.setImageResource(R.drawable.arrow);
                linetype = 3;
                setHWs();
            }
        });

        // The popup is focusable, and the touch interceptor returns false so that touches reach
        // the popup's own views.
        pw = new PopupWindow(view , WindowManager.LayoutParams.WRAP_CONTENT ,
                WindowManager.LayoutParams.WRAP_CONTENT , true);
        pw.setTouchable(true);

        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        pw.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
    }

    /**
     * The dismiss call is guarded so that a failure there still lets the new line type reach the
     * handwriting view through DrawType.toDrawType.
     */
    private void setHWs(){
        try {
            pw.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(hw != null) {
            hw.setDrawType(DrawType.toDrawType(linetype));
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(hw!=null){
        }
    }



    /**
     * Loads the path content off the UI thread and shows the result in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class ImageTask extends AsyncTask<Void,Void,Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The screen size is the target for thumbnails; this cast fails if the dialog was
            // built with a non-Activity context.
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            if (-1 == inputType) {
                // With two parts, the second is passed first to scrawlCombine and the result is
                // always scaled to the screen, while a single source is scaled only when change is
                // set. Only the first two parts are read, so with "a&&b&&c" the c is ignored.
                if (path.contains(DOUBLE_AND)) {
                    String[] datas = path.split(DOUBLE_AND, -1);
                    Bitmap b = getBit(datas[0]);
                    Bitmap b1 = getBit(datas[1]);
                    bit = BitmapUtil.scrawlCombine((Activity) context, b1, b, path);
                    bit = BitmapUtil.getBitmapThumbnail(bit, width, height);
                } else {
                    bit = getBit(path);
                    if (change) {
                        bit = BitmapUtil.getBitmapThumbnail(bit, width, height);
                    }
                }
            }

            // When nothing could be loaded, change is cleared.
            if (bit == null && text == null) {
                change = false;
            }
            return bit;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Reads the field rather than the parameter; both hold the bitmap that doInBackground
            // returned.
            if (bit != null) {
                detailIv.setVisibility(View.VISIBLE);
                detailIv.setImageBitmap(bit);
            }
            if (text != null) {
                detailTv.setVisibility(View.VISIBLE);
                detailTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                String s = context.getResources().getString(R.string.space);
                // Prefixes every line with the space string, so "a\nb" becomes s+"a\n"+s+"b"; the
                // image and the text are both shown when both are set.
                text = s + text.replace("\n", "\n" + s);

                detailTv.setText(text);
            }
        }
    }

    /**
     * Chooses how to read one source from the start of its file content, and returns a bitmap or
     * null, possibly setting text instead.
     */
    private Bitmap getBit(String path){
        Bitmap b = null;
        String f = getFileContent(new File(path));
        // Null content means reading the file failed, so the path string itself is decoded as
        // Base64 text.
        if(f == null){
            try{
                text = Base64Util.decodeToString(path);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(f.startsWith(JPEG_BASE64_PREFIX) || f.startsWith(PNG_BASE64_PREFIX)){
            // 二进制文件，图片
            b = BitmapUtil.getBit(path);
            // For the image prefixes it first tries the file as an image, then falls back to
            // decoding its content as Base64 image data.
            if(b == null || b.isRecycled()){
                b = getBitmapDecode(f);
            }
        }else if(f.startsWith(TEXT_PREFIX)){
            try {
                // Encoded text: the first decoded character is dropped.
                text = Base64Util.decodeToString(f).substring(1);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(f.startsWith(JPEG_BASE64_PREFIX)){
            b = BitmapUtil.getBit(path);
        }else{
            // Anything else is first tried as an image file. If that fails, the content is treated
            // as handwriting stroke data: "$" becomes "&", an offscreen HandWritingView is sized
            // from the data, the strokes are replayed, and its bitmap is taken. A failed replay is
            // logged and whatever bitmap the view holds is returned.
            b = BitmapUtil.getBit(path);
            if(b == null || b.isRecycled()){
                f = f.replace(DOLLAR, AND);
                if(f.contains(DOLLAR_SEMICOLON)){
                    f = f.substring(0, f.indexOf(";"))
                            + f.substring(f.indexOf("_")+1);
                }
                HashMap<String, Integer> hashMap =
                        (HashMap<String, Integer>) HandWritingViewHelper.getWidthAndHeight(f);
                HandWritingView handWritingView =
                        new HandWritingView(context, hashMap.get("width"), hashMap.get("height"));
                try {
                    handWritingView.restoreToImage(f);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                b = handWritingView.getBitmap();
            }
        }
        return b;
    }

    /**
     * Decodes Base64 into a bitmap and returns null when decoding fails; RGB_565 uses two bytes
     * per pixel with no alpha.
     */
    private Bitmap getBitmapDecode(String encode){
        byte[] data = null;
        Bitmap bitMap = null;
        try {
            data = Base64Util.decode(encode);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (data != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            bitMap = BitmapFactory.decodeByteArray(data, 0, data.length,opts);
        }
        return bitMap;
    }

    /**
     * 读取文件内容
     */
    public static String getFileContent(File file) {
        // Any exception while reading or converting returns null, which getBit treats as a read
        // failure; the file-error marker becomes an empty string instead.
        String readString = "";
        try {
            readString = new String(UtilFiles.readFromSD(file));
            if (readString == null || FILE_ERROR.equals(readString)){
                readString = "";
            }
            // Keeps the text before the first ';' and after the first '_', so "ab$;cd_ef" becomes
            // "ab$ef"; with no '_' the whole string is appended after the prefix.
            if (readString.contains(DOLLAR_SEMICOLON)) {
                // 处理特殊字符
                readString = readString.substring(0, readString.indexOf(";"))
                        + readString.substring(readString.indexOf("_") + 1);
            }
        } catch (Exception e) {
            readString = null;
        }
        return readString;

    }

}
