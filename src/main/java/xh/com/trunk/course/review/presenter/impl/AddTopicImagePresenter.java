/*
 * Shows the images chosen for a courseware post as pages in a ViewPager, lets the user crop or
 * reselect them, and on submit re-encodes each one to WebP and uploads them in turn. initView must
 * run first, because it creates the page list and adapter that initData and corpData fill. Those
 * two methods also draw the dot indicators and arrows. chooseList, views and imaPosition stay
 * index-aligned and are shared by every method. submitBuilder links one AbstractNextCallable per
 * image, and each successful upload starts the next one. When every file id has arrived, one event
 * goes out on EventBus and the activity finishes.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.webp.libwebp;
import com.xh.common.base.XhApplication;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGMultiSelectBuilder;
import com.xh.common.entity.builder.IMGSingleSelectBuilder;
import com.xh.common.util.BitmapUtils;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.ErrorCodeConstants;
import com.xh.common.util.FileUtil;
import com.xh.image.ImageHelper;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.R;
import xh.com.trunk.bean.eventbus.UploadImageEventBus;
import xh.com.trunk.bean.eventbus.UploadTopicImageEventBus;
import xh.com.trunk.course.review.FromwhereNetworkCallback;
import xh.com.trunk.course.review.adapter.ViewPagerAdapter;
import xh.com.trunk.course.review.presenter.IAddTopicImagePresenter;
import xh.com.trunk.course.review.ui.IAddTopicImageView;
import xh.com.trunk.course.review.ui.impl.AddTopicImageActivity;

/**
 * 课件发帖界面上传图片的Presenter(实现拍照和相册选取)
 */
public class AddTopicImagePresenter extends XhBasePresenter<IAddTopicImageView> implements IAddTopicImagePresenter, ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG="AddImage";
    /**
     * Only getView and setView use this field; every other method works through mView from the
     * base presenter.
     */
    private IAddTopicImageView view;
    private ViewPager viewpager;
    /**
     * Dot indicators, one per chosen image, taken from the children of the layout passed to
     * initPoint; an enabled dot means "not the current page".
     */
    private ImageView[] points;
    /**
     * Index of the dot that is currently disabled (selected); setCurDot keeps it in step with the
     * pager, and initPoint resets it to 0.
     */
    private int currentIndex;
    private ImageView right1;
    private ImageView left1;
    /**
     * File paths of the chosen images, index-aligned with views; initData replaces it, corpData
     * replaces one entry, cameraAgin empties it and submitBuilder uploads every entry.
     */
    private List<String> chooseList;
    /**
     * Written by onPageScrollStateChanged: false only while the user drags the pager, true
     * otherwise.
     */
    private boolean playing;
    /**
     * Pages shown by vpAdapter, one ImageView per path in chooseList at the same index.
     */
    private ArrayList<View> views;
    private ViewPagerAdapter vpAdapter;
    /**
     * With fewer images than this, initPoint hides the dots and arrows.
     */
    public static final int CHOOSELIST_SIZE_TWO=2;
    public static final int USE_MODE_DEFAULT=0;//默认模式，最多2张随意选
    public static final int USE_MODE_REPLACE_SINGLE_IMAGE=1;//替换单张图片模式
    /**
     * Directory into which submitBuilder writes the re-encoded WebP files, each under a random
     * UUID name.
     */
    private File imagepath = FileUtil.getBaseImagePath();
    private String path;
    private ImageView iv;
    /**
     * Index of the page currently shown, set by onPageSelected; editBuilder crops this image and
     * corpData replaces the entry at this index.
     */
    private int imaPosition;
    /**
     * corpData sets this to false; once all uploads finish, the cropped files in corpP are deleted
     * only while it is false.
     */
    private boolean  corpPath;
    /**
     * Static, so every instance shares it; initView overwrites it with the display width in
     * pixels, and submitBuilder scales large images down to it.
     */
    private static int DEFAULT_WIDTH=760;
    /**
     * Paths of cropped images collected by corpData, deleted after a complete upload.
     */
    List<String> corpP=new ArrayList<String>();
    /**
     * Chooses the selector opened by selectImage and decides whether initPoint shows the add
     * button.
     */
    int useMode=USE_MODE_DEFAULT;

    public int getUseMode() {
        return useMode;
    }

    public void setUseMode(int useMode) {
        this.useMode = useMode;
    }

    public AddTopicImagePresenter() {

    }

    public IAddTopicImageView getView() {
        return view;
    }

    public void setView(IAddTopicImageView view) {
        this.view = view;
    }

    /**
     * 初始化界面
     *
     * @param viewPage
     * @param right
     * @param left
     */
    public void initView(ViewPager viewPage, ImageView right, ImageView left) {
        // Must be called before initData or corpData: it creates views and vpAdapter, and both of
        // those methods add to or reuse them.
        viewpager = viewPage;
        right1 = right;
        left1 = left;
        views = new ArrayList<View>();
        vpAdapter = new ViewPagerAdapter(views);
        // mView must be an AddTopicImageActivity or this cast fails; the display width it yields
        // becomes the target width for scaling in submitBuilder.
        WindowManager wm = (WindowManager) ((AddTopicImageActivity)mView).getSystemService(Context.WINDOW_SERVICE);
        DEFAULT_WIDTH= wm.getDefaultDisplay().getWidth();

    }

    /**
     * 初始化数据
     *
     * @param mContext
     * @param data
     */
    public void initData(ViewPager viewPage, Context mContext, Intent data, LinearLayout linearLayout, ImageView right, ImageView left,ImageView addige) {
        right1=right;
        left1=left;
        viewpager=viewPage;
        // The "data" extra is read twice. A String becomes a one-element list, and an ArrayList is
        // used directly. Any other type keeps the getStringArrayListExtra result.
        chooseList = data.getStringArrayListExtra("data");
        Object fileData = data.getExtras().get("data");
        // With no "data" extra only a toast is shown; no pages, dots or arrows are set up.
        if (fileData==null){
            if (mView!=null){
                mView.showToast("获取图片数据为空");
            }
        }else{
            if (fileData instanceof String) {
                String file  = ((String) fileData);
                chooseList = new ArrayList<>();
                chooseList.add(file);
            }else if(fileData instanceof ArrayList<?>){
                 chooseList = (ArrayList<String>)fileData;
            }
            LinearLayout.LayoutParams mParams;
            // Each path gets its own ImageView, appended to views and filled asynchronously by
            // Glide, so the pages exist before the bitmaps finish loading.
            if (chooseList!=null&&!chooseList.isEmpty()){
                mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                for (int i = 0; i < chooseList.size(); i++) {
                    iv = new ImageView(mContext);
                    iv.setLayoutParams(mParams);
                    views.add(iv);
                    Glide.with(mContext)
                            .load(new File(chooseList.get(i)))
                            .asBitmap()
                            .into(iv);
                }

                // The adapter is attached only after views is filled so the pager sees every page;
                // this presenter is the page listener, so swipes reach onPageSelected.
                viewPage.setAdapter(vpAdapter);
                viewPage.setOnPageChangeListener(this);
                viewPage.setCurrentItem(imaPosition);
                initPoint(linearLayout, right, left,addige);
                // Page 0 greys the left arrow and enables the right one. With at most two images,
                // any other position is the last page, so the state is mirrored.
                if (imaPosition==0){
                    left.setImageResource(R.mipmap.btn_previous_page_false);
                    right.setImageResource(R.drawable.btn_next_right);
                    right.setClickable(true);
                }else {
                    left.setImageResource(R.drawable.btn_next_page);
                    left.setClickable(true);
                    right.setImageResource(R.mipmap.btn_next_page_false);
                }
            }
        }
    }

    /**
     * 初始化点
     *
     * @param linearLayout
     */
    private void initPoint(LinearLayout linearLayout, ImageView right, ImageView left,ImageView addige) {
        // The layout passed in must have at least chooseList.size() children, because dot i is
        // simply its child i.
        points = new ImageView[chooseList.size()];
        //判断有几张图片的规则
        if (chooseList.size()<CHOOSELIST_SIZE_TWO){
            linearLayout.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
            if (useMode == USE_MODE_DEFAULT){
                addige.setVisibility(View.VISIBLE);
            }
        }else{
            linearLayout.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            left.setVisibility(View.VISIBLE);
            addige.setVisibility(View.GONE);
            // Every dot starts enabled and carries its index as an Integer tag, which onClick
            // reads back; then dot 0 is disabled to mark the first page.
            for (int i = 0; i < chooseList.size(); i++) {
                points[i] = (ImageView) linearLayout.getChildAt(i);
                points[i].setEnabled(true);
                points[i].setTag(i);
            }
            currentIndex = 0;
            points[currentIndex].setEnabled(false);
        }
    }

    /**
     * 设置当前的点
     *
     * @param positon
     */
    private void setCurDot(int positon) {
        // Out-of-range positions and the position already selected are ignored. Example:
        // currentIndex 0 and positon 1 disable dot 1, re-enable dot 0 and set currentIndex to 1.
        if (positon < 0 || positon > chooseList.size() - 1 || currentIndex == positon) {
            return;
        }
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);
        currentIndex = positon;
    }

    /**
     * 设置当前页面
     *
     * @param position
     */
    private void setCurView(int position) {
        // Ignores indexes outside chooseList, so a bad dot tag cannot move the pager past its
        // pages.
        if (position < 0 || position >= chooseList.size()) {
            return;
        }
        viewpager.setCurrentItem(position);
    }

    /**
     * 右点设置图片
     */
    public void setRightCurIndex(ImageView right, ImageView left) {
        // At index 1, the last page of two, there is nowhere to go, so the right arrow stays
        // active and the dot is re-enabled. Otherwise the pager moves one page forward.
        // setCurrentItem fires onPageSelected, which also sets the arrows and calls setCurDot.
        if (currentIndex == 1) {
            right.setImageResource(R.drawable.btn_next_right);
            right.setClickable(true);
            points[currentIndex].setEnabled(true);
        } else {
            right.setImageResource(R.mipmap.btn_next_page_false);
            right.setClickable(false);
            left.setImageResource(R.drawable.btn_next_page);
            left.setClickable(true);
            viewpager.setCurrentItem(currentIndex + 1);
            points[currentIndex].setEnabled(false);
        }
    }

    /**
     * 左点设置图片
     */
    public void setLeftCurIndex(ImageView left, ImageView right) {
        // At index 0 the pager stays put, and both arrows are made clickable. Otherwise the pager
        // moves back one page, which fires onPageSelected as well.
        if (currentIndex == 0) {
            left.setImageResource(R.drawable.btn_next_page);
            left.setClickable(true);
            viewpager.setCurrentItem(currentIndex);
            points[currentIndex].setEnabled(true);
            right.setImageResource(R.drawable.btn_next_right);
            right.setClickable(true);

        } else {
            left.setImageResource(R.mipmap.btn_previous_page_false);
            left.setClickable(false);
            viewpager.setCurrentItem(currentIndex - 1);
            points[currentIndex].setEnabled(false);
            right.setImageResource(R.drawable.btn_next_right);
            right.setClickable(true);
        }
    }

    /**
     * 拍照
     */
    public void cameraImage(Activity activity) {
        // The camera is offered inside the selector itself; in default mode selectImage requests
        // it through camera().
        selectImage(activity);

    }

    /**
     * 剪切
     */
    public void editBuilder(Activity ac) {
        // Crops the image on the current page; imaPosition must be a valid index into chooseList,
        // and corpData later replaces that same entry.
        IMGCropBuilder builder = IMGCropBuilder.init();
        builder.path(chooseList.get(imaPosition));
        ImageHelper.startCropImage(ac, builder);
    }


    /**
     * 将Bitmap格式转化为file格式保存
     *
     * @param bitmap
     * @return
     */
    private String saveBitmapFile(Bitmap bitmap) {

        // Returns null when there is no image directory or the write fails, otherwise the path of
        // a new PNG with a random UUID name; PNG is lossless, so the quality value 30 is ignored.
        String jpgFilePath = null;
        if (imagepath == null) {
            return null;
        } else {

            jpgFilePath = imagepath + "/" + UUID.randomUUID().toString() + ".PNG";
            File file = new File(jpgFilePath);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return jpgFilePath;
        }
    }

    /**
     * Reports a failure on the main thread: resets AddTopicImageActivity.status, hides the
     * progress and hands errorCode to the dialog helper; submitBuilder returns right after calling
     * it.
     */
    private void onMain(final int errorCode){
        XhApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
               AddTopicImageActivity.status = 0;
                if (mView != null) {
                    mView.hideProgress();
                    CommonDialogUtil.showDialogOrToast((AddTopicImageActivity)mView,"压缩图片失败",errorCode,"压缩图片失败，请重试");
                }
            }
        });
    }

    /**
     * 到文件系统上传图片
     */
    public void submitBuilder(int checkImageState) {
        //获取bitmap，压缩（webp），保存到本地。拿到本地地址上传。
        try{
            // Both event objects are shared by every upload callback and collect the same file
            // ids; checkImageState 1 posts checkImageBus, any other value posts uploadEvent.
            final UploadTopicImageEventBus uploadEvent = new UploadTopicImageEventBus();
            final UploadImageEventBus checkImageBus = new UploadImageEventBus();

            // start is the head of the upload chain and current its tail; nothing is uploaded
            // until the loop has prepared every image.
            AbstractNextCallable start = null,current=null;
            // Preparation runs on the calling thread. A null path aborts with 1007, an undecodable
            // image with 1008, an encode or write failure with 1006, and anything else with 1005.
            // Because the chain only starts after the loop, any of these failures means no image
            // is uploaded.
            for (int i=0;i<chooseList.size();i++){
                String path = chooseList.get(i);
                if (path != null) {
                    File f = new File(path);
                    String jpgFilePath;
                    try {
                        long len = f.length();
                        Bitmap bm = BitmapUtils.getTwist(path);
                        if (bm==null){
                            onMain(ErrorCodeConstants.errorCode1008);
                            return;
                        }
                        // Only files over 300 KB that are wider than DEFAULT_WIDTH are scaled,
                        // with the aspect ratio kept. Example: a 500 KB image of 1080x1920 with
                        // DEFAULT_WIDTH 720 becomes 720 x (720*1920/1080) = 720x1280. Multiplying
                        // before dividing avoids truncating the ratio to an integer.
                        if(len>300*1024&&DEFAULT_WIDTH<bm.getWidth()){
                            bm = Bitmap.createScaledBitmap(bm, DEFAULT_WIDTH, DEFAULT_WIDTH*bm.getHeight()/bm.getWidth(), false);
                        }
                        // Reassigning the local path means the encoded WebP file, not the original
                        // image, is what gets uploaded.
                        jpgFilePath = imagepath + "/" + UUID.randomUUID().toString() + ".webp";
                        FileOutputStream fos = null;
                        try{
                            fos =new FileOutputStream(jpgFilePath);
                            // compress writes the WebP bytes at quality 80 and closes fos itself
                            // before the finally block runs.
                            compress(bm, 80, fos);
                            path = jpgFilePath;
                        }catch(Exception e){
                            e.printStackTrace();
                            onMain(ErrorCodeConstants.errorCode1006);
                            return;
                        }finally{
                            if(fos != null){
                                fos.flush();
                                fos.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onMain(ErrorCodeConstants.errorCode1005);
                        return;
                    }
                    // A final copy is needed so the anonymous callable and callback can capture
                    // the path of this image.
                    final String filePaht = path;
                    AbstractNextCallable callable = new AbstractNextCallable() {
                        @Override
                        public Object call() {
                            // next is read when call() runs, after the loop has linked the whole
                            // chain, so each link sees its successor.
                            final AbstractNextCallable nextCallable = next;
                            FileUtil.upload(filePaht, new FromwhereNetworkCallback() {
                                @Override
                                public void onEvent(int callbackType, final int code, final String fileUrl, final String jsonParamCbk, String fromWhere) {
                                    // On success the next upload starts at once from inside this
                                    // callback, so uploads run strictly one after another, each
                                    // only after its predecessor has succeeded.
                                    if (code == FileUtil.CODE_UPLOAD_SUCCESS) {
                                        XHLog.d(TAG,"0053 upload stop="+System.currentTimeMillis()+" filepath="+filePaht);
                                        if (nextCallable!=null) {
                                            try {
                                                nextCallable.call();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                XhApplication.mMainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AddTopicImageActivity.status = 0;
                                                        if (mView != null) {
                                                            mView.hideProgress();
                                                            mView.showToast("图片上传失败，code：" + code);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        // A success without a file id counts as a failure: only
                                        // the toast is shown and nothing is added to the id lists.
                                        if (jsonParamCbk==null){
                                            XhApplication.mMainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AddTopicImageActivity.status = 0;
                                                    if (mView != null) {
                                                        mView.hideProgress();
                                                        mView.showToast("图片上传失败，code：" + code);
                                                    }
                                                }
                                            });
                                        }else{
                                            try {
                                                String fileId = jsonParamCbk;
                                                // The id lists are created on first use, so the
                                                // first callback to arrive sets up both events.
                                                if (uploadEvent.getPathList()==null){
                                                    List<String> pashList = new ArrayList<String>();
                                                    uploadEvent.setPathList(pashList);
                                                }
                                                if (checkImageBus.getPathList()==null){
                                                    List<String> pashList = new ArrayList<String>();
                                                    checkImageBus.setPathList(pashList);
                                                }

                                                checkImageBus.getPathList().add(fileId);
                                                uploadEvent.getPathList().add(fileId);
                                                // The event is posted once, when the id count
                                                // reaches the number of images; for example, with
                                                // two images the second id makes the size 2.
                                                // fromWhere comes from that last callback.
                                                if (uploadEvent.getPathList().size() == chooseList.size()) {
                                                    if (checkImageState==1){
                                                        checkImageBus.setFromWhere(fromWhere);
                                                        EventBus.getDefault().post(checkImageBus);
                                                    }else{
                                                        uploadEvent.setFromWhere(fromWhere);
                                                        EventBus.getDefault().post(uploadEvent);
                                                    }
                                                    // Callbacks may arrive off the main thread, so the
                                                    // progress and finish calls are posted to the main
                                                    // handler.
                                                    XhApplication.mMainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AddTopicImageActivity.status = 0;
                                                            if (mView != null) {
                                                                mView.hideProgress();
                                                                mView.finshAcitivity();
                                                            }
                                                        }
                                                    });
                                                    // Cropped files are deleted only after the whole set
                                                    // has been uploaded, so they remain available if an
                                                    // earlier upload fails.
                                                    if(!corpPath)//逐个删除之前剪切过的图片
                                                    {
                                                        for(int c=0;c<corpP.size();c++){
                                                            XHFileUtil.deleteFile(corpP.get(c));
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                XhApplication.mMainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AddTopicImageActivity.status = 0;
                                                        if (mView != null) {
                                                            mView.hideProgress();
                                                            mView.showToast("图片上传失败，code：" + code);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        // A failed upload ends the chain, because next is never
                                        // called, so later images are not sent.
                                        XhApplication.mMainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AddTopicImageActivity.status = 0;
                                                if (mView != null) {
                                                    mView.hideProgress();
                                                    mView.showToast("图片上传失败，code：" + code);
                                                }
                                            }
                                        });
                                        return;

                                    }

                                }
                            });
                            return null;
                        }
                    };
                    // Appends the callable at the tail, keeping the chain in chooseList order.
                    if (start==null){
                        start = callable;
                        current = start;
                    }else{
                        current.setNext(callable);
                        current = callable;
                    }
                } else {
                    onMain(ErrorCodeConstants.errorCode1007);
                    return;
                }
            }

            // Only the first upload starts here; every later one is started from its predecessor's
            // success callback.
            if (start!=null)
            try {
                start.call();
            } catch (Exception e) {
                e.printStackTrace();
                XhApplication.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AddTopicImageActivity.status = 0;
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showToast("上传图片失败");
                        }
                    }
                });
            }
        }catch (Throwable t){
            throw t;
        }
    }

    /**
     * 剪切图片之后替换当前位置的图片并显示
     */
    public void corpData(ViewPager viewPage, Context mContext, Intent data, LinearLayout linearLayout, ImageView right, ImageView left,ImageView addige) {
        viewpager=viewPage;
        right1=right;
        left1=left;

        // A missing or empty crop result returns at once and leaves the pages, list and corpP
        // unchanged.
        path=data.getStringExtra("data");
        corpPath=false;
        if(path==null||path.isEmpty()){
            return;
        }

        LinearLayout.LayoutParams mParams;
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        iv=new ImageView(mContext);
        Glide.with(mContext)
                .load(path)
                .asBitmap()
                .into(iv);
        iv.setLayoutParams(mParams);
        //告诉viewpager管理器页面改变了
        chooseList.set(imaPosition,path);
        views.remove(imaPosition);
        views.add(imaPosition, iv);
        viewPage.setAdapter(vpAdapter);
        viewPage.setOnPageChangeListener(this);
        // initPoint resets the dots and currentIndex to 0, and the pager is then moved back to the
        // cropped page, which updates the dots through onPageSelected.
        initPoint(linearLayout,right,left,addige);
        //当剪切过图片后要相应改变轮播图，所以就不用判断当前图片的位置了。
        viewPage.setCurrentItem(imaPosition);
        // Only the left arrow is updated here; the right arrow keeps its previous state.
        if (imaPosition==0){
            left.setImageResource(R.mipmap.btn_previous_page_false);
        }else {
            left.setImageResource(R.drawable.btn_next_page);
        }
        // Recorded so the cropped file can be deleted once every upload succeeds.
        corpP.add(path);
    }
    /**
     * 清空已选图片并重新选择图片
     * @param activity
     */
    public void cameraAgin(Activity activity) {

        // Nothing happens before initData has set chooseList; otherwise the list is emptied so the
        // selector opens with no preselection, and the page index restarts at 0.
        if(chooseList!=null){
            chooseList.clear();
            imaPosition=0;
            path=null;
            selectImage(activity);
        }
    }

    public void selectImage(Activity activity){
        // Default mode opens a multi-select with camera and preview, preselected with chooseList
        // and capped at two images. Replace mode opens a single-image picker with preview. Any
        // other useMode opens nothing.
        if(useMode==USE_MODE_DEFAULT) {
            IMGMultiSelectBuilder builder = IMGMultiSelectBuilder.init().camera().preview().select(chooseList).maxCount(2);
            ImageHelper.startImageSelect(activity, builder);
        }else if(useMode==USE_MODE_REPLACE_SINGLE_IMAGE){
            IMGSingleSelectBuilder builder = IMGSingleSelectBuilder.init().preview();
            ImageHelper.startImageSelect(activity,builder);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 当你页面被选中并且改变状态的时候方法
     */
    @Override
    public void onPageSelected(int position) {
        // With at most two pages, positions 0 and 1 are the only ones possible: the first greys
        // the left arrow and the second greys the right one.
        if (position==0){
            left1.setImageResource(R.mipmap.btn_previous_page_false);
            left1.setClickable(false);
            right1.setImageResource(R.drawable.btn_next_right);
            right1.setClickable(true);
        }
        if (position==1){
            left1.setImageResource(R.drawable.btn_next_page);
            left1.setClickable(true);
            right1.setImageResource(R.mipmap.btn_next_page_false);
            right1.setClickable(false);
        }
        setCurDot(position);//设置相应的点是否被选中
        // Stored so that editBuilder and corpData act on the page the user is viewing.
        imaPosition=position;//当前的位置赋给全局变量
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        XHLog.d(TAG,"onPageScrollStateChanged: ++++++++"+state);

        // State 1 is ViewPager's dragging state; idle and settling both set playing to true.
        if (state == 1) {
            playing = false;
        } else {
            playing = true;
        }
    }

    @Override
    public void onClick(View v) {
        // v must carry an Integer tag, as the dots do from initPoint, or the cast fails.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }


    /**
     * One link in a singly linked chain of tasks; each subclass's call() decides when to invoke
     * next, which is how submitBuilder serialises its uploads.
     */
    public abstract static class AbstractNextCallable implements Callable<Object>{
        AbstractNextCallable next;
        public void setNext(AbstractNextCallable next){
            this.next = next;
        }

        public void clear(){
            AbstractNextCallable temp = this;
            while(temp.next!=null){
                temp = temp.next;
            }
            temp.next = null;
        }

        @Override
        public abstract Object call() throws Exception;
    }


    /**
     * Encodes bitmap to WebP with libwebp at the given quality and writes the bytes to os; os is
     * closed on return, so callers must not write to it afterwards.
     */
    public static void compress(Bitmap bitmap, int quality, OutputStream os) throws IOException {
        int width;
        int height;
        byte[] sourceByteArray;
        byte[] encodedData;

        Bitmap.Config config = bitmap.getConfig();

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // ARGB_8888 pixels sit in memory as R,G,B,A bytes, so the raw copy feeds WebPEncodeRGBA
        // directly. The stride width*4 assumes getRowBytes equals width*4, that is, rows without
        // padding.
        if (config.equals(Bitmap.Config.ARGB_8888)) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());

            bitmap.copyPixelsToBuffer(byteBuffer);
            sourceByteArray = byteBuffer.array();
            encodedData = libwebp.WebPEncodeRGBA(sourceByteArray, width, height, width * 4, quality);

        } else {
            // Other configs are read pixel by pixel through getPixel, which returns a packed ARGB
            // int. Its low byte is blue, then green, red and alpha, so the bytes land in B,G,R,A
            // order for WebPEncodeBGRA. Example: with width 4, pixel (2,1) starts at byte
            // (2+1*4)*4 = 24.
            sourceByteArray = new byte[(width * height) * 4];
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    int pixel = bitmap.getPixel(i, j);
                    sourceByteArray[(i + (j * width)) * 4] = (byte) (pixel & 0xff);
                    sourceByteArray[((i + (j * width)) * 4) + 1] = (byte) ((pixel >> 8) & 0xff);
                    sourceByteArray[((i + (j * width)) * 4) + 2] = (byte) ((pixel >> 16) & 0xff);
                    sourceByteArray[((i + (j * width)) * 4) + 3] = (byte) ((pixel >> 24) & 0xff);
                }

            }

            encodedData = libwebp.WebPEncodeBGRA(sourceByteArray, width, height, width * 4, quality);
        }

        os.write(encodedData);
        os.close();
    }
}
