/*
 * Holds one logged-in user's account data: login and display names, uid, token, VIP and service
 * state, points, expiry, avatar, device binding and roles. It converts to and from JSON with
 * fastjson, and LoginCore fills it from the account provider row. The uid getter adds a "2" prefix
 * that callers and equals see, while the field keeps the raw value.
 */
package com.le.lemall.tvsdk.login;

import com.alibaba.fastjson.JSON;
import com.letv.loginsdk.bean.UserBean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1811998838621242836L;

    /**
     * 当前是否已经绑定了其他设备
     */
    public static final int IS_BIND_OTHER_DEVICE = 1;
    /**
     * 当前是否没有绑定其他设备
     */
    public static final int UN_BIND_OTHER_DEVICE = 2;

    /**
     * Starts at -1 until set; isvip below starts the same way.
     */
    private int loginStatus = -1; // 登录状态
    private int serviceStatus; // 服务状态
    private int isvip = -1; // 是否为VIP
    private int vipStatus = 0; // VIP状态
    /**
     * username, uid, loginTime and validDate start as empty strings, so a fresh object can go
     * through equals and isAccountChanged, which call String.equals on these fields.
     */
    private String username = ""; // 用户名
    private String loginName; // 用户登录的账号
    private String displayName; // 用户昵称
    private String uid = ""; // 用户ID
    private String password; // 密码
    private String loginTime = ""; // 登录时间
    private String token; // 用户令牌
    private UserBean userBean;
    private String packageType; // 套餐类型
    private String validDate = ""; // 会员过期时间

    private int letvPoint = 0; // 点数
    
    private String picture; // 用户头像
    
    /**
     * Defaults to 0 until set, which is neither IS_BIND_OTHER_DEVICE nor UN_BIND_OTHER_DEVICE.
     */
    private int hasBindOtherDevice;//是否绑定了其他设备
    
    private int operationType = 0;

    private List<RoleInfo> roleList;

    /**
     * Returns null for a null or empty string without parsing; otherwise fastjson builds the
     * object from the JSON fields.
     */
    public static UserInfo parseJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JSON.parseObject(json, UserInfo.class);
    }

    /**
     * Object.clone makes a shallow copy, so roleList and userBean are the same references in the
     * copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when loginStatus, the prefixed uid, loginTime, letvPoint and
        // validDate all match. Other fields, such as token or isvip, are ignored.
        if (this == o)
            return true;

        if (null == o || !(o instanceof UserInfo))
            return false;

        UserInfo tmp = (UserInfo) o;
        if (getLoginStatus() != tmp.getLoginStatus() || !getUid().equals(tmp.getUid())
                || !getLoginTime().equals(tmp.getLoginTime()) || getLetvPoint() != tmp.getLetvPoint()
                || !getValidDate().equals(tmp.getValidDate()))
            return false;

        return true;
    }

    /**
     * fastjson reads the getters, so the uid written into the JSON is the prefixed form from
     * getUid.
     */
    public String generateJson() {
        return JSON.toJSONString(this);
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getHasBindOtherDevice() {
        return hasBindOtherDevice;
    }

    public int getIsvip() {
        return isvip;
    }

    public int getLetvPoint() {
        return letvPoint;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPassword() {
        return password;
    }

    public String getPicture() {
        return picture;
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public String getToken() {
        return token;
    }

    /**
     * Prepends "2" to the raw uid: setUid("123") gives "2123", and the default empty uid gives
     * "2", so the result is never empty.
     */
    public String getUid() {
        return "2" + uid;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public String getUsername() {
        return username;
    }

    public String getValidDate() {
        return validDate;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    // 判断VIP、有效期或点数是否变化
    public boolean isAccountChanged(UserInfo userInfo) {
        // True only for a non-null argument whose isvip, validDate or letvPoint differs. For
        // example, two VIP users with points 5 and 8 give true, while a different token alone
        // gives false.
        return userInfo != null && (getIsvip() != userInfo.getIsvip() || !getValidDate().equals(userInfo.getValidDate())
                || getLetvPoint() != userInfo.getLetvPoint());
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHasBindOtherDevice(int hasBindOtherDevice) {
        this.hasBindOtherDevice = hasBindOtherDevice;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setLetvPoint(int letvPoint) {
        this.letvPoint = letvPoint;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRoleList(List<RoleInfo> roleList) {
        this.roleList = roleList;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Prints the raw uid field, without the "2" prefix that getUid adds.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "loginStatus=" + loginStatus +
                ", serviceStatus=" + serviceStatus +
                ", isvip=" + isvip +
                ", vipStatus=" + vipStatus +
                ", username='" + username + '\'' +
                ", loginName='" + loginName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", uid='" + uid + '\'' +
                ", password='" + password + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", token='" + token + '\'' +
                ", userBean=" + userBean +
                ", packageType='" + packageType + '\'' +
                ", validDate='" + validDate + '\'' +
                ", letvPoint=" + letvPoint +
                ", picture='" + picture + '\'' +
                ", hasBindOtherDevice=" + hasBindOtherDevice +
                ", operationType=" + operationType +
                ", roleList=" + roleList +
                '}';
    }
}
