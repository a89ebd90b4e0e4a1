/*
 * Parsed reply of the login request: status, message and error code, the tv_token and sso_tk
 * strings, and the user's profile in bean. Equality rests on uid alone: UserBean.equals defers to
 * InfoBean.equals, which compares uid strings, so two replies for the same uid are equal even when
 * their tokens differ. ListComplexObject wraps a list of these beans.
 */
package com.letv.loginsdk.bean;

import java.util.ArrayList;

public class UserBean implements LetvBaseBean {

    public InfoBean bean;
    public String action;
    public String responseType;
    public int status;
    public String errorCode;
    public String message;
    public String tv_token;
    public String sso_tk;

    @Override
    public boolean equals(Object obj) {
        UserBean bean = (UserBean) obj;
        return this.bean.equals (bean.bean);
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "bean=" + bean +
                ", action='" + action + '\'' +
                ", responseType='" + responseType + '\'' +
                ", status='" + status + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", tv_token='" + tv_token + '\'' +
                ", sso_tk='" + sso_tk + '\'' +
                '}';
    }

    /**
     * Since ArrayList.contains and indexOf use equals, lookups in users match entries by uid.
     */
    public static class ListComplexObject implements LetvBaseBean{
        public ArrayList<UserBean> users;
    }

    public static class InfoBean implements LetvBaseBean {

        public String uid;
        public String username;
        public String status;
        public String nickname;
        public String email;
        public String mobile;
        public String picture;
        /**
         * Declared as Object rather than String, so toString prints this and name without the
         * quotes used for the other fields.
         */
        public Object lastModifyPwdTime;
        public String gender;
        public Object name;
        public String registTime;
        public String registIp;
        public String registService;
        public String isIdentify;
        public String registCountry;

        @Override
        public boolean equals(Object obj) {
            InfoBean bean = (InfoBean) obj;
            return uid.equals(bean.uid);
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    ", status='" + status + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", email='" + email + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", picture='" + picture + '\'' +
                    ", lastModifyPwdTime=" + lastModifyPwdTime +
                    ", gender='" + gender + '\'' +
                    ", name=" + name +
                    ", registTime='" + registTime + '\'' +
                    ", registIp='" + registIp + '\'' +
                    ", registService='" + registService + '\'' +
                    ", isIdentify='" + isIdentify + '\'' +
                    ", registCountry='" + registCountry + '\'' +
                    '}';
        }


    }
}
