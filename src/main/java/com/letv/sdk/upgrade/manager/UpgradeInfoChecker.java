/*
 * Asks the upgrade server whether a newer version exists for one UpgradeRequest and reports the
 * answer as an UpgradeInfo. checkUpgrade sends an UpgradeInfoRequest built from the app id,
 * package name and device parameters. On reply it either builds a full UpgradeInfo from the
 * returned UpgradeModel, mapping the server status string through a table built on first use, or
 * returns an UpgradeInfo carrying only the request id. The callback gets code 1000 with full info,
 * 1 when a 1000 reply carries no usable data, or the server's own code otherwise.
 */
package com.letv.sdk.upgrade.manager;

import com.letv.network.task.ResponseCallback;
import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.entity.UpgradeRequest;
import com.letv.sdk.upgrade.httpentity.CommonResponse;
import com.letv.sdk.upgrade.httpentity.UpgradeInfoRequest;
import com.letv.sdk.upgrade.httpentity.UpgradeModel;
import com.letv.sdk.upgrade.httpentity.UpgradeParameter;
import com.letv.sdk.upgrade.util.ApplicationHolder;
import com.letv.sdk.upgrade.util.Logger2;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 升级信息检查器
 */
class UpgradeInfoChecker implements UpgradeInfoSource {
    private final Logger2 logger;
    private final UpgradeRequest upgradeRequest;
    private final DeviceParameters devParameters;
    /**
     * Built on first use by mapStatus, not in the constructor.
     */
    private Map<String, Integer> statusMap;

    /**
     * 构造函数
     * @param upgradeRequest 升级请求
     * @param devParameters 设备参数
     */
    UpgradeInfoChecker(UpgradeRequest upgradeRequest, DeviceParameters devParameters) {
        this.logger = new Logger2(this.getClass().getSimpleName());
        this.upgradeRequest = upgradeRequest;
        this.devParameters = devParameters;
    }

    /**
     * 把从服务器获取的升级状态码映射为本地的升级状态值
     * @param statusCode 从服务器返回的升级状态码
     * @return 映射后的升级状态值，未知状态码返回0
     */
    private int mapStatus(String statusCode) {
        // Example: "6" maps to 3, while an unlisted string or null maps to 0.
        if(this.statusMap == null) {
            this.initStatusMap();
        }

        Integer status = this.statusMap.get(statusCode);
        return status == null?0:status.intValue();
    }

    /**
     * 构造UpgradeInfo对象，用于返回结果
     * @param model 从升级接口返回JSON数据反序列化而来
     * @param appId 应用id
     * @return UpgradeInfo对象
     */
    private UpgradeInfo buildUpgradeInfo(UpgradeModel model, String appId) {
        // The id comes from the request, not the server reply, so callers can match the result to
        // the request they sent.
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setId(this.upgradeRequest.getId());
        upgradeInfo.setApplicationName(appId);
        upgradeInfo.setDescription(model.getDescription());
        upgradeInfo.setMessage(model.getMessage());
        upgradeInfo.setPublishTime(model.getTimeStamp());
        upgradeInfo.setStatus(this.mapStatus(model.getStatus()));
        upgradeInfo.setVersionName(model.getVersionName());
        upgradeInfo.setVersionUrl(model.getVersionUrl());
        upgradeInfo.setMd5(model.getDstMd5());
        upgradeInfo.setTitle(model.getTitle());
        upgradeInfo.setConfirmText(model.getConfirmText());
        return upgradeInfo;
    }

    /**
     * 把对象的各个字段和字段值连接成字符串，方便调试和显示
     * @param object 需要获得对象字符串的对象
     * @param separator 各个字段之间的分隔符，分隔符后面会再加一个空格
     * @return 转换后的对象字符串
     */
    private String toDebugString(Object object, Character separator) {
        if(object == null) {
            return "null";
        } else {
            StringBuilder buffer = new StringBuilder();
            Class clazz = object.getClass();
            buffer.append(clazz.getSimpleName() + ": [");
            // getDeclaredFields returns only this class's own fields, not inherited ones, and
            // setAccessible lets private fields be read. Example: fields a=1 and b=null with ','
            // give "UpgradeModel: [a=1, b=null]".
            Field[] fields = clazz.getDeclaredFields();
            AccessibleObject.setAccessible(fields, true);
            boolean first = true;

            for(Field field : fields) {
                if(!first) {
                    buffer.append(separator).append(' ');
                } else {
                    first = false;
                }

                buffer.append(field.getName()).append("=");

                String fieldValueStr;
                try {
                    fieldValueStr = String.valueOf(field.get(object));
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is shown as ?, and the rest of the string is
                    // still built.
                    fieldValueStr = "?";
                    e.printStackTrace();
                }

                buffer.append(fieldValueStr);
            }

            buffer.append("]");
            return buffer.toString();
        }
    }

    /**
     * 初始化把服务器返回状态码映射为升级状态值的映射表
     */
    private void initStatusMap() {
        // Keys are the server's status strings; any code not listed here maps to 0 in mapStatus.
        this.statusMap = new HashMap(4);
        this.statusMap.put("5", Integer.valueOf(2));
        this.statusMap.put("6", Integer.valueOf(3));
        this.statusMap.put("7", Integer.valueOf(1));
        this.statusMap.put("8", Integer.valueOf(4));
    }

    /**
     * 返回一个只设置了id的升级信息对象
     * @return 只设置了id的升级信息对象
     */
    private UpgradeInfo emptyUpgradeInfo() {
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setId(this.upgradeRequest.getId());
        return upgradeInfo;
    }

    /**
     * 发起升级请求，检查是否需要升级并返回升级信息
     * @param callback 升级信息检查结果回调
     */
    @Override
    public void checkUpgrade(final UpgradeInfoSource.UpgradeInfoCallback callback) {
        final String appId = this.upgradeRequest.getAppId();
        (new UpgradeInfoRequest(ApplicationHolder.getContext(), new ResponseCallback() {
            public void onResult(int code, String message, String tag, Object object) {
                UpgradeInfoChecker.this.logger.debug("Upgrade interface callback, code: " + code);
                // 1000 is the success code; the reply object is then cast to CommonResponse and
                // its data to UpgradeModel.
                if(code == 1000) {
                    if(object == null) {
                        UpgradeInfoChecker.this.logger.debug("object is null in Upgrade interface callback");
                        // A success reply without data is reported with code 1 rather than 1000,
                        // so UpgradeManager treats it as a failure.
                        callback.onResult(1, UpgradeInfoChecker.this.emptyUpgradeInfo());
                    } else {
                        UpgradeModel upgradeModel = (UpgradeModel)((CommonResponse)object).getData();
                        if(upgradeModel == null) {
                            UpgradeInfoChecker.this.logger.debug("UpgradeModel is null in Upgrade interface callback");
                            callback.onResult(1, UpgradeInfoChecker.this.emptyUpgradeInfo());
                        } else {
                            UpgradeInfoChecker.this.logger.debug("Check upgrade result: " + UpgradeInfoChecker.this.toDebugString(upgradeModel, Character.valueOf(',')));
                            callback.onResult(code, UpgradeInfoChecker.this.buildUpgradeInfo(upgradeModel, appId));
                        }
                    }
                } else {
                    // Any other code is passed through unchanged with an UpgradeInfo that carries
                    // only the id.
                    callback.onResult(code, UpgradeInfoChecker.this.emptyUpgradeInfo());
                }

            }
        })).execute((new UpgradeParameter(appId, this.upgradeRequest.getPackageName(), this.devParameters)).combineParams(), false);
    }
}
