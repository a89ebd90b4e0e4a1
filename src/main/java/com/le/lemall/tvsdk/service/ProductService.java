/*
 * Turns a product-details response into the selection menus a TV purchase screen shows, then
 * derives from them the id strings sent with hot-data requests and purchases. getSkuList picks one
 * main SKU and builds a title row plus one row per follow-SKU group. It returns a four-slot list:
 * the menu rows, a map from row id to that row's options, the details entity, and the chosen SKU.
 * The second getHotData, getPids, both getActPids and getDefaultSku read that list back by index,
 * so they must get getSkuList's output unchanged. Network calls go through LeMallTVHttpClient and
 * parse a status "200" result with fastjson before calling the caller's callback.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.HotDataEntity;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity;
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

public class ProductService extends BaseService {

    /**
     * Used for the string resource in the title row and for the loading parameter of
     * getProductDetail; getHotData uses its own Activity argument instead.
     */
    private Activity mActivity;
    //selectStatus
    private final static String SELECTED = "1";
    private final static String DEFAULT = "1";


    /**
     * The activity must be non-null before getProductDetail runs, or before getSkuList runs with a
     * non-empty SKU list, since both dereference it.
     */
    public ProductService(Activity activity) {
        this.mActivity = activity;

    }


    public interface BuyResultCallBack {
        void onNegtiveClick(DialogInterface dialog);

        void onPositiveClick(DialogInterface dialog);
    }

    public interface HotDataCallBack {
        void onSuccess(HotDataEntity result);

        void onFailure(int error, String message, Throwable throwable);
    }

    /**
     * 执行数据刷新操作，刷新到当前选中的数据
     *
     * @param spuNo
     * @param order
     */
    public List getSkuList(String spuNo, int order, ProductDetailsEntity productDetailsBean, boolean isGetSkuRushInfo, List<RushInfoEntity.SkuListBean> total_list, List<RushInfoEntity.SkuListBean> buy_list) {
        // The returned list always has four slots, read elsewhere by index: 0 menu rows, 1 map of
        // row id to option rows, 2 productDetailsBean, 3 the chosen SKU. Slots 0, 1 and 3 are null
        // when the SKU list is empty.
        List list = new ArrayList();
        List<SelectionMenuEntity> menuLists = new ArrayList<>();
        Map<String, List<SelectionMenuEntity>> followPoductId = new HashMap<>();

        List<RushInfoEntity.SkuListBean> temp_list = null;

        // With rush info, order 2 narrows the details' SKU list to those in buy_list and order 3
        // to those in total_list, while order 1 leaves it as is. The narrowing replaces the list
        // on productDetailsBean itself, so the caller's entity is changed.
        if (isGetSkuRushInfo) {
            List<ProductDetailsEntity.SkuListBean> totalList = productDetailsBean.getSkuList();
            List<ProductDetailsEntity.SkuListBean> selectedList = new ArrayList<>();


            switch (order) {
                case 2:
                    temp_list = buy_list;
                    break;
                case 3:
                    temp_list = total_list;
                    break;
            }

            if (order != 1) {
                // Output follows temp_list order, and a SKU listed twice in temp_list is added
                // twice; temp entries with an empty skuNo match nothing.
                for (RushInfoEntity.SkuListBean tempBean : temp_list) {

                    for (ProductDetailsEntity.SkuListBean origBean : totalList) {
                        if (!TextUtils.isEmpty(tempBean.getSkuNo()) && tempBean.getSkuNo().equals(origBean.getSkuNo())) {
                            selectedList.add(origBean);
                        }
                    }
                }
                productDetailsBean.setSkuList(selectedList);
            }

        }

        List<ProductDetailsEntity.SkuListBean> skuList = productDetailsBean.getSkuList();
        ProductDetailsEntity.SkuListBean selectedBean = null;
        if (!ListUtils.isEmpty(skuList)) {
            List<SelectionMenuEntity> spuMenu = new ArrayList<>();


            // Selection rule, where a later match overwrites an earlier one because the loop never
            // breaks: a non-empty spuNo selects the SKU whose skuNo equals it. Otherwise a SKU
            // with isSelected "1" is chosen, and with rush info it must also be on sale in
            // temp_list. E.g. SKUs A (isSelected "1") and B ("0") with empty spuNo and no rush
            // info give A.
            for (ProductDetailsEntity.SkuListBean skuListBean : skuList) {
                if (!TextUtils.isEmpty(skuListBean.getSkuNo())) {
                    if (!TextUtils.isEmpty(spuNo)) {
                        if (spuNo.equals(skuListBean.getSkuNo())) {
                            selectedBean = skuListBean;
                        }
                    } else {
                        if (isGetSkuRushInfo) {
                            if ("1".equals(skuListBean.getIsSelected())) {//需要选中售卖，同时没有售罄
                                Boolean hasSoldOut = false;
                                // The flag is set when the SKU is listed with isSoldOut "0",
                                // meaning it is still on sale; a SKU missing from temp_list is
                                // never picked. With order 1 temp_list is null and no SKU is
                                // picked here.
                                for (RushInfoEntity.SkuListBean tempBean : temp_list != null ? temp_list : new ArrayList<RushInfoEntity.SkuListBean>()) {
                                    if (tempBean.getSkuNo().equals(skuListBean.getSkuNo()) && "0".equals(tempBean.getIsSoldOut())) {
                                        hasSoldOut = true;
                                        break;
                                    }

                                }
                                if (hasSoldOut) {
                                    selectedBean = skuListBean;
                                }
                            }
                        } else {
                            if ("1".equals(skuListBean.getIsSelected())) {
                                selectedBean = skuListBean;
                            }
                        }
                    }
                }

                // Every SKU, chosen or not, becomes an option row.
                SelectionMenuEntity spuMenuBean = new SelectionMenuEntity();
                spuMenuBean.setName(skuListBean.getSkuName());
                spuMenuBean.setId(skuListBean.getSkuNo());
                spuMenuBean.setSkuNo(skuListBean.getSkuNo());
                // The option status is the SKU's isSelected, so getFollowPoductId later collects
                // every main SKU marked "1", which may include the chosen one.
                spuMenuBean.setStatus(skuListBean.getIsSelected());
                spuMenuBean.setDesc(skuListBean.getSalePrice());

                spuMenuBean.setIsOptional(skuListBean.getIsOptional());
                spuMenu.add(spuMenuBean);

            }

            SelectionMenuEntity titleBean = new SelectionMenuEntity();
            // If nothing matched, the first SKU becomes the selection, so slot 3 is non-null
            // whenever the SKU list is non-empty.
            selectedBean = null != selectedBean ? selectedBean : skuList.get(0);
            titleBean.setName(mActivity.getResources().getString(R.string.selection_config));
            titleBean.setDesc(selectedBean.getSkuName());
            // The title row's id is the SPU number and the SKU options are stored under the same
            // key, which lets getFollowPoductId reach them through menuLists.
            titleBean.setId(selectedBean.getSpuNo());
            titleBean.setSkuNo(selectedBean.getSkuNo());
            menuLists.add(titleBean);

            // Sorting happens after the title row has copied the selected SKU, so it only reorders
            // the options.
            Collections.sort(spuMenu, new MyCompartor());

            followPoductId.put(selectedBean.getSpuNo(), spuMenu);

            // Follow groups come only from the chosen SKU; each adds one menu row and one map
            // entry keyed by its group type id. Two groups with the same id add two rows, but the
            // later option list replaces the earlier one in the map.
            List<ProductDetailsEntity.SkuListBean.FollowSkuGroupBean> followSkeGround = selectedBean.getFollowSkuGroup();

            if (!ListUtils.isEmpty(followSkeGround)) {

                for (ProductDetailsEntity.SkuListBean.FollowSkuGroupBean skuGroupBean : followSkeGround) {

                    SelectionMenuEntity tempBean = new SelectionMenuEntity();
                    tempBean.setName(skuGroupBean.getGroupName());
                    String typeGroupId = skuGroupBean.getGroupTypeId();
                    tempBean.setId(typeGroupId);

                    List<SelectionMenuEntity> optinalLists = new ArrayList<>();
                    List<ProductDetailsEntity.SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean> tagList = skuGroupBean.getFollowSkuTagList();
                    if (!ListUtils.isEmpty(tagList)) {

                        for (ProductDetailsEntity.SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean tagListBean : tagList) {

                            List<ProductDetailsEntity.SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean.FollowSkuListBean> followSkuList = tagListBean.getFollowSkuList();
                            if (!ListUtils.isEmpty(followSkuList)) {
                                for (ProductDetailsEntity.SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean.FollowSkuListBean skuListBean : followSkuList) {
                                    // Within each tag list the first default follow SKU fills the
                                    // row's summary; with several tag lists a later default
                                    // overwrites an earlier one.
                                    if (!TextUtils.isEmpty(skuListBean.getIsDefault()) && "1".equals(skuListBean.getIsDefault())) {
                                        tempBean.setDesc(skuListBean.getSkuName());
                                        tempBean.setQuantity(skuListBean.getQuantity());
                                        tempBean.setSkuNo(skuListBean.getSkuNo());
                                        break;
                                    }
                                }
                                for (ProductDetailsEntity.SkuListBean.FollowSkuGroupBean.FollowSkuTagListBean.FollowSkuListBean skuListBean : followSkuList) {
                                    SelectionMenuEntity fooItemMenuBean = new SelectionMenuEntity();
                                    fooItemMenuBean.setName(skuListBean.getSkuName());
                                    // isDefault becomes the option status, so default follow SKUs
                                    // are the ones getFollowPoductId returns.
                                    fooItemMenuBean.setStatus(skuListBean.getIsDefault());
                                    fooItemMenuBean.setSkuNo(skuListBean.getSkuNo());
                                    fooItemMenuBean.setQuantity(skuListBean.getQuantity());
                                    // A missing price is shown as "0".
                                    if (TextUtils.isEmpty(skuListBean.getPrice())) {
                                        fooItemMenuBean.setDesc("0");
                                    } else {
                                        fooItemMenuBean.setDesc(skuListBean.getPrice() + "");
                                    }
                                    optinalLists.add(fooItemMenuBean);

                                }
                            }


                        }
                    }


                    Collections.sort(optinalLists, new MyCompartor());
                    menuLists.add(tempBean);
                    followPoductId.put(typeGroupId, optinalLists);


                }
            }


            list.add(menuLists);
            list.add(followPoductId);
            list.add(productDetailsBean);
            list.add(selectedBean);

        } else {
            // No SKUs: only the details entity is returned, and callers reading slots 0, 1 or 3
            // get null.
            list.add(null);
            list.add(null);
            list.add(productDetailsBean);
            list.add(null);
        }
        return list;

    }


    /**
     * Posts the product number and type to the selection API with a loading indicator that has no
     * background. A "200" status has its JSON result parsed into HotDataEntity; any other status
     * is reported as error code 3 with the server message and no throwable.
     */
    public void getHotData(Activity mActivity, String proNo, String proType, final LeMallTVSDKNetCallBack hotDataCallBack) {

        RequestHotData hotData = new RequestHotData();
        hotData.setProNo(proNo);
        hotData.setProType(proType);

        LeMallSelectionAPI leMallProductAPI = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallSelectionAPI.class);
        Call<ResponseBody> responseBodyCall = leMallProductAPI.getHotData(hotData);

        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(mActivity), responseBodyCall, new LeMallTVSDKNetCallBack<ResultModel>() {


            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
                hotDataCallBack.onFailure(errorCode, errorMessage, throwable);

            }

            @Override
            public void onSuccess(ResultModel o) {
                if (o.status.equals("200")) {
                    JSONObject jsonObject = (JSONObject) o.result;

                    HotDataEntity productDetailsEntity = JSON.parseObject(jsonObject.toString(), HotDataEntity.class); //数据转换
                    hotDataCallBack.onSuccess(productDetailsEntity);
                } else {
                    hotDataCallBack.onFailure(3, o.message, null);
                }

            }
        });
    }

    /**
     * Builds the product-number string from a getSkuList result and forwards it to the other
     * overload as proNo, with isClick as the type. "1" sends spuNo^skuNo; "2", "4" and "8" send
     * proNo^skuNo then the selected follow SKUs, and the type becomes "2". E.g. proNo P, chosen S,
     * follows F1 and F2 give "P^S^F1,F2". Other values send an empty string with the type
     * unchanged.
     */
    public void getHotData(Activity mActivity, String isClick, List list, final LeMallTVSDKNetCallBack hotDataCallBack) {


        ProductDetailsEntity productEntity = (ProductDetailsEntity) list.get(2);
        ProductDetailsEntity.SkuListBean skuEntity = (ProductDetailsEntity.SkuListBean) list.get(3);
        List<SelectionMenuEntity> menuLists = (List<SelectionMenuEntity>) list.get(0);
        Map<String, List<SelectionMenuEntity>> followPoductId = (Map<String, List<SelectionMenuEntity>>) list.get(1);

        String retulst = "";
        switch (isClick) {
            case "1":
                retulst = skuEntity.getSpuNo() + "^" + skuEntity.getSkuNo();
                break;

            case "2":
            case "4":
            case "8":

                String proNo = productEntity.getProNo();
                String skuNo = skuEntity.getSkuNo();
                List<String> tempStr = getFollowPoductId(menuLists, followPoductId);
                // remove(Object) drops one occurrence of the chosen SKU if getFollowPoductId
                // returned it; other selected main SKUs stay.
                tempStr.remove(skuNo);


                StringBuilder temp = new StringBuilder();
                temp.append(proNo + "^" + skuNo);
                if (!ListUtils.isEmpty(tempStr)) {
                    String begin = "";
                    for (int i = 0; i < tempStr.size(); i++) {
                        String tempSkuNo = tempStr.get(i);
                        if (!TextUtils.isEmpty(tempSkuNo)) {
                            // The first follow SKU is joined by "^", the rest by commas;
                            // getFollowPoductId skips empty SKU numbers, so index 0 is a real
                            // entry.
                            if (i == 0) {
                                begin = "^";
                            } else {
                                begin = ",";
                            }
                            temp.append(begin + tempSkuNo);
                        }
                    }
                }
                retulst = temp.toString();

                isClick = "2";
                break;

        }
        getHotData(mActivity, retulst, isClick, hotDataCallBack);

    }

    /**
     * @return 获取spuNo, skuNo列表
     */
    public String getPids(String order, List list) {
        // Order "2", "4" or "8" yields proNo, the chosen skuNo and every selected follow SKU
        // joined by underscores, e.g. "P_S_F1_F2"; "1" and any other order yield an empty string.
        String pids = "";


        ProductDetailsEntity productEntity = (ProductDetailsEntity) list.get(2);
        ProductDetailsEntity.SkuListBean skuEntity = (ProductDetailsEntity.SkuListBean) list.get(3);
        List<SelectionMenuEntity> menuLists = (List<SelectionMenuEntity>) list.get(0);
        Map<String, List<SelectionMenuEntity>> followPoductId = (Map<String, List<SelectionMenuEntity>>) list.get(1);

        switch (order) {
            case "1":
                pids = "";
                break;

            case "2":
            case "4":
            case "8":

                String proNo = productEntity.getProNo();
                String skuNo = skuEntity.getSkuNo();
                List<String> tempStr = getFollowPoductId(menuLists, followPoductId);
                tempStr.remove(skuNo);


                StringBuilder temp = new StringBuilder();
                temp.append(proNo + "_" + skuNo);
                if (!ListUtils.isEmpty(tempStr)) {
                    for (int i = 0; i < tempStr.size(); i++) {
                        String tempSkuNo = tempStr.get(i);
                        if (!TextUtils.isEmpty(tempSkuNo)) {
                            temp.append("_" + tempSkuNo);
                        }
                    }
                }
                pids = temp.toString();
                break;
        }


        return pids;
    }


    /**
     * @return 获取skuNo列表
     */
    public String getActPids(String order, List list) {
        // Same as getPids but without the product number, e.g. "S_F1_F2"; orders other than "2",
        // "4" and "8" give an empty string.
        String pids = "";


        ProductDetailsEntity productEntity = (ProductDetailsEntity) list.get(2);
        ProductDetailsEntity.SkuListBean skuEntity = (ProductDetailsEntity.SkuListBean) list.get(3);
        List<SelectionMenuEntity> menuLists = (List<SelectionMenuEntity>) list.get(0);
        Map<String, List<SelectionMenuEntity>> followPoductId = (Map<String, List<SelectionMenuEntity>>) list.get(1);

        switch (order) {
            case "1":
                pids = "";
                break;

            case "2":
            case "4":
            case "8":

                String skuNo = skuEntity.getSkuNo();
                List<String> tempStr = getFollowPoductId(menuLists, followPoductId);
                tempStr.remove(skuNo);


                StringBuilder temp = new StringBuilder();
                temp.append(skuNo);
                if (!ListUtils.isEmpty(tempStr)) {
                    for (int i = 0; i < tempStr.size(); i++) {
                        String tempSkuNo = tempStr.get(i);
                        if (!TextUtils.isEmpty(tempSkuNo)) {
                            temp.append("_" + tempSkuNo);
                        }
                    }
                }
                pids = temp.toString();
                break;
        }


        return pids;
    }

    /**
     * 参考  getPids 此方法主要拼凑购买时候需要用到的actpis 信息
     */
    public String getActPids(List list) {

        // Builds the same underscore-joined string as the order-based overload without checking
        // any order, so the chosen skuNo always leads it.
        String pids = "";


        ProductDetailsEntity productEntity = (ProductDetailsEntity) list.get(2);
        ProductDetailsEntity.SkuListBean skuEntity = (ProductDetailsEntity.SkuListBean) list.get(3);
        List<SelectionMenuEntity> menuLists = (List<SelectionMenuEntity>) list.get(0);
        Map<String, List<SelectionMenuEntity>> followPoductId = (Map<String, List<SelectionMenuEntity>>) list.get(1);

        String skuNo = skuEntity.getSkuNo();
        StringBuilder temp = new StringBuilder();
        temp.append(skuNo);
        List<String> tempStr = getFollowPoductId(menuLists, followPoductId);
        tempStr.remove(skuNo);
        if (!ListUtils.isEmpty(tempStr)) {
            for (int i = 0; i < tempStr.size(); i++) {
                String tempSkuNo = tempStr.get(i);
                if (!TextUtils.isEmpty(tempSkuNo)) {
                    temp.append("_" + tempSkuNo);
                }
            }
        }
        pids = temp.toString();


        return pids;


    }

    /**
     * Collects SKU numbers of entries whose status is SELECTED ("1"), in menu order. The SPU menu,
     * keyed by the title's id, also contributes the selected main SKU, which is why callers remove
     * skuNo. A null status counts as not selected.
     */
    public List<String> getFollowPoductId(List<SelectionMenuEntity> menuLists, Map<String, List<SelectionMenuEntity>> followMap) {

        List<String> followPoductId = new ArrayList<>();
        // Rows are walked in menuLists order, so the title row's SKU options come before the
        // follow groups.
        for (SelectionMenuEntity bean : menuLists) {
            List<SelectionMenuEntity> temp = followMap.get(bean.getId());
            if (!ListUtils.isEmpty(temp)) {
                for (SelectionMenuEntity tempBean : temp) {
                    if (SELECTED.equals(tempBean.getStatus()) && !TextUtils.isEmpty(tempBean.getSkuNo())) {
                        followPoductId.add(tempBean.getSkuNo());
                    }
                }
            }
        }
        return followPoductId;

    }


    public ProductDetailsEntity.SkuListBean getDefaultSku(List list) {

        ProductDetailsEntity.SkuListBean skuEntity = null;
        // Only a four-slot list yields slot 3; any other size gives null, as does the empty-SKU
        // result of getSkuList.
        if (!ListUtils.isEmpty(list) && list.size() == 4) {
            skuEntity = (ProductDetailsEntity.SkuListBean) list.get(3);
        }

        return skuEntity;
    }

    /**
     * Returns the chosen SKU's image list, or null when there is no chosen SKU.
     */
    public List<String> getDefalutSkuImglist(List list) {

        List<String> list1 = null;

        ProductDetailsEntity.SkuListBean skuEntity = getDefaultSku(list);
        if (null != skuEntity) {
            list1 = skuEntity.getImgList();
        }
        return list1;
    }


    /**
     * Requests product details with no loading indicator shown, using the constructor's activity.
     * A "200" result is parsed into ProductDetailsEntity, the type getSkuList takes; other
     * statuses report error code 3 with the server message.
     */
    public void getProductDetail(final RequestProductDetail requestProductDetail, final LeMallTVSDKNetCallBack callBack) {


        final LeMallProductAPI leMallProductAPI = LeMallTVHttpClient.getLeMallTVHttpClient(true, LeMallProductAPI.class);
        Call<ResponseBody> responseBodyCall = leMallProductAPI.getProDetails(requestProductDetail);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNotShowParam(mActivity), responseBodyCall, new LeMallTVSDKNetCallBack<ResultModel>() {


            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable throwable) {
                callBack.onFailure(errorCode, errorMessage, throwable);

            }

            @Override
            public void onSuccess(ResultModel o) {
                if (o.status.equals("200")) {
                    JSONObject jsonObject = (JSONObject) o.result;

                    //数据转换
                    ProductDetailsEntity productDetailsEntity = JSON.parseObject(jsonObject.toString(), ProductDetailsEntity.class);
                    callBack.onSuccess(productDetailsEntity);
                } else {
                    callBack.onFailure(3, o.message, null);
                }

            }
        });

    }
}
