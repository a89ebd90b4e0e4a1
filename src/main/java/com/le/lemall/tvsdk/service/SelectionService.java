/*
 * Builds the data for a product configuration screen and reads selections back from it.
 * getSelectionList fetches a product's details. getSkuList turns them into a four-element list:
 * the first-level menu entries, a map from each entry's id to its option list, the product details
 * and the chosen SKU. getActPids reads that same list back and joins the chosen SKU number with
 * the SKU number of every option whose status is selected. getHotData is a separate fetch that
 * hands a parsed HotDataEntity to its listener. In both fetches a status other than "200" is
 * reported as failure code 3 with the server message.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.HotDataEntity;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity.SkuListBean;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.RushInfoEntity;
import com.le.lemall.tvsdk.entity.SelectionMenuEntity;
import com.le.lemall.tvsdk.entity.request.RequestHotData;
import com.le.lemall.tvsdk.entity.request.RequestProductDetail;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallProductAPI;
import com.le.lemall.tvsdk.http.netapi.LeMallSelectionAPI;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.utils.MyCompartor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SelectionService extends BaseService {


    /**
     * Both constants hold "1". SELECTED is compared with an option's status in getFollowPoductId,
     * and DEFAULT with a follow SKU's isDefault flag in getSkuList.
     */
    private static final String SELECTED = "1";
    private static final String DEFAULT = "1";
    /**
     * Supplies the loading parameters for both requests, and the resources from which getSkuList
     * reads the label of the first menu entry.
     */
    private Activity mActivity;

    public SelectionService(Activity activity) {

        mActivity = activity;
    }


    /**
     * 返回搭配电器序号
     */
    public String getActPids(List params) {
        // The indices follow the layout returned by getSkuList: 0 menu entries, 1 option map, 2
        // product details, 3 chosen SKU.
        ProductDetailsEntity tempModel = (ProductDetailsEntity) params.get(2);
        SkuListBean skuListBean = (SkuListBean) params.get(3);
        List<SelectionMenuEntity> menuList = (List<SelectionMenuEntity>) params.get(0);
        Map<String, List<SelectionMenuEntity>> skuMap = (Map<String, List<SelectionMenuEntity>>) params.get(1);
        StringBuilder sb = new StringBuilder();
        String pid = skuListBean.getSkuNo();
        sb.append(pid);
        // The collected numbers include the chosen SKU itself, because the map entry under the SPU
        // number holds the SKU options with their isSelected flags.
        List<String> ids = getFollowPoductId(menuList, skuMap);
        // List.remove(Object) drops only the first occurrence, which keeps the chosen SKU number
        // from appearing twice in the result.
        ids.remove(pid);
        if (!ListUtils.isEmpty(ids)) {
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                if (!TextUtils.isEmpty(id)) {
                    sb.append("_" + id);
                }
            }
        }

        // Example: pid "A" and collected ids [A, B, C] give "A_B_C". If nothing else is selected,
        // the result is just "A".
        return sb.toString();
    }

    /**
     * 获取配置列表中已经选中的配件的skuNO
     */
    public List<String> getFollowPoductId(List<SelectionMenuEntity> menuList, Map<String, List<SelectionMenuEntity>> skuMap) {

        List<String> skuNoList = new ArrayList<>();
        // Each menu entry's id is the key of its option list in skuMap, and entries with a missing
        // or empty list are skipped. The result follows menu order, then option order within each
        // list.
        for (SelectionMenuEntity menuBean : menuList) {
            String selectionId = menuBean.getId();
            List<SelectionMenuEntity> gifts = skuMap.get(selectionId);
            if (!ListUtils.isEmpty(gifts)) {
                for (SelectionMenuEntity gift : gifts) {
                    String status = gift.getStatus();
                    // An option with a null status counts as not selected. Options whose SKU
                    // number is empty are skipped.
                    if (SELECTED.equals(status) && !TextUtils.isEmpty(gift.getSkuNo())) {
                        skuNoList.add(gift.getSkuNo());
                    }
                }
            }
        }
        return skuNoList;
    }

    public void getHotData(RequestHotData data, final LeMallTVSDKNetCallBack listener) {

        // On status "200" the result object is turned back into JSON text and parsed into
        // HotDataEntity. Transport failures reach the listener with their original code, message
        // and throwable.
        Call<ResponseBody> responseBodyCall = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallSelectionAPI.class).getHotData(data);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(mActivity), responseBodyCall, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {

                if (data.status.equals("200")) {
                    // The result is cast to JSONObject, so a "200" response must carry an object
                    // here.
                    String json = ((JSONObject) data.result).toString();


                    HotDataEntity entity = JSON.parseObject(json, HotDataEntity.class);
                    listener.onSuccess(entity);
                } else {
                    listener.onFailure(3, data.message, null);
                }


            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });


    }


    /**
     * Returns "1" as soon as any entry's itemId equals item_id, and "0" otherwise, including for
     * an empty list. item_id must be non-null because equals is called on it.
     */
    public String getPropertyStatus(String item_id, List<SelectionMenuEntity> menuBeans) {
        for (SelectionMenuEntity entity : menuBeans) {

            if (item_id.equals(entity.getItemId())) {

                return "1";
            }


        }
        return "0";

    }


    /**
     * 获取属性列表
     *
     * @param proNo 商品序号
     */

    public void getSelectionList(String proNo, final boolean isActivity, final List<RushInfoEntity.SkuListBean> actSkuList, final LeMallTVSDKNetCallBack listener) {


        final RequestProductDetail data = new RequestProductDetail();
        data.setProNo(proNo);
        Call<ResponseBody> responseBodyCall = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallProductAPI.class).getProDetails
                (data);

        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity), responseBodyCall, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel data) {
                if (data.status.equals("200")) {
                    String json = ((JSONObject) data.result).toString();
                    ProductDetailsEntity productDetailsEntity = JSON.parseObject(json, ProductDetailsEntity.class);
                    //数据构建

                    List result = getSkuList("", productDetailsEntity, isActivity, actSkuList);

                    listener.onSuccess(result);

                } else {
                    listener.onFailure(3, data.message, null);

                }


            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                listener.onFailure(code, msg, throwable);
            }
        });


    }


    /**
     * 构造药到配置列表的数据
     */
    public List getSkuList(String skuNo, ProductDetailsEntity productDetailsEntity, boolean isActivity, List<RushInfoEntity.SkuListBean> actSkuList) {

        //设置整体list包含的数据
        List list = new ArrayList<>();
        //第一列表的list 包含当前药到界面的

        List<SelectionMenuEntity> firstList = new ArrayList<>();
        //商品搭配
        List<SelectionMenuEntity> followList = null;

        //第二列表的Map
        Map<String, List<SelectionMenuEntity>> secondMap = new HashMap();

        //活动商品只保留活动中的sku


        if (isActivity) {
            // Activity mode replaces the product's SKU list with only the SKUs named in
            // actSkuList, in actSkuList order, and this changes the details object passed in. An
            // activity SKU listed twice yields its product SKU twice, and activity SKUs with empty
            // numbers match nothing.
            List<ProductDetailsEntity.SkuListBean> mSkuList = productDetailsEntity.getSkuList();
            List<ProductDetailsEntity.SkuListBean> newskuList = new ArrayList<>();
            for (RushInfoEntity.SkuListBean actBean : actSkuList) {

                for (ProductDetailsEntity.SkuListBean bean : mSkuList) {

                    if (!TextUtils.isEmpty(actBean.getSkuNo()) && actBean.getSkuNo().equals(bean.getSkuNo())) {

                        newskuList.add(bean);
                    }
                }
            }
            productDetailsEntity.setSkuList(newskuList);
        }




        // With a non-empty skuNo, the SKU with that number is chosen. Otherwise, in activity mode,
        // it is a SKU with isSelected "1" whose activity entry has isSoldOut "0"; outside activity
        // mode, it is a SKU with isSelected "1". Later matches overwrite earlier ones. Example:
        // SKUs A (isSelected "0") and B (isSelected "1") give B for skuNo "", and give A for skuNo
        // "A".
        List<SkuListBean> skuListBeen = productDetailsEntity.getSkuList();
        SkuListBean mSkuBean = null;
        if (!ListUtils.isEmpty(skuListBeen)) {
            followList = new ArrayList<>();
            //设置搭配套餐
            for (SkuListBean bean : skuListBeen) {
                if (!TextUtils.isEmpty(bean.getSkuNo())) {
                    if (!TextUtils.isEmpty(skuNo)) {
                        if (skuNo.equals(bean.getSkuNo())) {
                            mSkuBean = bean;
                        }
                    } else {
                        if (isActivity) {
                            if ("1".equals(bean.getIsSelected())) {

                                for (RushInfoEntity.SkuListBean actBean : actSkuList) {
                                    // An activity SKU with a null number never matches.
                                    if (bean.getSkuNo().equals(actBean.getSkuNo())) {
                                        if ("0".equals(actBean.getIsSoldOut())) {
                                            mSkuBean = bean;
                                            // The break leaves only the activity loop, so later
                                            // SKUs can still replace this choice.
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            if ("1".equals(bean.getIsSelected())) {
                                mSkuBean = bean;
                            }
                        }
                    }
                }

                // Every SKU, including those with an empty number, becomes an option whose status
                // mirrors isSelected. This is the list getFollowPoductId reads under the SPU
                // number.
                SelectionMenuEntity menuBean = new SelectionMenuEntity();
                menuBean.setName(bean.getSkuName());
                menuBean.setId(bean.getSkuNo());
                menuBean.setSkuNo(bean.getSkuNo());
                menuBean.setStatus(bean.getIsSelected());
                menuBean.setDesc("");
                menuBean.setIsOptional(bean.getIsOptional());
                menuBean.setPrice(bean.getSalePrice());
                followList.add(menuBean);

            }


        }


        //设置第一列表
        SelectionMenuEntity menuBean = new SelectionMenuEntity();
        if (isActivity || !ListUtils.isEmpty(skuListBeen)) {
            // In activity mode with no usable SKU, the first filtered SKU is used, and this throws
            // if the filter left the list empty. Outside activity mode the first SKU is used too
            // when the list is not empty.
            if (mSkuBean == null) {

                mSkuBean = skuListBeen.get(0);
            }
        }
        // The first menu entry describes the chosen SKU: a fixed label, the SKU name as
        // description and the SPU number as id, so its id is the key of the SKU option list.
        menuBean.setName(mActivity.getResources().getString(R.string.selection_config));
        menuBean.setDesc(mSkuBean.getSkuName());
        menuBean.setId(mSkuBean.getSpuNo());
        menuBean.setSkuNo(mSkuBean.getSkuNo());
        firstList.add(menuBean);
        //设置第二列表的排序
        Collections.sort(followList, new MyCompartor());
        //设置第二列表的数据
        secondMap.put(mSkuBean.getSpuNo(), followList);
        //商品搭配的组合
        List<SkuListBean.FollowSkuGroupBean> followSkuGroupBean = mSkuBean.getFollowSkuGroup();
        // Each follow group of the chosen SKU adds one menu entry keyed by groupTypeId, plus one
        // option list. If two groups share a groupTypeId, both entries stay in firstList, but the
        // map keeps only the later list.
        if (!ListUtils.isEmpty(followSkuGroupBean)) {
            //设置第一列表的数据
            for (SkuListBean.FollowSkuGroupBean bean : followSkuGroupBean) {
                SelectionMenuEntity secondMenuBean = new SelectionMenuEntity();
                secondMenuBean.setName(bean.getGroupName());
                String id = bean.getGroupTypeId();
                secondMenuBean.setId(id);
                List<SelectionMenuEntity> followMenus = new ArrayList<>();
                List<SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean> skuTagListBeans = bean.getFollowSkuTagList();
                //商品搭配
                if (!ListUtils.isEmpty(skuTagListBeans)) {
                    for (SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean skuTagListBean : skuTagListBeans) {

                        List<SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean.FollowSkuListBean> followSkuListBeans = skuTagListBean.getFollowSkuList();
                        if (!ListUtils.isEmpty(followSkuListBeans)) {
                            for (SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean.FollowSkuListBean listBean : followSkuListBeans) {
                                // The group entry's description, quantity and SKU number come from
                                // the first option flagged as default in each tag list. The break
                                // ends only that tag list, so a default in a later tag list
                                // overwrites them.
                                if (!TextUtils.isEmpty(listBean.getIsDefault())) {
                                    if (DEFAULT.equals(listBean.getIsDefault())) {
                                        secondMenuBean.setDesc(listBean.getSkuName());
                                        secondMenuBean.setQuantity(listBean.getQuantity());
                                        secondMenuBean.setSkuNo(listBean.getSkuNo());
                                        break;
                                    }
                                }
                            }


                            for (SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean.FollowSkuListBean listBean : followSkuListBeans) {
                                SelectionMenuEntity followSkuMenu = new SelectionMenuEntity();
                                followSkuMenu.setName(listBean.getSkuName());
                                // The option's status is its isDefault flag, so default follow
                                // SKUs start out selected for getFollowPoductId.
                                followSkuMenu.setStatus(listBean.getIsDefault());
                                followSkuMenu.setSkuNo(listBean.getSkuNo());
                                followSkuMenu.setQuantity(listBean.getQuantity());
                                // A missing or empty price is shown as "0.00".
                                if (TextUtils.isEmpty(listBean.getPrice())) {

                                    followSkuMenu.setPrice("0.00");
                                } else {
                                    followSkuMenu.setPrice(listBean.getPrice());
                                }

                                followSkuMenu.setDesc(listBean.getSkuDesc());
                                followMenus.add(followSkuMenu);
                            }
                        }
                    }
                }
                //设置eachMap列表的排序
                Collections.sort(followMenus, new MyCompartor());
                firstList.add(secondMenuBean);
                secondMap.put(id, followMenus);
            }
        }

        // This order is the layout getActPids relies on: menu entries, option map, product
        // details, chosen SKU.
        list.add(firstList);
        list.add(secondMap);
        list.add(productDetailsEntity);
        list.add(mSkuBean);

        return list;
    }


}
