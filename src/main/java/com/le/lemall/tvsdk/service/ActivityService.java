/*
 * Requests rush information for an activity id and turns the server's result object into a
 * RushInfoEntity for the caller's listener. Two helpers then take the SKU list of the first rush
 * entry: one returns SKUs only when something is still for sale, the other returns every SKU. Both
 * sort with ActivitySkuSoldoutCompartor. A status other than STATUS_OK reaches the listener as
 * failure code 3 with the server message.
 */
package com.le.lemall.tvsdk.service;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.RushInfoEntity;
import com.le.lemall.tvsdk.entity.request.RequestRushInfo;
import com.le.lemall.tvsdk.http.LeMallTVHttpClient;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.http.netapi.LeMallSelectionAPI;
import com.le.lemall.tvsdk.utils.ActivitySkuSoldoutCompartor;
import com.le.lemall.tvsdk.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ActivityService extends BaseService {

    private Activity mActivity;

    public ActivityService(Activity activity) {
        mActivity = activity;
    }

    /**
     * Uses the activity argument, not mActivity, for the no-background loading parameter;
     * activityID is sent as the rushIds field.
     */
    public void getRushInfo(Activity activity, String activityID,String isStock,final LeMallTVSDKNetCallBack listener) {
        RequestRushInfo requestRushInfo = new RequestRushInfo();
        requestRushInfo.setRushIds(activityID);
        requestRushInfo.setIsStock(isStock);
        Call<ResponseBody> call = LeMallTVHttpClient.getLeMallTVHttpClient(true,LeMallSelectionAPI.class)
                .getRushInfo(requestRushInfo);
        LeMallTVHttpClient.requestLeMallTVSDkServer(LoadingParam.getNoBackgroundParam(activity),call,new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int errorCode, String msg, Throwable e) {
                listener.onFailure(errorCode,msg,e);
            }

            @Override
            public void onSuccess(ResultModel response) {
                if (response.status.equals(STATUS_OK)) {
                    JSONObject json = (JSONObject) response.result;
                    RushInfoEntity codeEntity = JSON.parseObject(json.toString(), RushInfoEntity.class);
                    listener.onSuccess(codeEntity);
                } else {
                    // No Throwable is passed here, so a listener reading e gets null for
                    // server-side rejections.
                    listener.onFailure(3,response.message,null);
                }
            }
        });
    }

    /**
     * Returns null for a null entity or an empty rush list; otherwise returns a list that is
     * non-empty only if the first rush has isSoldOut "0", a non-empty SKU list and at least one
     * SKU with isSoldOut "0". Example: SKUs flagged "1","0" give both SKUs, sorted; "1","1" give
     * an empty list.
     */
    public List<RushInfoEntity.SkuListBean> getUsefulActSkuList(RushInfoEntity entity) {
        List<RushInfoEntity.SkuListBean> list = null;
        // Stays true when the rush itself is sold out or has no SKUs, which also empties the list
        // below.
        boolean allsoldFlag= true;
        if (entity != null && !ListUtils.isEmpty(entity.getRushList())) {
            RushInfoEntity.RushListBean rushListBean = entity.getRushList().get(0);
            list = new ArrayList<>();
            if("0".equals(rushListBean.getIsSoldOut())&&!ListUtils.isEmpty(rushListBean.getSkuList())){
                for (RushInfoEntity.SkuListBean skuListBean : rushListBean.getSkuList()) {
                    if("0".equals(skuListBean.getIsSoldOut())){
                        allsoldFlag = false;
                    }
                    list.add(skuListBean);
                }
                ActivitySkuSoldoutCompartor compartor = new ActivitySkuSoldoutCompartor();
                Collections.sort(list,compartor);
            }
        }
        if(list!=null&&allsoldFlag){
            list.clear();
        }
        return list;
    }
    /**
     * Returns null for a null entity or empty rush list; otherwise returns the first rush's
     * getSkuList as is, which may be null or empty, after sorting it in place when non-empty, so
     * the entity's own list is reordered and sold-out SKUs are kept.
     */
    public List<RushInfoEntity.SkuListBean> getAllActSkuList(RushInfoEntity entity){
        List<RushInfoEntity.SkuListBean> list = null;
        if (entity != null && !ListUtils.isEmpty(entity.getRushList())) {
            RushInfoEntity.RushListBean rushListBean = entity.getRushList().get(0);
            if(!ListUtils.isEmpty(rushListBean.getSkuList())){
                ActivitySkuSoldoutCompartor compartor = new ActivitySkuSoldoutCompartor();
                Collections.sort(rushListBean.getSkuList(),compartor);
            }
            list=rushListBean.getSkuList();
        }
        return list;
    }
}
