/*
 * Shows a product's detail page on a TV: it loads the product, then optional timed-sale (rush)
 * data, then current pricing, and builds a pager of images and a video with a sliding description
 * menu. The request chain is initData → getRushInfo (only when a rushId extra is present) →
 * getHotData → initView. getRushInfo fills mIsActivity, the sale times, actSkuList and the
 * count-down utility. getHotData fills mListProduct, hotDataEntity and the formatted prices.
 * Pressing center or Enter repeats that chain and then opens the buy dialog built by initDialog.
 * That dialog offers add to cart, buy now or change selection, or shows a count-down panel while a
 * timed sale is not yet open or has ended.
 */
package com.le.lemall.tvsdk.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.lemall.framework.util.LMFramework_Logger;
import com.alibaba.fastjson.JSON;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.adapter.ProductDetailsAdapter;
import com.le.lemall.tvsdk.adapter.ProductDetailsDialogAdapter;
import com.le.lemall.tvsdk.entity.AddActCartEntity;
import com.le.lemall.tvsdk.entity.HotDataEntity;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.RushInfoEntity;
import com.le.lemall.tvsdk.entity.SelectionMenuEntity;
import com.le.lemall.tvsdk.entity.request.RequestAddActCart;
import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.entity.request.RequestBuyNowAddCart;
import com.le.lemall.tvsdk.entity.request.RequestProductDetail;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.listener.TVSlidingMenuScrollListener;
import com.le.lemall.tvsdk.login.LetvLoginService;
import com.le.lemall.tvsdk.login.UserInfo;
import com.le.lemall.tvsdk.service.ActivityService;
import com.le.lemall.tvsdk.service.ProductService;
import com.le.lemall.tvsdk.service.ShoppingCartService;
import com.le.lemall.tvsdk.ui.dp.ScaleImageView;
import com.le.lepay.libs.ui.dp.ScaleLinearLayout;
import com.le.lemall.tvsdk.ui.dp.ScaleRelativeLayout;
import com.le.lemall.tvsdk.ui.dp.ScaleTextView;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.utils.ProDetailDownCountUtil;
import com.letv.lepaysdk.util.ToastUtils2;
import com.le.lemall.tvsdk.view.BuyDialogBuyModel;
import com.le.lemall.tvsdk.view.BuyDialogDownCountModel;
import com.le.lemall.tvsdk.view.BuyDialogSelectNumModel;
import com.le.lemall.tvsdk.view.ConfirmDialog;
import com.le.lemall.tvsdk.view.LeMallTVListView;
import com.le.lemall.tvsdk.view.MultiStateView;
import com.le.lemall.tvsdk.view.OnClickBuyDialogListener;
import com.le.lemall.tvsdk.view.OnDownCountBuyDialogListener;
import com.le.lemall.tvsdk.view.TVDialog;
import com.le.lemall.tvsdk.view.SlidingMenu;
import com.le.lemall.tvsdk.view.TVVideoView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.letv.loginsdk.bean.UserBean;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductDetailsActivity extends BaseActivity implements View.OnFocusChangeListener {
    private static final String IS_PRODUCT_SHELFON = "1";
    /**
     * These four values are compared with mProDetailDownCountUtil.getTime().getActivityTimeState()
     * in initDialog. BEGIN picks the buy panel unless everything is sold out; the other three are
     * passed straight on to the count-down panel.
     */
    public static final int ACTIVITY_TIME_MORETHAN_ONEDAY = 25;
    public static final int ACTIVITY_TIME_LESSTHAN_ONEDAY = 26;
    public static final int ACTIVITY_TIME_ALREADY_BEGIN = 27;
    public static final int ACTIVITY_TIME_ALREADY_END = 28;
    private static final int POSITION_FLAG_START = 0;
    private ViewPager mViewPager;
    private ProductDetailsAdapter mPagerAdapter;
    private TextView mTextView_Indicate;
    private ImageView mImageViewLeft;
    private ImageView mImageViewRight;
    private static final int ACTIVITY_CANUSE = 20;
    private static final int ACTIVITY_SOLDOUT = 15;
    private static final int NO_ACTIVITY = 10;
    /**
     * Passed to the count-down panel in place of a time state when the sale has begun but the
     * product is off the shelf ("0") or no usable sale SKU is left.
     */
    public static final int ACTIVITY_ALLSOLDOUT = 29;
    /**
     * A description page whose type equals this string is treated as the video page in
     * onPageSelected; every other type is shown as an image.
     */
    private static final String VIDEO_FLAG_POSITION = "11";
    /**
     * Pages for the pager. After the detail request it is never null: it falls back to an empty
     * list, and is then filled with the SKU's images as type "10" pages if still empty.
     */
    private List<ProductDetailsEntity.TvDescListBean> mList;
    private IMediaDataVideoView videoView;
    private FrameLayout mVideoLayout;
    /**
     * Only the first visit to the video page tests videoView for null before starting playback;
     * later visits call onStart directly and clear isPause.
     */
    private boolean isFirstPlay = true;
    /**
     * Gates automatic start when the player reports it is prepared. It becomes true once the video
     * page is selected or after playback ends, so the looping retry restarts by itself.
     */
    private boolean isFirstStart = false;
    private boolean isPause = false;//暂停
    private Intent intent;
    private ProductDetailsEntity mDetailsEntity;
    private List<SelectionMenuEntity> mListDialogData;
    /**
     * Replaced by each getHotData call. The code reads index 0 as a List of SelectionMenuEntity
     * and index 3 as the current ProductDetailsEntity.SkuListBean, so it must hold at least four
     * entries before initDialog or the image fallback runs.
     */
    private List mListProduct;
    private ScaleTextView mPrice;
    private ProductService mProductService;
    private ShoppingCartService mCartService;
    /**
     * Raw pager position, not reduced modulo mList.size(). It is handed to SelectionActivity as
     * imagePosition, and on API 16 the left and right keys move it by hand.
     */
    private int currentPosition = 0;
    /**
     * Created on the first initDialog call and reused afterwards. Later calls only swap its
     * content view, so a count-down refresh redraws the open dialog in place.
     */
    private TVDialog mTVDialog;
    /**
     * From the launching intent. When it is empty, the flow skips getRushInfo and goes straight to
     * getHotData with isNeedRushInfo 1.
     */
    private String mRushIds;
    private String productId;
    private MultiStateView multiStateView;
    /**
     * Set to true only in getRushInfo when the rush list is non-empty, and not set back to false
     * anywhere in this class. It switches the dialog to sale mode and add-to-cart to addActCart.
     */
    private boolean mIsActivity = false;
    private RushInfoEntity mRushEntity;
    /**
     * Both lists are filled in getRushInfo from ActivityService. While actSkuList is still null,
     * initDialog skips the time-state check and shows the buy panel.
     */
    private List<RushInfoEntity.SkuListBean> actSkuList;
    private List<RushInfoEntity.SkuListBean> allActSkuList;
    private ActivityService mActivityService;
    /**
     * Sale start, end and server time, in milliseconds: getRushInfo multiplies the server's second
     * values by 1000.
     */
    private long mStartTime;
    private long mEndTime;
    private long mNowTime;
    /**
     * Runs on the main looper and is handed to ProDetailDownCountUtil. Any message with what == 1
     * it receives rebuilds the buy dialog, so the panel follows the sale's state changes;
     * onDestroy removes pending ones.
     */
    private Handler mGetStateChangeHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LMFramework_Logger.v("myLogs", "initDialog4");
                initDialog();
            }
        };
    };
    private SlidingMenu mSlidingmenu;
    /**
     * Rebuilt on every successful rush lookup, with the old one stopped first, and stopped again
     * in onDestroy. initDialog and setBuyDialogDownCountModel read its time state and rest time.
     */
    private ProDetailDownCountUtil mProDetailDownCountUtil;
    /**
     * True only while the dialog built last is the single-product layout (proType "1"). It decides
     * whether the quantity selector is used by buyNow and the dialog's up key.
     */
    private boolean isSpu;
    private RelativeLayout mLayout;
    private ImageView mImageView;
    /**
     * Created only for proType "1" dialogs. For other types it keeps whatever an earlier dialog
     * left, or stays null, which is why the key listener checks for null.
     */
    private BuyDialogSelectNumModel buyDialogSelectNumModel;
    /**
     * Taken from the intent when present. Otherwise it is filled on first use from the platform's
     * app info by addProduct, addActCart or buyNow, and kept for later requests.
     */
    private String cpsId;
    private String dataUrl;
    /**
     * Both prices are formatted through df, e.g. "99.9" becomes "99.90". They are set only after a
     * successful getHotData, which initView and initDialog rely on.
     */
    private String mPrice_d;
    private String mPrice_Origin;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initVideoPlay() {
        findViewById(R.id.productdetails_video_layout).setVisibility(View.INVISIBLE);
        mImageView = (ImageView) findViewById(R.id.video_default_image);
        mLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mImageView.setImageResource(R.drawable.lemalltv_home_item_icon_1080);
        setVideoVisiable(false);
        videoView = new TVVideoView(this);
        videoView.setVideoViewListener(videoViewListener);
        mLayout.addView((View) videoView);
        setDataSource("");
    }

    public void setDataSource(String vid) {
        // "uuid&vuid"; an empty value falls back to the default video
        String url = TextUtils.isEmpty(vid) ? "YOUR_UUID&YOUR_VUID" : vid;
        // The value must contain '&'. A non-empty vid without one makes the [1] index below throw
        // ArrayIndexOutOfBoundsException.
        String uuid = url.split("&")[0];
        String vuid = url.split("&")[1];
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", 10000);
        bundle.putString("uuid", uuid);
        bundle.putString("vuid", vuid);
        videoView.setDataSource(bundle);
    }

    /**
     * Exactly one of the player layout and the placeholder image is visible: true shows the
     * player, false shows the image.
     */
    public void setVideoVisiable(boolean state) {
        if (state) {
            mLayout.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.INVISIBLE);
        } else {
            mLayout.setVisibility(View.INVISIBLE);
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reacts to player state ids; most of them are only logged. Three ids change the UI: prepared
     * (208) may start playback, the 206 event with the first-frame code reveals the player, and
     * end (202) restores the image and retries so the video loops.
     */
    private void handlePlayerEvent(int id, Bundle bundle) {
        switch (id) {
            case 201:
                Log.d("LePlayer", "视频缓冲百分比");
                break;
            case 200:
                Log.d("LePlayer", "播放器初始化");
                break;
            case 208:
                Log.d("LePlayer", "播放器准备完成");
                // Starts only if isFirstStart is set. A player prepared before the video page is
                // ever selected stays hidden and paused.
                if(videoView!=null&&isFirstStart){
                    findViewById(R.id.productdetails_video_layout).setVisibility(View.VISIBLE);
                    videoView.onStart();
                }
                break;
            case 206:
                if (bundle != null) {
                    if (bundle.getInt("status_code") == 500006) {
                        Log.d("LePlayer", "渲染第一帧完成");
                        // This Handler is bound to the calling thread's looper. The 500 ms delay
                        // keeps the placeholder image up briefly after the first frame before the
                        // player is swapped in.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVideoVisiable(true);
                            }
                        },500);

                    } else if (bundle.getInt("status_code") == 500004) {
                        Log.d("LePlayer", "缓冲开始");
                    } else if (bundle.getInt("status_code") == 500005) {
                        Log.d("LePlayer", "缓冲完成");
                    }
                }
                break;
            case 6000:
                Log.d("LePlayer", "处理媒资服务器返回点播对应的数据");
                break;
            case 207:
                Log.d("LePlayer", "开始缓冲视频");
                break;
            case 202:
                Log.d("LePlayer", "播放结束");
                // Back to the placeholder image, with isFirstStart set so that retry's next
                // prepared event starts playback again without a page change.
                setVideoVisiable(false);
                isFirstStart = true;
                if(videoView !=null){
                    videoView.retry();
                }
                break;
        }
    }

    /**
     * Forwards each player state to handlePlayerEvent. It offers no rate list of its own:
     * onGetVideoRateList returns null.
     */
    VideoViewListener videoViewListener = new VideoViewListener() {

        @Override
        public void onStateResult(int id, Bundle bundle) {
            handlePlayerEvent(id, bundle);
        }

        @Override
        public String onGetVideoRateList(LinkedHashMap<String, String> linkedHashMap) {
            return null;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the player with the activity, then asks GlideUtils to clear the image memory
        // cache while the page is hidden.
        if (videoView != null) {
            videoView.onPause();
        }
        GlideUtils.clearMemory(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and stops the count-down. It removes pending what == 1 messages from
        // both handlers, so neither a dialog rebuild nor the queue-failure toast fires after
        // destruction.
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (null != mViewPager) {
            mViewPager = null;
        }
        if (null != mProDetailDownCountUtil) {
            mProDetailDownCountUtil.stop();
            mProDetailDownCountUtil = null;
        }
        mGetStateChangeHandler.removeMessages(1);
        mHuangNiuHandler.removeMessages(1);
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Updates the indicator and arrows, restarts the 3 s arrow fade, and starts or pauses the
        // video depending on whether the page at position % mList.size() is the video entry.
        @Override
        public void onPageSelected(int position) {
            if (mList.size() == 1) {
                mTextView_Indicate.setVisibility(View.INVISIBLE);
            } else {
                // The adapter may hold repeated copies, so the index is taken modulo the real
                // count. With 2 images the pager holds 6 pages, and position 4 gives 4 % 2 + 1 =
                // 1, so the label reads "1/2".
                mTextView_Indicate.setText(position % mList.size() + 1 + "/" + mList.size());
            }
            int flag = mImageViewRight.getVisibility();
            if (position == 0) {
                mImageViewLeft.setVisibility(View.INVISIBLE);
            } else {
                mImageViewLeft.setVisibility(View.VISIBLE);
            }
            mImageViewLeft.setVisibility(View.VISIBLE);
            mImageViewRight.setVisibility(View.VISIBLE);
            // Only GONE skips this branch. In every other case the pending fade is cancelled and
            // posted again, so the arrows fade 3 s after the last page change.
            if (flag == View.VISIBLE || flag == View.INVISIBLE) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 3000);
            }

            // Selecting the video page starts playback and sets isFirstStart. Leaving it hides the
            // video frame and pauses the player, so audio does not go on behind an image page.
            if (mList.get(position % mList.size()).getType().equals(VIDEO_FLAG_POSITION)) {
                isFirstStart = true;
                mVideoLayout.setVisibility(View.VISIBLE);
                if (isFirstPlay) {
                    if (null != videoView) {
                        videoView.onStart();
                    }
                    isFirstPlay = false;
                } else {
                    videoView.onStart();
                    isPause = false;
                }
            } else {
                mVideoLayout.setVisibility(View.INVISIBLE);
                if (null != videoView) {
                    videoView.onPause();
                }
            }
            // Recorded after the UI work so that SelectionActivity and the API 16 key paging start
            // from the page actually shown.
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Builds the buy dialog's content from mDetailsEntity, mListProduct and the prices, so
     * getHotData must have succeeded first. The layout and the action panel depend on the product
     * type and the sale state. The total height is padded to about 0.509 of the screen height
     * before the dialog is shown or refreshed.
     */
    private void initDialog() {
        ScaleLinearLayout ll_container;
        View dialogView = null;
        ScaleLinearLayout numberSelectorContainer = null;
        isSpu = false;
        // Index 0 of mListProduct holds the selection menu entries. The first entry's description
        // becomes the chosen-SKU label further down.
        mListDialogData = (List<SelectionMenuEntity>) mListProduct.get(0);
        // "1" gets the single-product layout with a quantity selector. "2", "8" and "4" get the
        // bundle layout with a SKU list and delivery text. Any other type leaves ll_container
        // null.
        switch (mDetailsEntity.getProType()) {
            case "1"://spu
                isSpu = true;
                dialogView = LayoutInflater.from(this).inflate(R.layout.lemalltvsdk_productdetails_buy_dialog_spu, null);
                ll_container = (ScaleLinearLayout) dialogView.findViewById(R.id.container);
                numberSelectorContainer  = (ScaleLinearLayout) dialogView.findViewById(R.id.number_selector_container);
                // parseInt throws NumberFormatException if the entity's min or max purchase count
                // is not a plain integer.
                buyDialogSelectNumModel = new BuyDialogSelectNumModel(this, Integer.parseInt(mDetailsEntity.getMaxPurchaseNum()), Integer.parseInt(mDetailsEntity.getMinPurchaseNum()), mIsActivity);
                numberSelectorContainer.addView(buyDialogSelectNumModel.getView());
                numberSelectorContainer.setOnFocusChangeListener(this);
                // Focus starts on the quantity selector, and onFocusChange mirrors that state into
                // buyDialogSelectNumModel so the left and right keys change the count.
                numberSelectorContainer.requestFocus();
                break;
            case "2":
            case "8":
            case "4":
                isSpu = false;
                dialogView = LayoutInflater.from(this).inflate(R.layout.lemalltvsdk_productdetails_buy_dialog_suilt, null);
                ll_container = (ScaleLinearLayout) dialogView.findViewById(R.id.container);
                LeMallTVListView listView_SkuNo = (LeMallTVListView) dialogView.findViewById(R.id.productdetails_dialog_listview);
                if (!ListUtils.isEmpty(mListProduct)) {
                    List<SelectionMenuEntity> listData = new ArrayList<SelectionMenuEntity>();
                    for (SelectionMenuEntity item : mListDialogData) {
                        // Keeps only entries that have a SKU number and differ from the current
                        // SKU at index 3. If no entry passes, the list view is hidden.
                        if (!TextUtils.isEmpty(item.getSkuNo())&&!((ProductDetailsEntity.SkuListBean) (mListProduct.get(3))).getSkuNo().equals(item.getSkuNo())){
                            listData.add(item);
                        }
                    }
                    ProductDetailsDialogAdapter adapter = new ProductDetailsDialogAdapter(ProductDetailsActivity.this, listData);
                    if (listData.size() == 0) {
                        listView_SkuNo.setVisibility(View.GONE);
                    } else {
                        listView_SkuNo.setVisibility(View.VISIBLE);
                        listView_SkuNo.setListViewHeight(310);
                        listView_SkuNo.setAdapter(adapter);
                    }
                }
                TextView tv_sendProTime = (TextView) dialogView.findViewById(R.id.tv_sendprotime);
                LinearLayout ll_sendTime = (LinearLayout) dialogView.findViewById(R.id.ll_sendtime);
                // The delivery row shows the current SKU's deliver description and is hidden when
                // that text is empty.
                if (TextUtils.isEmpty(((ProductDetailsEntity.SkuListBean) (mListProduct.get(3))).getDeliverDesc())) {
                    ll_sendTime.setVisibility(View.GONE);
                } else {
                    ll_sendTime.setVisibility(View.VISIBLE);
                    tv_sendProTime.setText(((ProductDetailsEntity.SkuListBean) (mListProduct.get(3))).getDeliverDesc());
                }
                break;
            default:
                ll_container = null;
                break;
        }

        // Outside a sale, or before rush data exists, the normal buy panel is used. During a sale
        // the panel follows the count-down state: BEGIN gives buy or all-sold-out, and the other
        // three states give a count-down panel. Any other state adds no panel.
        if (mIsActivity) {
            if (actSkuList == null) {
                setBuyDialogBuyModel(ll_container, isSpu);
            } else {
                LMFramework_Logger.v("myLogs", "state: " + mProDetailDownCountUtil.getTime().getActivityTimeState());
                switch (mProDetailDownCountUtil.getTime().getActivityTimeState()) {
                    case ACTIVITY_TIME_ALREADY_BEGIN:
                        if ("0".equals(mDetailsEntity.getIsShelfOn()) || actSkuList.size() == 0) {
                            setBuyDialogDownCountModel(ll_container, ACTIVITY_ALLSOLDOUT);
                        } else {
                            setBuyDialogBuyModel(ll_container, isSpu);
                        }
                        break;
                    case ACTIVITY_TIME_MORETHAN_ONEDAY:
                    case ACTIVITY_TIME_LESSTHAN_ONEDAY:
                    case ACTIVITY_TIME_ALREADY_END:
                        setBuyDialogDownCountModel(ll_container, mProDetailDownCountUtil.getTime().getActivityTimeState());
                        break;
                }
            }
        } else {
            setBuyDialogBuyModel(ll_container, isSpu);
        }
        // Reusing the dialog and replacing its content lets a rebuild triggered by the count-down
        // refresh the panel without opening a second window.
        if (mTVDialog == null) {
            mTVDialog = new TVDialog(this, dialogView);
        } else {
            mTVDialog.getDialog().setContentView(dialogView);
        }
        // The listener is attached anew on every rebuild and closes over this call's selector. It
        // stays null for non-single-product layouts, which is why the up key checks isSpu first.
        final ScaleLinearLayout finalNumberSelectorContainer = numberSelectorContainer;
        mTVDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-down is handled. Left and right on a focused quantity selector change
                // the count and consume the key; up pulls focus back to the selector. Everything
                // else goes on to the dialog's default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (isSpu) {
                                finalNumberSelectorContainer.requestFocus();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (buyDialogSelectNumModel != null&&buyDialogSelectNumModel.isFocus()){
                                AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0203");
                                buyDialogSelectNumModel.remove();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (buyDialogSelectNumModel != null&&buyDialogSelectNumModel.isFocus()){
                                AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0203");
                                buyDialogSelectNumModel.add();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });


        ScaleImageView iv_content = (ScaleImageView) dialogView.findViewById(R.id.prodetail_buy_dialog_img);
        ScaleTextView tv_price = (ScaleTextView) dialogView.findViewById(R.id.productdetails_dialog_price);
        ScaleTextView tv_orginPrice = (ScaleTextView) dialogView.findViewById(R.id.productdetails_dialog_price_origin);
        ScaleLinearLayout ll_orginPrice = (ScaleLinearLayout) dialogView.findViewById(R.id.productdetails_dialog_ll_oriprice);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.productdetails_dialog_title);
        TextView tv_subTitle = (TextView) dialogView.findViewById(R.id.productdetails_dialog_subtitle);
        TextView tv_price_unit = (TextView) dialogView.findViewById(R.id.productdetails_dialog_price_orgin_unit);
        ScaleTextView tv_choosesku = (ScaleTextView) dialogView.findViewById(R.id.tv_choosensku);
        ScaleTextView tv_spulogo = (ScaleTextView) dialogView.findViewById(R.id.tv_spulogo);
        ScaleLinearLayout ll_content = (ScaleLinearLayout) dialogView.findViewById(R.id.ll_content);

        // The first default SKU image is loaded with the "_L" suffix added to its URL. If the list
        // is null or its first entry is empty, the large local placeholder is used instead.
        List<String> imageList = mProductService.getDefalutSkuImglist(mListProduct);
        if (imageList != null && !TextUtils.isEmpty(imageList.get(0))) {
            GlideUtils.displayImage(imageList.get(0) + "_L", iv_content, "image_productskudefault");
        } else {
            iv_content.setImageResource(R.drawable.lemalltv_home_item_icon_large);
        }
        tv_choosesku.setText(mListDialogData.get(0).getDesc());

        tv_orginPrice.getPaint().setAntiAlias(true);
        tv_orginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Both strings were formatted through df, so "99.9" and "99.90" count as equal. In that
        // case the struck-through original price row is hidden.
        if (mPrice_d.equals(mPrice_Origin)) {
            ll_orginPrice.setVisibility(View.GONE);
            tv_price.setText(mPrice_d);
        } else {
            ll_orginPrice.setVisibility(View.VISIBLE);
            tv_price.setText(mPrice_d);
            tv_orginPrice.setText(mPrice_Origin);
        }
        if (!TextUtils.isEmpty((mDetailsEntity.getProMainName()))) {
            tv_title.setText(mDetailsEntity.getProMainName());
        }
        if (TextUtils.isEmpty(mDetailsEntity.getProSubName())) {
            tv_subTitle.setVisibility(View.GONE);
        } else {
            tv_subTitle.setText(mDetailsEntity.getProSubName());
        }
        // The badge is shown only in sale mode.
        tv_spulogo.setVisibility(mIsActivity == true ? View.VISIBLE : View.GONE);

        // Measures the content with no size limit to learn its natural height before deciding on
        // the top padding.
        ll_content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = ll_content.getMeasuredHeight();

        LMFramework_Logger.v("myLogs", "height ：" + height);

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        // currentWidth actually holds the display height in pixels. Heights from 672 to 720 are
        // snapped to 720.
        int currentWidth = outMetrics.heightPixels;

        if ((currentWidth >= 672) && (currentWidth <= 720)) {
            currentWidth = 720;
        }

        LMFramework_Logger.v("myLogs", "currentWidth ：" + currentWidth);
        // Target dialog height is 50.9% of that value, rounded. For example 1080 gives
        // round(549.72) = 550, and 720 gives round(366.48) = 366.
        int standardHeight = Integer.parseInt(String.valueOf(Math.round(currentWidth * 0.509)));


        // Content shorter than the target is pushed down by the difference. For example, a
        // measured 400 against 550 gives a 150 px top padding; taller content gets no padding.
        if (height < standardHeight) {
            ll_container.setPadding(0, standardHeight - height, 0, 0);
        }
        // Shown only if not already on screen, so a rebuild while the dialog is open just updates
        // it.
        if (!mTVDialog.getDialog().isShowing()){
            mTVDialog.getDialog().show();
        }
    }


    /**
     * Adds the buy panel and wires its three actions. Add to cart goes to addActCart in sale mode
     * or addProduct otherwise, but only when the login lookup for the current platform mode
     * returns a user; buy now and change selection always proceed.
     */
    private void setBuyDialogBuyModel(ScaleLinearLayout ll_container, boolean isSpu) {
        BuyDialogBuyModel buyDialogBuyModel = new BuyDialogBuyModel(ProductDetailsActivity.this, new OnClickBuyDialogListener() {
            @Override
            public void onAddCartclick() {
                if (mIsActivity){
                    LeMallTVSDKPlatform.getInstance();
                    if (LeMallTVSDKPlatform.isInlay()){
                        if (LetvLoginService.getInstance().getUserInfo(ProductDetailsActivity.this) != null){
                            addActCart();
                        }
                    }else {
                        if ( LetvLoginService.getInstance().getCommonUserInfo(ProductDetailsActivity.this) != null){
                            addActCart();
                        }
                    }
                    AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0205");
                }else {
                    LeMallTVSDKPlatform.getInstance();
                    if (LeMallTVSDKPlatform.isInlay()){
                        if ( LetvLoginService.getInstance().getUserInfo(ProductDetailsActivity.this) != null){
                            addProduct();
                        }
                    }else {
                        if (LetvLoginService.getInstance().getCommonUserInfo(ProductDetailsActivity.this)!= null){
                            addProduct();
                        }
                    }
                    AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0201");
                }
                // The dialog closes after an add-to-cart click even when no user was found and no
                // request was sent.
                mTVDialog.getDialog().dismiss();
            }

            @Override
            public void onBuyNowClick() {
                AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0204");
                buyNow();
                mTVDialog.getDialog().dismiss();
            }

            @Override
            public void onEditConfigClick() {
                AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0202");
                mTVDialog.getDialog().dismiss();
                // Opens the selection screen with the product, current page, rush ids and the
                // price from the last getHotData result; hotDataEntity must therefore be non-null
                // here.
                Intent intent = new Intent(ProductDetailsActivity.this, SelectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("productId", productId);
                intent.putExtra("imagePosition", currentPosition);
                intent.putExtra("rushId", mRushIds);
                intent.putExtra("hotPrice", hotDataEntity.getPrice());
                ProductDetailsActivity.this.startActivity(intent);
            }
        }, mIsActivity, isSpu,mDetailsEntity);
        ll_container.addView(buyDialogBuyModel.getView());
    }

    /**
     * Adds a count-down panel for the given state, built from the sale start and the util's rest
     * time. When the panel reports the count-down is over, the dialog is rebuilt so the next
     * state's panel appears.
     */
    private void setBuyDialogDownCountModel(ScaleLinearLayout ll_container, int stateSku) {
        BuyDialogDownCountModel buyDialogDownCountModel = new BuyDialogDownCountModel(ProductDetailsActivity.this,stateSku, mStartTime, mProDetailDownCountUtil.getTime().getRestTime(),
                new OnDownCountBuyDialogListener() {

                    @Override
                    public void onDownCountOver() {
                        LMFramework_Logger.v("myLogs", "initDialog3");
                        initDialog();
                    }
                });
        ll_container.addView(buyDialogDownCountModel.getView());
    }

    /**
     * Starts this screen with only a productId extra. cpsId and rushId stay absent, so the plain,
     * non-sale flow is used.
     */
    public static void launch(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lemalltvsdk_productdetails_activity);
        mHandler = new InternalHandler(ProductDetailsActivity.this);
        mRunnable = new InternalRunnable(ProductDetailsActivity.this);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        initData();
        initVideoPlay();
    }
    /**
     * Called once pricing has loaded. It sizes the root to the display, loads the description URL
     * into the sliding menu, builds the pager with its fade transformer, and positions the
     * indicator and arrows at currentPosition.
     */
    private void initView() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ScaleRelativeLayout rl = (ScaleRelativeLayout) findViewById(R.id.rl_prodetail);
        rl.getLayoutParams().height = height;
        rl.getLayoutParams().width = width;
        mSlidingmenu = (SlidingMenu) findViewById(R.id.slidingmenu);
        mSlidingmenu.loadURL(mDetailsEntity.getTvDesc());
        mSlidingmenu.setListener(new TVSlidingMenuScrollListener() {

            @Override
            public void srollToBottom() {
                ToastUtils2.showToast(ProductDetailsActivity.this, getResources().getString(R.string.lemalltv_category_has_no_more));
            }
        });
        // Switches the state view from loading or error to the content.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mViewPager = (ViewPager) findViewById(R.id.productdetails_viewpager);
        mViewPager.requestFocus();
        mTextView_Indicate = (TextView) findViewById(R.id.productdetails_pageIndicate);
        mImageViewLeft = (ImageView) findViewById(R.id.productdetails_arrow_left);
        mImageViewRight = (ImageView) findViewById(R.id.productdetails_arrow_right);
        mVideoLayout = (FrameLayout) findViewById(R.id.productdetails_video_layout);
        mPrice = (ScaleTextView) findViewById(R.id.productdetails_buy_price);
        findViewById(R.id.productdetails_buy_btn_layout).setVisibility(View.VISIBLE);
        mPrice.setText(mPrice_d);
        // Short lists are repeated so the pager holds at least six pages: 2 images are tripled and
        // 3 are doubled. A single page has both arrows hidden, and four or more are used as they
        // are.
        int count = mList.size();
        List<ProductDetailsEntity.TvDescListBean> list = new ArrayList<ProductDetailsEntity.TvDescListBean>();
        switch (count) {
            case 1:
                list.addAll(mList);
                mImageViewLeft.setVisibility(View.INVISIBLE);
                mImageViewRight.setVisibility(View.INVISIBLE);
                break;
            case 2:
                list.addAll(mList);
                list.addAll(mList);
                list.addAll(mList);
                break;
            case 3:
                list.addAll(mList);
                list.addAll(mList);
                break;
            default:
                list = mList;
                break;
        }
        mPagerAdapter = new ProductDetailsAdapter(list, ProductDetailsActivity.this);
        mViewPager.setAdapter(mPagerAdapter);
        // Cross-fade instead of a slide. The translation of -pageWidth × position cancels the
        // pager's own scroll, and alpha falls linearly: position 0.25 gives alpha 0.75, and
        // anything beyond ±1 is fully transparent.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                if (position < -1) { // [-Infinity,-1)
                    view.setAlpha(0);
                } else if (position <= 1) {
                    if (position < 0) {
                        view.setTranslationX(-pageWidth * position);
                    } else {
                        view.setTranslationX(pageWidth);
                        view.setTranslationX(-pageWidth * position);
                    }
                    view.setAlpha(Math.max(0, 1 - Math.abs(position)));
                } else { // (1,+Infinity]
                    view.setAlpha(0);
                }
            }
        });
        // The indicator counts the real images, not the repeated pager pages.
        if (mList.size() == 1) {
            mTextView_Indicate.setVisibility(View.INVISIBLE);
        } else {
            mTextView_Indicate.setText(currentPosition + 1 + "/" + mList.size());
        }
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setCurrentItem(currentPosition);

        // The right arrow fades out 5 s after the page opens, even if no page change has started
        // the 3 s fade.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation aa = new AlphaAnimation(1, 0);
                aa.setDuration(300);
                mImageViewRight.setAnimation(aa);
                mImageViewRight.setVisibility(View.INVISIBLE);
            }
        }, 5000L);
        // The arrow toward a missing neighbour is hidden at the first or last page.
        if (currentPosition==0){
            mImageViewLeft.setVisibility(View.INVISIBLE);
        }else if (currentPosition==mList.size()-1){
            mImageViewRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Last price response, set by getHotData; its price is handed on to SelectionActivity.
     */
    private HotDataEntity hotDataEntity;
    /**
     * Reads the extras and creates the services, then requests the product detail. On success, the
     * non-sale path calls getHotData and the sale path calls getRushInfo, and either one ends in
     * initView. The productId extra is required: without it, contains() throws on null.
     */
    public void initData() {
        intent = getIntent();
        productId = intent.getStringExtra("productId");
        // Only the part before the first '/' is the product number, e.g. "123/x" becomes "123".
        if (productId.contains("/")) {
            productId = productId.split("/")[0];
        }
        cpsId = intent.getStringExtra("cpsId");
        mRushIds = intent.getStringExtra("rushId");
        mActivityService = new ActivityService(ProductDetailsActivity.this);
        mProductService = new ProductService(ProductDetailsActivity.this);
        mCartService = new ShoppingCartService(ProductDetailsActivity.this);
            RequestProductDetail productDetail = new RequestProductDetail();
            productDetail.setProNo(productId);
            mProductService.getProductDetail(productDetail, new LeMallTVSDKNetCallBack<ProductDetailsEntity>() {
                @Override
                public void onFailure(int statuCode, String msg, Throwable e) {
                    // Status 1 shows the network-error view and 3 the data-error view. Any other
                    // failure code leaves the state view unchanged.
                    if (statuCode == 1) {
                        showEmptyView(multiStateView, R.drawable.lemalltvsdk_network_error, msg);
                    } else if (statuCode == 3) {
                        showEmptyView(multiStateView, R.drawable.lemalltvsdk_data_error, msg);
                    }
                }

                @Override
                public void onSuccess(ProductDetailsEntity entity) {
                    mDetailsEntity = entity;
                    mList = mDetailsEntity.getTvDescList();
                    if (mList == null) {
                        mList = new ArrayList<ProductDetailsEntity.TvDescListBean>();
                    }
                    if (TextUtils.isEmpty(mRushIds)) {
                        getHotData(new ProductService.HotDataCallBack() {

                            @Override
                            public void onSuccess(HotDataEntity entity) {
                                // When the entity has no description images, the current SKU's
                                // images are used as type "10" pages; this adds to mList, which
                                // is never null here.
                                if (ListUtils.isEmpty(mList)) {
                                    List<String> imgList = ((ProductDetailsEntity.SkuListBean) (mListProduct.get(3))).getImgList();
                                    for (String url : imgList) {
                                        ProductDetailsEntity.TvDescListBean bean = new ProductDetailsEntity.TvDescListBean();
                                        bean.setType("10");
                                        bean.setUrl(url);
                                        mList.add(bean);
                                    }
                                }
                                initView();
                            }

                            @Override
                            public void onFailure(int statuCode, String msg, Throwable e) {
                                showToast(msg);
                            }
                        }, null, 1);
                    } else {
                        // Same image fallback as the branch above, but reached only after the rush
                        // lookup and its follow-up getHotData both succeed.
                        getRushInfo(new ProductService.HotDataCallBack() {

                            @Override
                            public void onSuccess(HotDataEntity entity) {
                                if (ListUtils.isEmpty(mList)) {
                                    List<String> imgList = ((ProductDetailsEntity.SkuListBean) (mListProduct.get(3))).getImgList();
                                    for (String url : imgList) {
                                        ProductDetailsEntity.TvDescListBean bean = new ProductDetailsEntity.TvDescListBean();
                                        bean.setType("10");
                                        bean.setUrl(url);
                                        mList.add(bean);
                                    }
                                }
                                initView();
                            }

                            @Override
                            public void onFailure(int statuCode, String msg, Throwable e) {
                                showToast(msg);
                            }
                        });
                    }
                }
            });
    }

    /**
     * Rebuilds mListProduct from the detail entity and the current sale lists, then requests
     * pricing for it. On success it stores hotDataEntity, formats both prices, invokes the
     * callback and only then updates the visible price, which exists once initView has run.
     */
    private void getHotData(final ProductService.HotDataCallBack callBack, String skuNo, int isNeedRushInfo) {
        mListProduct = mProductService.getSkuList(skuNo, isNeedRushInfo, mDetailsEntity, mIsActivity, actSkuList, allActSkuList);
        mProductService.getHotData(ProductDetailsActivity.this, mDetailsEntity.getProType(), mListProduct, new LeMallTVSDKNetCallBack<HotDataEntity>() {
            @Override
            public void onFailure(int statuCode, String msg, Throwable e) {
                callBack.onFailure(statuCode, msg, e);
            }

            @Override
            public void onSuccess(HotDataEntity entity) {
                hotDataEntity = entity;
                // Double.parseDouble throws if either price string is missing or not numeric. The
                // "0.00" format turns e.g. 1999 into "1999.00".
                mPrice_d = df.format(Double.parseDouble(hotDataEntity.getPrice()));
                mPrice_Origin = df.format(Double.parseDouble(hotDataEntity.getOriginalPrice()));
                callBack.onSuccess(entity);
                if (null != mPrice) {
                    mPrice.setText(mPrice_d);
                }
            }
        });
    }

    /**
     * Looks up the sale by mRushIds. A non-empty rush list turns on sale mode, records the times
     * and restarts the count-down utility. The usable and all sale SKU lists are stored, and
     * getHotData is then called with an isNeedRushInfo value of 3, or 2 when a sale has no usable
     * SKUs.
     */
    private void getRushInfo(final ProductService.HotDataCallBack callBack) {
        mActivityService.getRushInfo(ProductDetailsActivity.this, mRushIds, "1", new LeMallTVSDKNetCallBack<RushInfoEntity>() {
            @Override
            public void onFailure(int statuCode, String msg, Throwable e) {
                // On failure only a toast is shown; the caller's callback is not invoked, so
                // neither the page nor the dialog is built.
                showToast(msg);
            }

            @Override
            public void onSuccess(RushInfoEntity entity) {
                mRushEntity = entity;
                if ((null != mRushEntity)&&!ListUtils.isEmpty(mRushEntity.getRushList())) {
                    mIsActivity = true;
                    // The server values are in seconds and are multiplied to milliseconds, e.g.
                    // "120" becomes 120000. Only the first rush entry is used.
                    mStartTime = Long.parseLong(mRushEntity.getRushList().get(0).getRushStartTime()) * 1000;
                    mEndTime = Long.parseLong(mRushEntity.getRushList().get(0).getRushEndTime()) * 1000;
                    mNowTime = Long.parseLong(mRushEntity.getRushList().get(0).getSysCurrTime()) * 1000;

                    // The three times are formatted only for the log lines below.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startTime = new Date(mStartTime);
                    Date endTime = new Date(mEndTime);
                    Date curTime = new Date(mNowTime);

                    String startTimeS = sdf.format(startTime);
                    String endTimeS = sdf.format(endTime);
                    String curTimeS = sdf.format(curTime);

                    LMFramework_Logger.v("myLogs", "startTime: " + startTimeS);
                    LMFramework_Logger.v("myLogs", "endTime: " + endTimeS);
                    LMFramework_Logger.v("myLogs", "curTime: " + curTimeS);

                    // Any earlier count-down is stopped before a new one is made, so repeated
                    // center presses do not leave several timers sending state messages.
                    if (mProDetailDownCountUtil != null) {
                        mProDetailDownCountUtil.stop();
                        mProDetailDownCountUtil = null;
                    }
                    mProDetailDownCountUtil = new ProDetailDownCountUtil(mNowTime, mStartTime, mEndTime, mGetStateChangeHandler);
                }

                actSkuList = mActivityService.getUsefulActSkuList(entity);
                allActSkuList = mActivityService.getAllActSkuList(entity);

                int hotIsNeedRushInfo = 3;
                // Here actSkuList is assumed non-null, since .size() is called on it directly.
                if (mIsActivity&&(actSkuList.size() == 0)) {
                    hotIsNeedRushInfo = 2;
                }
                getHotData(new ProductService.HotDataCallBack() {
                    @Override
                    public void onSuccess(HotDataEntity entity) {
                        callBack.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(int statuCode, String msg, Throwable e) {
                        callBack.onFailure(statuCode, msg, e);
                    }
                }, null, hotIsNeedRushInfo);
            }
        });
    }

    /**
     * Adds the current selection to the normal cart. Bundle types "2" and "8" use purType 3 with
     * pids from the product service. Type "1" uses purType 1 with the selected SKU number, plus
     * "|count" when more than one is chosen.
     */
    public void addProduct() {
        RequestAddCart requestAddCart = new RequestAddCart();
        String pids="";
        if (mDetailsEntity.getProType().equals("2") || mDetailsEntity.getProType().equals("8")) {
            requestAddCart.setPurType("3");
            pids = mProductService.getPids(mDetailsEntity.getProType(), mListProduct);
        } else if (mDetailsEntity.getProType().equals("1")) {
            requestAddCart.setPurType("1");
            List<ProductDetailsEntity.SkuListBean> skuList = mDetailsEntity.getSkuList();
            // The last SKU whose isSelected is "1" wins. With none selected, pids stays empty.
            for (ProductDetailsEntity.SkuListBean bean : skuList) {
                pids = bean.getIsSelected().equals("1")?bean.getSkuNo():pids;
            }
            // For example SKU "S1" with a count of 3 becomes "S1|3"; a count of 1 sends just "S1".
            if (buyDialogSelectNumModel.getNum()>1){
                pids = pids +"|"+ buyDialogSelectNumModel.getNum();
            }
        }
        requestAddCart.setRs("9");
        if (TextUtils.isEmpty(cpsId)) {
            cpsId = LeMallTVSDKPlatform.getInstance().getAppInfo().getCpsId();
        }
        requestAddCart.setCpsid(cpsId);
        requestAddCart.setPids(pids);
        mCartService.addCart(this, requestAddCart, new LeMallTVSDKNetCallBack() {
            @Override
            public void onFailure(int statuCode, String msg, Throwable e) {
                // Status 211302 gets a dialog that offers going to the cart; any other failure
                // only shows its message as a toast.
                if (statuCode == 211302) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(ProductDetailsActivity.this);
                    builder.setMessage(msg)
                            .setPositiveButton(R.string.selection_gocart,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            ShoppingCartActivity.launch(ProductDetailsActivity.this);
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton(R.string.common_dialog_btn_cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    builder.create().show();

                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onSuccess(Object o) {
                // On success a dialog offers going to the cart or continuing to browse.
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(ProductDetailsActivity.this);
                builder.setMessage("商品已加入购物车")
                        .setPositiveButton(R.string.selection_gocart,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ShoppingCartActivity
                                                .launch(ProductDetailsActivity.this);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(R.string.common_dialog_btn_goon,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                builder.create().show();
            }
        });

    }


    /**
     * Adds the sale SKU to the cart for the first rush entry, passing the login token and user id
     * for the current platform mode. Both stay null if no user is found. The result goes through
     * onAddActCartSuc, because several outcomes arrive as success statuses.
     */
    public void addActCart() {
        if (TextUtils.isEmpty(cpsId)) {
            cpsId = LeMallTVSDKPlatform.getInstance().getAppInfo().getCpsId();
        }
        String ssoTk = null;
        String ssouid = null;
        LeMallTVSDKPlatform.getInstance();
        // Inlay mode reads UserInfo; the other mode reads the common UserBean, whose uid sits in
        // its nested bean.
        if (LeMallTVSDKPlatform.isInlay()) {
            UserInfo userInfo = LetvLoginService.getInstance().getUserInfo();
            if (null != userInfo){
                ssoTk = userInfo.getToken();
                ssouid = userInfo.getUid();
            }
        } else {
            UserBean userBean = LetvLoginService.getInstance().getCommonUserInfo(this, false);
            if (null != userBean) {
                ssoTk = userBean.sso_tk;
                ssouid = userBean.bean.uid;
            }
        }
        String pid = mProductService.getActPids(mListProduct);
        RequestAddActCart requestAddActCart = new RequestAddActCart();
        requestAddActCart.setRushId(mRushEntity.getRushList().get(0).getRushId());
        requestAddActCart.setPid(pid);
        // The timestamp is the device's current time in milliseconds, sent as a string.
        requestAddActCart.setTimestamp(String.valueOf(System.currentTimeMillis()));
        requestAddActCart.setCpsid(cpsId);
        requestAddActCart.setRs("9");
        requestAddActCart.setSso_tk(ssoTk);
        requestAddActCart.setSsouid(ssouid);
        mCartService.addActCart(ProductDetailsActivity.this, requestAddActCart, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onFailure(int statuCode, String msg, Throwable e) {
                showToast(msg);
            }

            @Override
            public void onSuccess(ResultModel entity) {
                onAddActCartSuc(entity);
            }
        });

    }

    /**
     * Posted 3 s after a status "10" result; it then shows the queue-failed toast. No code in this
     * class removes that message on a later success, only onDestroy does.
     */
    private Handler mHuangNiuHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                showToast("排队失败");
            }
            return false;
        }
    });

    /**
     * Maps the sale cart status to feedback. The listed error codes and "0", "11", "52", "62" show
     * the server message. "10" means queued. "100100106" offers the cart. "100100200" follows a
     * request URL and feeds its result back here, and "1" confirms the add. Any other status is
     * ignored.
     */
    private void onAddActCartSuc(final ResultModel result) {
        switch (result.status) {
            case "100100101":
            case "100100102":
            case "100100103":
            case "100100104":
            case "100100105":
            case "100100107":
            case "100100108":
            case "100100109":
            case "100100201":
            case "100100202":
            case "100100203":
            case "100100401":
            case "100100110":
            case "0":
            case "11":
            case "52":
            case "62":
                showToast(result.message);
                break;
            case "10":
                // Shows the queue message, then the failure toast 3 s later through
                // mHuangNiuHandler.
                showToast("排队中...");
                mHuangNiuHandler.sendEmptyMessageDelayed(1, 3000);
                break;
            case "100100106":
                showBuyResultDialog("购物车内已存在该商品，不能继续抢购", "去购物车", "取消",new ProductService.BuyResultCallBack() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        ShoppingCartActivity.launch(ProductDetailsActivity.this);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            // This status carries a follow-up URL; once it loads, its result is handled in turn.
            case "100100200":
                // The result is parsed with fastjson into AddActCartEntity. When no request URL is
                // present, nothing more happens.
                AddActCartEntity actCart = JSON.parseObject(result.result.toString(), AddActCartEntity.class);
                if (!TextUtils.isEmpty(actCart.getReqUrl())){
                    mCartService.loadSpecifiedUrl(this, actCart.getReqUrl(), new LeMallTVSDKNetCallBack<ResultModel>() {
                        @Override
                        public void onFailure(int statuCode, String msg, Throwable e) {
                            showToast(msg);
                        }
                        @Override
                        public void onSuccess(ResultModel entity) {
                            onAddActCartSuc(entity);
                        }
                    });
                }
                break;
            case "1":
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(ProductDetailsActivity.this);
                builder.setMessage("商品已加入购物车")
                        .setPositiveButton(R.string.selection_gocart,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ShoppingCartActivity
                                                .launch(ProductDetailsActivity.this);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(R.string.common_dialog_btn_goon,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                builder.create().show();
                break;
        }
    }

    /**
     * Shows a two-button confirm dialog and forwards each press to the callback. A null callback
     * means the buttons do nothing, and the dialog is then not dismissed by this code.
     */
    public void showBuyResultDialog(String msg, String positiveText, String negativeText, final ProductService.BuyResultCallBack callBack) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(ProductDetailsActivity.this);
        builder.setMessage(msg)
                .setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != callBack) {
                                    callBack.onPositiveClick(dialog);
                                }
                            }
                        })
                .setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != callBack) {
                                    callBack.onNegtiveClick(dialog);
                                }
                            }
                        });
        builder.create().show();
    }


    /**
     * Starts quick purchase. It builds pids as addProduct does, but adds "|count" only when the
     * last dialog was the single-product one. On success it opens StatementActivity with
     * isQuickBuy, and any failure shows a fixed toast.
     */
    private void buyNow() {
        RequestBuyNowAddCart requestBuyNowAddCart = new RequestBuyNowAddCart();
        String pids = "";
        if (mDetailsEntity.getProType().equals("2") || mDetailsEntity.getProType().equals("8")) {
            pids = mProductService.getPids(mDetailsEntity.getProType(), mListProduct);
            // For types "2" and "8" isSpu is false after initDialog, so in practice no count is
            // added here.
            if (isSpu&&buyDialogSelectNumModel.getNum()>1){
                pids = pids + "|" +buyDialogSelectNumModel.getNum();
            }
        } else if (mDetailsEntity.getProType().equals("1")) {
            List<ProductDetailsEntity.SkuListBean> skuList = mDetailsEntity.getSkuList();
            for (ProductDetailsEntity.SkuListBean bean : skuList) {
                pids = bean.getIsSelected().equals("1")?bean.getSkuNo():pids;
            }
            if (isSpu&&buyDialogSelectNumModel.getNum()>1){
                pids = pids + "|" +buyDialogSelectNumModel.getNum();
            }
        }
        requestBuyNowAddCart.setRs("9");
        if (TextUtils.isEmpty(cpsId)) {
            cpsId = LeMallTVSDKPlatform.getInstance().getAppInfo().getCpsId();
        }
        requestBuyNowAddCart.setCpsid(cpsId);
        requestBuyNowAddCart.setPids(pids);
        requestBuyNowAddCart.setPlatform("10100101");
        mCartService.buyNowAddCart(this, requestBuyNowAddCart, new LeMallTVSDKNetCallBack() {
            @Override
            public void onFailure(int statuCode, String msg, Throwable e) {
                showToast("购买失败");
            }

            @Override
            public void onSuccess(Object o) {
                Intent intent = new Intent(ProductDetailsActivity.this, StatementActivity.class);
                intent.putExtra("isQuickBuy", true);
                startActivity(intent);
            }
        });
    }


    /**
     * Handles remote keys on key-down (anything but ACTION_UP). Center or Enter fetches fresh data
     * and opens the buy dialog. Left and right page on API 16 only. Up and down open or close the
     * sliding menu, and back closes the menu before leaving.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int currentId = event.getKeyCode();
        int scrollY = 0;
        if (mSlidingmenu != null) {
            scrollY = mSlidingmenu.getScrollY();
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP:
                break;
            default:
                if ((currentId == KeyEvent.KEYCODE_DPAD_CENTER)|| (currentId == KeyEvent.KEYCODE_ENTER)) {
                    AgnesUtil.getInstance(this).reportClickEvent("tv0101");
                    LeMallTVSDKPlatform.getInstance();
                    // When the login lookup for the current platform mode returns null, nothing is
                    // fetched and the key goes on to the superclass.
                    if (LeMallTVSDKPlatform.isInlay()&&LetvLoginService.getInstance().getUserInfo(this)==null || !LeMallTVSDKPlatform.isInlay()&&LetvLoginService.getInstance().getCommonUserInfo(this)==null){
                    }else {
                        // Ignored until the detail has loaded with a shelf flag. Otherwise every
                        // press re-runs the rush and price chain so the dialog shows current
                        // prices and sale state.
                        if (mDetailsEntity == null || TextUtils.isEmpty(mDetailsEntity.getIsShelfOn())) {
                            break;
                        }
                        if (TextUtils.isEmpty(mRushIds)) {
                            getHotData(new ProductService.HotDataCallBack() {
                                @Override
                                public void onSuccess(HotDataEntity entity) {
                                    LMFramework_Logger.v("myLogs", "initDialog1");
                                    initDialog();
                                }

                                @Override
                                public void onFailure(int statuCode, String msg, Throwable e) {
                                    showToast(msg);
                                }
                            }, null, 1);
                        } else {
                            getRushInfo(new ProductService.HotDataCallBack() {
                                @Override
                                public void onSuccess(HotDataEntity entity) {
                                    LMFramework_Logger.v("myLogs", "initDialog2");
                                    initDialog();
                                }

                                @Override
                                public void onFailure(int statuCode, String msg, Throwable e) {
                                    showToast(msg);
                                }
                            });
                        }
                    }
                    return super.dispatchKeyEvent(event);
                } else if (currentId == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // With one page there is nothing to scroll, so the key is consumed.
                    if (!ListUtils.isEmpty(mList)&&mList.size ()== 1){
                        return true;
                    }
                    // Only on API 16 does this code move the pager by hand; on other versions the
                    // pager's own focus handling pages.
                    if (Build.VERSION.SDK_INT == 16) {
                        currentPosition--;
                        if (currentPosition >= POSITION_FLAG_START) {
                            mViewPager.setCurrentItem(currentPosition);
                        }
                    }
                    AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0103");

                } else if (currentId == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!ListUtils.isEmpty(mList)&&mList.size ()== 1){
                        return true;
                    }
                    if (Build.VERSION.SDK_INT == 16) {
                        currentPosition++;
                        mViewPager.setCurrentItem(currentPosition);
                    }
                    AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0104");
                } else if (currentId == KeyEvent.KEYCODE_DPAD_UP) {
                    if (mSlidingmenu != null) {
                        Log.v("sa", "scrollY:" + scrollY + " " + mSlidingmenu.getChildOneHeight());
                        // With the first child h tall, a scroll between h and h + 500, exclusive,
                        // opens the menu. Exactly h or less closes it and returns focus to the
                        // pager. For example h = 1080 and scrollY = 1200 opens, while 1600 or more
                        // falls through to the superclass.
                        if (scrollY > mSlidingmenu.getChildOneHeight() && scrollY < mSlidingmenu.getChildOneHeight() + 500) {
                            mSlidingmenu.openMenu();
                            return true;
                        } else if (scrollY == mSlidingmenu.getChildOneHeight()) {
                            mSlidingmenu.closeMenu();
                            mViewPager.requestFocus();
                            return true;
                        } else if (scrollY < mSlidingmenu.getChildOneHeight()) {
                            mSlidingmenu.closeMenu();
                            mViewPager.requestFocus();
                            return true;
                        }
                    }
                } else if (currentId == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (mSlidingmenu != null) {
                        Log.v("sa", "scrollY:" + scrollY + " " + mSlidingmenu.getChildOneHeight());
                        // Down opens the menu only while the scroll is still above the first
                        // child's bottom edge.
                        if (scrollY < mSlidingmenu.getChildOneHeight()) {
                            mSlidingmenu.openMenu();
                            return true;
                        }
                    }
                } else if (currentId == KeyEvent.KEYCODE_BACK) {
                    if (mSlidingmenu != null) {
                        AgnesUtil.getInstance(ProductDetailsActivity.this).reportClickEvent("tv0105");
                        // Back closes an open menu first and consumes the key; on the first page
                        // it falls through so the activity can finish.
                        if (!mSlidingmenu.getIsPageOne()) {
                            mSlidingmenu.closeMenu();
                            mViewPager.requestFocus();
                            return true;
                        }
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shared two-decimal format for both prices. DecimalFormat is not thread-safe, and it is used
     * only from the getHotData callback.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Fades both arrows out over 300 ms. It holds the activity weakly, so a pending post does not
     * keep a finished activity reachable, and it does nothing once the activity has been
     * collected.
     */
    private static class InternalRunnable implements Runnable {
        private final WeakReference<ProductDetailsActivity> mActivity;

        public InternalRunnable(ProductDetailsActivity activity) {
            mActivity = new WeakReference<ProductDetailsActivity>(activity);
        }

        @Override
        public void run() {
            ProductDetailsActivity productDetailsActivity = mActivity.get();
            if (productDetailsActivity != null) {
                AlphaAnimation aa = new AlphaAnimation(1, 0);
                aa.setDuration(300);
                if (null != productDetailsActivity.mImageViewLeft) {
                    productDetailsActivity.mImageViewLeft.setAnimation(aa);
                    productDetailsActivity.mImageViewLeft.setVisibility(View.INVISIBLE);
                }
                if (null != productDetailsActivity.mImageViewRight) {
                    productDetailsActivity.mImageViewRight.setAnimation(aa);
                    productDetailsActivity.mImageViewRight.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private InternalHandler mHandler;

    /**
     * Adds no message handling of its own; it is used only to post delayed runnables, and it keeps
     * just a weak reference to the activity.
     */
    private static class InternalHandler extends Handler {
        private final WeakReference<ProductDetailsActivity> mActivity;

        public InternalHandler(ProductDetailsActivity activity) {
            mActivity = new WeakReference<ProductDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    InternalRunnable mRunnable;

    /**
     * Mirrors the quantity selector's focus into the model, which the dialog's key listener checks
     * before treating left and right as decrease and increase.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.number_selector_container) {
            buyDialogSelectNumModel.setFocus(hasFocus);
        }
    }
}
