/*
 * Shows a full-screen popup with a swipeable pager of zoomable pictures, opening at a given index.
 * The constructor inflates the layout and builds a caching bitmap loader, then initView adds the
 * pager. The inner adapter makes one PhotoView per PictureModel and loads it from its full URL.
 * Tapping a photo closes the popup. A long press offers a one-item dialog that downloads that
 * page's picture to a timestamped file, and the callback shows a toast on success. The caller's
 * list is kept by reference, so the page count follows its current size.
 */
package com.belretra.citybao.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.chatuidemo.widget.photoview.PhotoViewAttacher;
import com.belretra.citybao.R;
import com.belretra.citybao.model.PictureModel;
import com.belretra.citybao.utils.FileUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.utils.slide_effects.DepthPageTransformer;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PopWindow  implements PopupWindow.OnDismissListener,
View.OnClickListener {
    private Context mContext;
    private PopupWindow popupWindow;
    private BitmapUtils bitmapUtil;
    /**
     * Always replaced by the constructor's list, so this empty list never reaches the adapter.
     */
    private List<PictureModel> datas = new ArrayList<PictureModel>();
      private SamplePagerAdapter mSamplePagerAdapter;
      /**
       * Start page handed to the pager in initView; the adapter's own position parameter shadows
       * it inside instantiateItem.
       */
      private int position;

    /**
     * 
     * @param context
     *            上下文
     * @param list
     *            要显示的图片数据
     * @param position
     *            初始显示的图片位置
     */
    public PopWindow(final Context context, List<PictureModel> list,int position) {
        mContext = context;
        // Inflated with a null parent, so the root's size comes from the PopupWindow's
        // MATCH_PARENT dimensions below.
        View inflate = LayoutInflater.from(context).inflate(
                R.layout.health_image, null);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // One loader is shared by every page, so pictures reached by swiping back come from its
        // memory and disk caches.
        bitmapUtil = new BitmapUtils(context);
        bitmapUtil.configMemoryCacheEnabled(true);
        bitmapUtil.configDiskCacheEnabled(true);
        
        // Both fields must be set before initView, which builds the adapter from datas and jumps
        // to position.
        this.datas = list;
        this.position = position;
        initView(inflate);

    }

    /**
     * 绑定view
     */

    private void initView(View view) {

        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        // The pager is created in code and placed inside slider_ll, not declared in the layout
        // file.
        HackyViewPager viewPaper = new HackyViewPager(mContext);
       LinearLayout mLayout = (LinearLayout)view.findViewById(R.id.slider_ll);
       mLayout.addView(viewPaper);
        mSamplePagerAdapter = new SamplePagerAdapter();
        viewPaper.setAdapter(mSamplePagerAdapter);
        viewPaper.setPageTransformer(true, new DepthPageTransformer());
        // Comes after setAdapter so the pager has pages to select from when it moves to the start
        // index.
        viewPaper.setCurrentItem(position);
        // Remembers the X of each press; a release that moved far enough resets both values and
        // returns false, so the pager still handles the swipe. Example: down at 100 and up at 103
        // differ by 3, under 5, so the event is consumed; up at 140 differs by 40 and is passed
        // on.
        View.OnTouchListener onlistener = new View.OnTouchListener() {

            float oldX = 0;
            float newX = 0;
            // Threshold in pixels, since getX reports pixel coordinates.
            float sens = 5.0f;

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldX = arg1.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    newX = arg1.getX();
                    // 水平移动很小时视为点击, 消费该事件
                    if (Math.abs(oldX - newX) < sens) {
                        return true;
                    } else {
                        oldX = 0;
                        newX = 0;
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        };
        viewPaper.setOnTouchListener(onlistener);
        // Setting even an empty listener makes the layout clickable, so taps on it stop there.
        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
    }

    // 隐藏回调
    @Override
    public void onDismiss() {

    }

    /**
     * 显示在屏幕底部
     * 
     * @param parent
     *            父视图
     */
    public void showAsDropDown(View parent) {
        // The popup is not anchored below parent: it goes to the bottom of the screen with zero
        // offsets, and because it is MATCH_PARENT both ways it covers the whole window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // These flags are changed after the popup is showing, so the update() call below is needed
        // to apply them.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * 隐藏
     */
    public void dissmiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


        default:
            break;
        }

    }

    /**
     * 图片下载的回调
     * 
     */
    private class AsyncDBHttpResponseCallback extends RequestCallBack<File> {
        @Override
        public void onFailure(HttpException arg0, String arg1) {

        }

        /** 下载成功处理的回调函数 */
        @Override
        public void onSuccess(ResponseInfo<File> arg0) {
            Log.i("LoginActivity", "DB文件下载完成!");
            ToastUtils.show(mContext, "图片已保存");
        }

    }
    /**
     * Pages come straight from datas, one PhotoView per entry, created and removed as the pager
     * needs them.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity and destroyItem can remove it directly.
            PhotoView photoView = new PhotoView(container.getContext());
            // Limits zoom to four times the fitted size.
            photoView.setMaxScale(4);
            bitmapUtil.display(photoView, StringUtil.getFullUrl(datas.get(position).getPic_headline_pic_path()));
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap anywhere on the picture closes the whole popup, not just the page.
                    dissmiss();                    
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View view) {
                    // With a single option, the chosen index is always 0, so the click handler
                    // does not check it.
                    final String[] items = new String[] {"保存图片"};
                    Dialog dialog = null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                            AlertDialog.THEME_HOLO_LIGHT);
                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 当点击的时候
                            String path = FileUtil.getDirectory(mContext)
                                    + "/examplecorp_img_" + System.currentTimeMillis() + ".jpg";
                            FileUtil.isHasFile(path);
                            HttpUtils httpClient = new HttpUtils();
                            // Uses this page's position, so the saved picture is the one that was
                            // long-pressed and not the start page.
                            httpClient.download(StringUtil.getFullUrl(datas.get(position).getPic_headline_pic_path()) ,
                                    path, false, true,
                                    new AsyncDBHttpResponseCallback());
                        }
                    });
                    
                    dialog = builder.create();

                    dialog.show();
                    // Returning true consumes the long press, so no tap is delivered after it.
                    return true;
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
