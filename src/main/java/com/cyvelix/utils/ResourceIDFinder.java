/*
 * Resolves Android resource IDs and values by name through Resources.getIdentifier, using a
 * package name and Resources captured once by init. Every lookup first checks that this shared
 * static state is set and returns 0, an empty string or an empty array when it is not.
 * getResourceId instead reflects over the nested classes of the app's generated R class, and the
 * styleable helpers cast its result to an int or an int array.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 主要用来通过资源名称获取指定的资源ID
 */
public class ResourceIDFinder {
    /**
     * 应用包名及资源
     */
    private static String packageName;
    /**
     * Stays null until init receives a non-null context; each lookup checks it before use.
     */
    private static Resources resources;

    /**
     * Each constant is the resource type name passed to getIdentifier, so it must match the res
     * directory or values tag exactly.
     */
    private final static String drawable = "drawable";
    private final static String layout = "layout";
    private final static String anim = "anim";
    private final static String animator = "animator";
    private final static String attr = "attr";
    private final static String color = "color";
    private final static String dimen = "dimen";
    private final static String id = "id";
    private final static String raw = "raw";
    private final static String string = "string";
    private final static String style = "style";
    private final static String styleable = "styleable";
    private final static String xml = "xml";
    private final static String interpolator = "interpolator";
    private final static String menu = "menu";
    private final static String mipmap = "mipmap";
    private final static String array = "array";
    private final static String bool = "bool";
    /**
     * Both this constant and integerArray hold "array", so getResArrayID, getResStringArrayID and
     * getResIntArrayID resolve the same names to the same IDs.
     */
    private final static String stringArray = "array";
    private final static String integerArray = "array";
    private final static String integer = "integer";

    /**
     * 首先需要初始化上下文,初始化后才能使用其他方法
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // A null context leaves any earlier package name and Resources unchanged.
        if (context != null) {
            // Both values are read from the application context rather than from the passed
            // component.
            packageName = context.getApplicationContext().getPackageName();
            resources = context.getApplicationContext().getResources();
        }
    }

    /**
     * 判断是否初始化
     *
     * @return true为未初始化
     */
    public static boolean isObjNull() {
        // This is the exact negation of isNotEmpty, exposed publicly so callers can check state
        // before calling the lookups.
        return TextUtils.isEmpty(packageName) || resources == null;
    }

    /**
     * 获取drawable文件夹下指定图片资源ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResDrawableID(String resName) {
        // getIdentifier returns 0 when no resource has this name, so 0 means either "not
        // initialised" or "not found".
        return isNotEmpty() ? resources.getIdentifier(resName, drawable, packageName) : 0;
    }

    /**
     * 获取layout文件夹下指定layout布局ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResLayoutID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, layout, packageName) : 0;
    }

    /**
     * 获取anim文件夹中的指定动画资源ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResAnimID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, anim, packageName) : 0;
    }

    /**
     * 获取animator文件夹中的指定动画资源ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResAnimatorID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, animator, packageName) : 0;
    }

    /**
     * 获取values文件夹下指定attrs.xml中自定义参数attr的指定名称 字段ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResAttrID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, attr, packageName) : 0;
    }

    /**
     * 获取颜色资源ID，一般主app中是获取的colors文件夹下的指定颜色资源ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResColorID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, color, packageName) : 0;
    }

    /**
     * 获取values/dimens.xml中指定大小字段ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResDimenID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, dimen, packageName) : 0;
    }

    /**
     * 获取指定的id字段,主要是ids.xml中的字段以及layout中定义的id字段,使用ids.xml中定义的id可解决一些id冲突问题
     *
     * @param resName layout中的字段内
     * @return 指定资源ID
     */
    public static int getResIdID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, id, packageName) : 0;
    }

    /**
     * 获取指定raw资源ID
     *
     * @param resName 指定资源名称
     * @return 指定raw资源
     */
    public static int getResRawID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, raw, packageName) : 0;
    }

    /**
     * 获取values/strings.xml中指定字符串字段ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResStringID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, string, packageName) : 0;
    }

    /**
     * 获取values/style.xml中指定style的ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResStyleID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, style, packageName) : 0;
    }

    /**
     * 获取values/attr.xml中定义的styleable的指定资源ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResStyleableID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, styleable, packageName) : 0;
    }

    /**
     * 获取xml文件夹下的指定xml资源ID
     *
     * @param resName 指定资源名称
     * @return 资源ID
     */
    public static int getResXmlID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, xml, packageName) : 0;
    }

    /**
     * Same pattern as the documented lookups: returns 0 before init or when the name is missing.
     */
    public static int getResInterpolatorID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, interpolator, packageName) : 0;
    }

    public static int getResMenuID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, menu, packageName) : 0;
    }

    public static int getResMipmapID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, mipmap, packageName) : 0;
    }

    /**
     * Resolves any values array, whether typed or not, under the shared "array" type.
     */
    public static int getResArrayID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, array, packageName) : 0;
    }

    public static int getResBoolID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, bool, packageName) : 0;
    }

    /**
     * The result is identical to getResArrayID for the same name.
     */
    public static int getResStringArrayID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, stringArray, packageName) : 0;
    }

    /**
     * 获取指定字符串
     *
     * @param resName 指定资源名称
     * @return 字符串，注意返回为空字符串，而不是null
     */
    public static String getString(String resName) {
        int id = getResStringID(resName);
        // The id > 0 check skips resources.getString when the lookup failed, so a missing name
        // such as "nope" gives 0 and then "".
        return isNotEmpty() && id > 0 ? resources.getString(id) : "";
    }

    /**
     * 获取整型资源ID，注意是指在res/values下<integer>标签中定义的内容,否则无法获取
     *
     * @param resName 指定int的资源命名,注意是指在<integer>中定义的
     * @return 资源ID
     */
    public static int getResIntID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, integer, packageName) : 0;
    }

    public static int getResIntArrayID(String resName) {
        return isNotEmpty() ? resources.getIdentifier(resName, integerArray, packageName) : 0;
    }

    public static int getInt(String resName) {
        int id = getResIntID(resName);
        // Returns 0 both when the name is missing and when the integer resource itself is 0, so
        // callers cannot tell these apart.
        return isNotEmpty() && id > 0 ? resources.getInteger(id) : 0;
    }

    public static int[] getIntArray(String resName) {
        int id = getResIntArrayID(resName);
        // A failed lookup yields a new zero-length array rather than null.
        return isNotEmpty() && id > 0 ? resources.getIntArray(id) : new int[0];
    }

    /**
     * convert dip to pixels
     */
    public static int dipToPixels(int dip) {
        if (isNotEmpty()) {
            // Density is the pixels-per-dip factor of the current display, for example 1.5 or 2.0.
            final float SCALE = resources.getDisplayMetrics().density;
            float valueDips = dip;
            // Adding 0.5 before the int cast rounds to nearest for non-negative input: 3 dip at
            // density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
            return (int) (valueDips * SCALE + 0.5f);
        }
        return 0;
    }

    public static int getAppIcon() {
        // Returns 0 when no drawable with this name exists.
        return getResDrawableID("uz_icon");
    }

    public static String getAppName() {
        return getString("app_name");
    }

    /**
     * 通过反射，获取包含资源文件中指定的变量名称的id
     *
     * @param variableName 某个资源的id变量名称
     * @param resourceName R文件中的内部类的名称
     * @return 字段的值，找不到时为null
     */
    public static Object getResourceId(String variableName, String resourceName) {
        // When init has not run, packageName is null and this becomes "null.R", so Class.forName
        // throws, the catch logs it, and the method returns null.
        String rclassName = packageName + ".R";
        try {
            Class rClass = Class.forName(rclassName);
            Class[] classes = rClass.getClasses();
            Class desiredClass = null;
            for (int i = 0; i < classes.length; ++i) {
                // Matches the nested class by simple name, such as "styleable" or "string"; the
                // first match wins.
                if (classes[i].getSimpleName().equals(resourceName)) {
                    desiredClass = classes[i];
                    break;
                }
            }
            if (desiredClass != null) {
                Field[] fields = desiredClass.getFields();
                for (int i = 0; i < fields.length; ++i) {
                    Field field = fields[i];
                    String name = field.getName();
                    if (name.equals(variableName)) {
                        // R fields are static, so Field.get ignores its argument and returns the
                        // boxed value, such as an Integer for an int field or the int[] itself for
                        // an array field.
                        return field.get(name);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure is only printed, and control falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用来获取app中styleable标签中定义的变量id，一般用来获取可指定多个值的资源id
     *
     * @param name 变量名称
     * @return 资源ID
     */
    public static int getStyleable(String name) {
        // Works only for int fields; if the lookup returns null, the cast passes, but unboxing to
        // int throws NullPointerException, and an int[] field makes the cast throw
        // ClassCastException.
        return (Integer) getResourceId(name, "styleable");
    }

    /**
     * 用来获取app中styleable标签中定义的变量id，一般用来获取可指定多个值的资源id
     *
     * @param name 变量名称
     * @return 资源ID数组
     */
    public static int[] getStyleableArray(String name) {
        // Suits styleable array fields; a null result is returned as null, while an int field
        // makes the cast throw ClassCastException.
        return (int[]) getResourceId(name, "styleable");
    }

    /**
     * 判断这个类是否已被初始化,如果没有初始化调用其方法可能会导致异常
     *
     * @return true为已初始化
     */
    private static boolean isNotEmpty() {
        // Every getIdentifier-based lookup above calls this before touching resources, so they
        // return defaults instead of throwing when init has not run.
        return resources != null && !TextUtils.isEmpty(packageName);
    }
}
