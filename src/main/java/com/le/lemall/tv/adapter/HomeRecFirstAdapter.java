/*
 * Fills up to seven TvProductView tiles in a RelativeLayout from a list of HomeEntity.AdvListBean
 * entries, and pairs each tile with a fixed slot ID that is reported when the tile is clicked. The
 * constructor calls initData and then initView; initView depends on the tile and ID lists that
 * initData builds, in matching index order. Image entries get a picture, and usually a caption,
 * plus a click handler. Ad type "10" opens CategoryActivity, while other types open
 * ProductDetailsActivity with a product ID and rush ID parsed from the ad link by getProId and
 * getRushId. A video entry hands its code to the fragment for playback and wires the click on the
 * third tile.
 */
package com.le.lemall.tv.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.agnes.tracker.AgnesTrackerRequestBuilder;
import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tv.R;
import com.le.lemall.tv.activity.CategoryActivity;
import com.le.lemall.tv.fragment.BaseFragment;
import com.le.lemall.tv.view.TvProductView;
import com.le.lemall.tvsdk.activity.ProductDetailsActivity;
import com.le.lemall.tvsdk.entity.HomeEntity;
import com.le.lemall.tvsdk.utils.AgnesUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRecFirstAdapter {
    private Activity mActivity;
    private BaseFragment mBaseFragment;
    private RelativeLayout mRelativeLayout;
    // 数据List
    private List mList;

    // 商品列
    private List<TvProductView> mListProduct;
    // 广告位ID列
    private List<String> mListIds;
    /**
     * These seven tiles are also held, in the same order, in mListProduct; textView2 is also used
     * directly for the video slot.
     */
    private TvProductView textView0;
    private TvProductView textView1;
    private TvProductView textView2;
    private TvProductView textView3;
    private TvProductView textView4;
    private TvProductView textView5;
    private TvProductView textView6;

    /**
     * The fragment must already be attached, since its activity is read here once and kept for
     * starting activities later.
     */
    public HomeRecFirstAdapter(RelativeLayout mRelativeLayout, List mList, BaseFragment mBaseFragment) {
        this.mRelativeLayout = mRelativeLayout;
        this.mList = mList;
        mActivity = mBaseFragment.getActivity();
        this.mBaseFragment = mBaseFragment;
        initData();
        initView();
    }

    /**
     * Every tile is found by ID in mRelativeLayout, so the layout must contain all seven views as
     * TvProductView. Index i in mListProduct and index i in mListIds describe the same slot.
     */
    public void initData() {
        mListProduct = new ArrayList<TvProductView>();
        mListIds = new ArrayList<String>();
        textView0 = (TvProductView)mRelativeLayout.findViewById(R.id.textView0);
        textView1 = (TvProductView)mRelativeLayout.findViewById(R.id.textView1);
        textView2 = (TvProductView)mRelativeLayout.findViewById(R.id.textView2);

        textView3 = (TvProductView)mRelativeLayout.findViewById(R.id.textView3);
        textView4 = (TvProductView)mRelativeLayout.findViewById(R.id.textView4);
        textView5 = (TvProductView)mRelativeLayout.findViewById(R.id.textView5);
        textView6 = (TvProductView)mRelativeLayout.findViewById(R.id.textView6);
        mListProduct.add(textView0);
        mListProduct.add(textView1);
        mListProduct.add(textView2);
        mListProduct.add(textView3);
        mListProduct.add(textView4);
        mListProduct.add(textView5);
        mListProduct.add(textView6);
        // These are the click-report IDs for slots 0 to 6, in tile order.
        mListIds.add("tv0901");
        mListIds.add("tv0902");
        mListIds.add("tv0903");
        mListIds.add("tv0904");
        mListIds.add("tv0905");
        mListIds.add("tv0906");
        mListIds.add("tv0907");
    }

    public void initListener() {

    }

    /**
     * 填充数据
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // Views beyond the entries in mList stay unfilled; index i pairs view i with slot ID i
        // and entry i.
        for (int i = 0; i < mListProduct.size() && i < mList.size(); i++) {
            final String ids = mListIds.get(i);
            final HomeEntity.AdvListBean advListBean = (HomeEntity.AdvListBean)mList.get(i);
            TvProductView view = mListProduct.get(i);
            // Borders are switched off for every tile that receives an entry; the video branch
            // switches textView2's border back on.
            view.setBorderable(false);

            // The media type must not be null. Types other than "image" and "video" leave the tile
            // with only its border turned off.
            if (advListBean.getMediaType().equals("image")) {
                // 判断是否为二级页
                if (advListBean.getAdType().equals("10")) {
                    view.setTransable(false);
                    // The image URL is the fixed prefix with the entry's ad code appended.
                    view.setImage("http://img3.example" + advListBean.getAdCode());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This reports the seventh slot's ID whatever the tile's index. For
                            // example, a type "10" entry at index 3 reports mListIds.get(6), not
                            // mListIds.get(3).
                            AgnesUtil.getInstance(mBaseFragment.getContext()).reportClickEvent(
                                mListIds.get(6));
                            Intent intent = new Intent(mActivity, CategoryActivity.class);
                            mActivity.startActivity(intent);
                        }
                    });

                } else {
                    // Appending "" turns a null name into the text "null" rather than passing
                    // null.
                    view.setText(advListBean.getAdName() + "");
                    view.setImage("http://img3.example" + advListBean.getAdCode());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ids is captured per loop pass, so each tile reports its own slot ID.
                            AgnesUtil.getInstance(mBaseFragment.getContext()).reportClickEvent(ids);
                            String productId = getProId(advListBean.getAdType(), advListBean.getAdLink());
                            // An empty or null product ID, such as the null that type "5" gives,
                            // means a click only reports and opens nothing.
                            if (!TextUtils.isEmpty(productId)) {
                                Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
                                intent.putExtra("productId", productId);
                                intent.putExtra("rushId", getRushId(advListBean.getAdType(), advListBean.getAdLink()));
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                }

            } else if (advListBean.getMediaType().equals("video")) {
                // The video branch always configures textView2, whatever the entry's index. A
                // video entry at index 0 still wires the third tile and reports mListIds.get(2),
                // while its own tile keeps only the border change.
                mBaseFragment.initVideoPlay(advListBean.getAdCode());
                textView2.setScaleable(false);
                textView2.setBorderable(true);
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AgnesUtil.getInstance(mBaseFragment.getContext()).reportClickEvent(mListIds.get(2));
                        String productId = getProId(advListBean.getAdType(), advListBean.getAdLink());
                        if (!TextUtils.isEmpty(productId)) {
                            Intent intent = new Intent(mActivity, ProductDetailsActivity.class);
                            intent.putExtra("productId", productId);
                            intent.putExtra("rushId", getRushId(advListBean.getAdType(), advListBean.getAdLink()));
                            // The same rush ID message is written to three loggers.
                            LMFramework_Logger.v("myLogs", "rushids: " + getRushId(advListBean.getAdType(), advListBean.getAdLink()));
                            AgnesTrackerRequestBuilder.log("myLogs", new Object[]{"rushids: " + getRushId(advListBean.getAdType(), advListBean.getAdLink())});
                            Log.v("myLogs", "rushids: " + getRushId(advListBean.getAdType(), advListBean.getAdLink()));
                            mActivity.startActivity(intent);
                        }
                    }

                });
            }
        }
    }

    /**
     * 获取商品ID
     *
     * @param adType
     *            广告类型
     * @param adLink
     *            广告链接
     * @return 商品ID
     */
    private String getProId(String adType, String adLink) {
        // The link is returned unchanged by default and for types "12" and "13". Type "16" keeps
        // the part before the first '&', so "1234&56" gives "1234", and type "5" gives null. A
        // null adType throws, because a switch on a null String does.
        String proId = adLink;
        switch (adType) {
            case "16":
                String[] strs = adLink.split("&");
                proId = strs[0];

                break;
            case "12":
            case "13":

                break;
            case "5":
                proId = null;
                break;
        }

        return proId;
    }

    /**
     * 获取RushId
     *
     * @param adType
     *            广告类型
     * @param adLink
     *            广告链接
     * @return RushId
     */
    private String getRushId(String adType, String adLink) {
        // Gives "" unless the type is "16". In that case the link must contain an '&', since
        // strs[1] is read; for example, "1234&56" gives "56".
        String rushId = "";
        if ("16".equals(adType)) {
            String[] strs = adLink.split("&");
            rushId = strs[1];
        }
        return rushId;
    }
}
