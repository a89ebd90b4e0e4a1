/*
 * Looks up resource IDs by type and name in the host application's package; styleable IDs and
 * arrays are instead read by reflection from the app's generated R class.
 */
package com.letv.lepaysdk.util;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtils {


    /**
     * getIdentifier searches context.getPackageName(), so resources must be in the host app's
     * package, and an unknown name yields 0. The other get*Id methods follow the same pattern for
     * their resource types.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Loads "<package>.R", finds the nested class whose simple name matches innerClassName, and
     * returns its static field named name. The inner break stops at the first matching field, and
     * the outer break stops after the matching class whether or not the field was found. No match,
     * or any exception, gives null.
     */
    private static Object getRField(Context context, String name, String innerClassName) {
        Object obj = null;

        String classPath = context.getPackageName() + ".R";
        Class r;
        try {
            r = Class.forName(classPath);
            Class[] clazzs = r.getClasses();
            for (Class clz : clazzs) {
                if (clz.getSimpleName().equals(innerClassName)) {
                    Field[] fields = clz.getFields();
                    for (Field field : fields) {
                        if (field.getName().equals(name)) {
                            obj = field.get(null);
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getDimenId(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int getStyleableId(Context context, String name) {
        // Unboxing the result throws NullPointerException when the field is missing, and the cast
        // throws ClassCastException if the name refers to an array.
        return (Integer) getRField(context, name, "styleable");

    }

    public static int[] getStyleableArray(Context context, String name) {

        return (int[]) getRField(context, name, "styleable");

    }

    public static int getRawId(Context context, String name) {
        return context.getResources()
                .getIdentifier(name, "raw", context.getPackageName());

    }

}
