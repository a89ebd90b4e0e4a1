/*
 * Keeps the current login user and a list of cached users in one SharedPreferences file. Each
 * object is written as a Gson JSON string under a fixed key and parsed back on read. A single
 * instance is created by the first getComplexPreferences call and shared afterwards, together with
 * its one Editor. putObject only stages a write, and nothing reaches storage until commit runs,
 * which putLoginUser and putUser both do themselves.
 */
package com.letv.loginsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.letv.loginsdk.bean.UserBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PreferencesManager {
    private static PreferencesManager complexPreferences;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;
    private static Gson GSON = new Gson();

    Type typeOfObject = new TypeToken<Object>() {
    }.getType();

    private PreferencesManager(Context context, String namePreferences, int mode) {
        // A null or empty name falls back to "complex_preferences", so the no-name overload always
        // uses that file.
        if (namePreferences == null || namePreferences.equals("")) {
            namePreferences = "complex_preferences";
        }
        this.context = context;
        preferences = context.getSharedPreferences(namePreferences, mode);
        editor = preferences.edit();
    }

    public static PreferencesManager getComplexPreferences(Context context) {
        return getComplexPreferences(context, null, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both create the instance. Once it exists, any context,
     * name and mode passed later are ignored, so the first caller decides which file is used.
     */
    public static synchronized PreferencesManager getComplexPreferences(Context context, String namePreferences, int mode) {
        if (complexPreferences == null) {
            complexPreferences = new PreferencesManager(context, namePreferences, mode);
        }
        return complexPreferences;
    }

    public void commit() {
        editor.commit();
    }

    /**
     * Never returns null, because a missing entry yields an empty UserBean.
     */
    public UserBean getLoginUser() {
        UserBean user = getObject("LOGIN_CUR_USER", UserBean.class);
        return user == null ? new UserBean() : user;
    }

    /**
     * Returns null when the key is absent. Stored JSON that Gson cannot turn into clazz is
     * rethrown as an IllegalArgumentException naming the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String gson = preferences.getString(key, null);
        T result = null;
        if (gson != null) {
            try {
                result = GSON.fromJson(gson, clazz);
            } catch (Exception e) {
                throw new IllegalArgumentException("Object storaged with key "
                        + key + " is instanceof other class");
            }
        }
        return result;
    }

    public ArrayList<UserBean> getUsers() {
        UserBean.ListComplexObject obj = getObject("USERS",
                UserBean.ListComplexObject.class);
        if (obj == null) {
            obj = new UserBean.ListComplexObject();
            if (obj.users == null) {
                obj.users = new ArrayList<>();
            }
        }

        return obj.users;
    }

    public void putLoginUser(UserBean bean) {
        putObject("LOGIN_CUR_USER", bean == null ? new UserBean() : bean);
        commit();
    }

    public void putObject(String key, Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        if (key == null || key.equals("")) {
            throw new IllegalArgumentException("key is empty or null");
        }

        editor.putString(key, GSON.toJson(object));
    }

    /**
     * Replaces the whole stored list with users and commits straight away.
     */
    public void putUser(ArrayList<UserBean> users) {
        UserBean.ListComplexObject obj = new UserBean.ListComplexObject();
        obj.users = users;
        putObject("USERS", obj);
        commit();
    }
}
