/*
 * Parcelable, cloneable description of a particle effect: sprite image, frame grid and size,
 * duration, position, speed, acceleration, rotation, color and how many particles are emitted at
 * once. The two static loadConfig methods build one from JSON text or from a JSON file in the
 * assets. Each requires every config key it reads and returns null on a JSON error. Parcel
 * transfer writes and reads the same nineteen fields in one fixed order, and setMagicBean copies
 * those same fields from another instance.
 */
package org.cynefen.lib.filter.gpu.magicfinger.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MagicBean implements Cloneable, Parcelable {

    private static final String TAG = "MagicBean";

    /**
     * Parcelable requires a static field with exactly this name to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<MagicBean> CREATOR = new MagicBeanCreator();

    protected int column;
    protected long duration;
    /**
     * icon图片路径
     */
    protected String iconPath;
    protected String imageName;
    protected String magicName;
    /**
     * Filled from the JSON key "raw", not "row".
     */
    protected int row;
    protected float rotation;
    protected float rotationSpeed;
    protected float speedX;
    protected float speedY;
    protected float accSpeedX;
    protected float accSpeedY;
    protected String type;
    protected int width;
    /**
     * x, y and color are never set by loadConfig. They come only from setters, setMagicBean or a
     * Parcel.
     */
    protected float x;
    protected float y;
    protected int color;
    protected int height;

    /**
     * 一次生成粒子的数量
     */
    private int particleCount = 1;

    public MagicBean() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Moving or adding a field in
     * one method without the other shifts every later value.
     */
    protected MagicBean(Parcel parcel) {
        this.iconPath = parcel.readString();
        this.imageName = parcel.readString();
        this.magicName = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.row = parcel.readInt();
        this.column = parcel.readInt();
        this.duration = parcel.readLong();
        this.x = parcel.readFloat();
        this.y = parcel.readFloat();
        this.speedX = parcel.readFloat();
        this.speedY = parcel.readFloat();
        this.accSpeedX = parcel.readFloat();
        this.accSpeedY = parcel.readFloat();
        this.rotation = parcel.readFloat();
        this.rotationSpeed = parcel.readFloat();
        this.color = parcel.readInt();
        this.particleCount = parcel.readInt();
        this.type = parcel.readString();
    }

    /**
     * 從Asset文件夾讀取文本文件
     *
     * @param context  Application Context中
     * @param fileName 完整文件的路径名
     * @return String:文件内容
     */
    public static String getStringFromAsset(Context context, String fileName) {

        // Returns null for an empty name or a null context. On an I/O error it returns the text
        // read so far, often an empty string. The read loop ends when read returns -1.
        if (TextUtils.isEmpty(fileName) || context == null) {
            return null;
        }

        StringBuilder content = new StringBuilder();
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            char[] charbuf = new char[1024];
            int len;
            InputStreamReader reader;
            reader = new InputStreamReader(is, "UTF-8");
            while ((len = reader.read(charbuf, 0, charbuf.length)) >= 0) {
                content.append(charbuf, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /**
     * 根据JSON配置文本和特效文件夹加载配置
     *
     * @param prefix 特效文件夹
     * @param json   JSON配置文本
     * @param type   特效滤镜类型
     * @return 特效滤镜配置
     */
    public static MagicBean loadConfig(Context context, String prefix, String json,
                                       String type) {

        // An empty prefix or json gives null before any parsing. The context argument is not read
        // here.
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(json)) {
            return null;
        }

        if (json == null) {
            return null;
        }

        MagicBean magicBean = null;
        try {
            // getString throws JSONException for a missing key, so every key below is required.
            // With org.json, numeric values are returned as text, so "width": 64 and "width": "64"
            // both parse. A value that is not a number makes parseInt or parseFloat throw
            // NumberFormatException, which this catch does not handle, so it reaches the caller.
            JSONObject jsonObject = new JSONObject(json);
            magicBean = new MagicBean();
            String jsonFile = jsonObject.getString("magicName");
            magicBean.setMagicName(jsonFile);
            String configType = jsonObject.getString("type");
            //如果没有指定type的话，会有特殊处理，自动获取配置文件内的type
            if (type == null) {
                magicBean.setType(configType);
            } else {
                magicBean.setType(type);
            }
            jsonFile = jsonObject.getString("iconName");
            // Plain concatenation: prefix "fx/" and iconName "i.png" give "fx/i.png", so prefix
            // needs its trailing separator.
            magicBean.setIconPath(prefix + jsonFile);

            jsonFile = jsonObject.getString("imageName");
            magicBean.setImageName(prefix + jsonFile);

            jsonFile = jsonObject.getString("width");
            magicBean.setWidth(Integer.parseInt(jsonFile));

            jsonFile = jsonObject.getString("height");
            magicBean.setHeight(Integer.parseInt(jsonFile));

            jsonFile = jsonObject.getString("raw");
            magicBean.setRow(Integer.parseInt(jsonFile));

            jsonFile = jsonObject.getString("column");
            magicBean.setColumn(Integer.parseInt(jsonFile));

            jsonFile = jsonObject.getString("duration");
            magicBean.setDuration(Long.parseLong(jsonFile));

            jsonFile = jsonObject.getString("speedX");
            magicBean.setSpeedX(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("speedY");
            magicBean.setSpeedY(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("accSpeedX");
            magicBean.setAccSpeedX(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("accSpeedY");
            magicBean.setAccSpeedY(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("rotation");
            magicBean.setRotation(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("rotationSpeed");
            magicBean.setRotationSpeed(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("particleCount");//一次生成的粒子数量
            magicBean.setParticleCount(Integer.parseInt(jsonFile));

        } catch (JSONException e) {
            Log.e(TAG, "loadConfig: ", e);
            magicBean = null;
        }

        if (magicBean != null) {
            magicBean.log();
        }

        return magicBean;
    }

    /**
     * 从Asset读取JSON配置文件加载配置
     *
     * @param siteRoot icon路径的前缀
     * @param prefix   特效文件夹
     * @param jsonPath json文件在特效文件夹的路径
     * @param type     特效滤镜类型，为null时使用配置文件内的type
     * @return 特效滤镜配置
     */
    public static MagicBean loadConfig(Context context, String siteRoot, String prefix,
                                       String jsonPath, String type) {

        // Reads the JSON file at prefix + jsonPath in the assets. The icon path gets siteRoot +
        // prefix, but the image path gets only prefix. For example, siteRoot "root/", prefix
        // "fx/", iconName "i.png" and imageName "s.png" give icon "root/fx/i.png" and image
        // "fx/s.png". siteRoot is not checked, so a null becomes the text "null" at the start of
        // the icon path.
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(jsonPath)) {
            return null;
        }

        String assetPath = prefix + jsonPath;
        String iconPath = siteRoot + prefix;

        String json = getStringFromAsset(context, assetPath);

        // An empty result, including a read that failed before any text arrived, gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        MagicBean magicBean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            magicBean = new MagicBean();
            String jsonFile = jsonObject.getString("magicName");
            magicBean.setMagicName(jsonFile);
            String configType = jsonObject.getString("type");
            //如果没有指定type的话，会有特殊处理，自动获取配置文件内的type
            if (type == null) {
                magicBean.setType(configType);
            } else {
                magicBean.setType(type);
            }
            jsonFile = jsonObject.getString("iconName");
            // This is the only path here that uses siteRoot.
            magicBean.setIconPath(iconPath + jsonFile);

            jsonFile = jsonObject.getString("imageName");
            magicBean.setImageName(prefix + jsonFile);

            jsonFile = jsonObject.getString("width");
            magicBean.setWidth(Integer.parseInt(jsonFile));

            jsonFile = jsonObject.getString("height");
            magicBean.setHeight(Integer.parseInt(jsonFile));

            // The row count comes from the key "raw", as in the other loadConfig.
            jsonFile = jsonObject.getString("raw");
            magicBean.setRow(Integer.parseInt(jsonFile));

            jsonFile = jsonObject.getString("column");
            magicBean.setColumn(Integer.parseInt(jsonFile));

            jsonFile = jsonObject.getString("duration");
            magicBean.setDuration(Long.parseLong(jsonFile));

            jsonFile = jsonObject.getString("speedX");
            magicBean.setSpeedX(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("speedY");
            magicBean.setSpeedY(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("accSpeedX");
            magicBean.setAccSpeedX(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("accSpeedY");
            magicBean.setAccSpeedY(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("rotation");
            magicBean.setRotation(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("rotationSpeed");
            magicBean.setRotationSpeed(Float.parseFloat(jsonFile));

            jsonFile = jsonObject.getString("particleCount");//一次生成的粒子数量
            magicBean.setParticleCount(Integer.parseInt(jsonFile));

        } catch (JSONException e) {
            // Unlike the other loadConfig, this one prints the stack trace instead of logging
            // through TAG, and then returns null.
            e.printStackTrace();
            magicBean = null;
        }

        if (magicBean != null) {
            magicBean.log();
        }

        return magicBean;
    }

    /**
     * Shallow copy through Object.clone, which works because the class implements Cloneable. Every
     * field is a primitive or a String, so the copy shares no changeable state with the original.
     */
    @Override
    protected MagicBean clone() throws CloneNotSupportedException {
        return (MagicBean) super.clone();
    }

    /**
     * Returns 0 because the Parcel holds only primitives and Strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public float getAccSpeedX() {
        return this.accSpeedX;
    }

    public float getAccSpeedY() {
        return this.accSpeedY;
    }

    public int getColor() {
        return this.color;
    }

    public int getColumn() {
        return this.column;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getHeight() {
        return this.height;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getMagicName() {
        return this.magicName;
    }

    public int getParticleCount() {
        return this.particleCount;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getRotationSpeed() {
        return this.rotationSpeed;
    }

    public int getRow() {
        return this.row;
    }

    public float getSpeedX() {
        return this.speedX;
    }

    public float getSpeedY() {
        return this.speedY;
    }

    public String getType() {
        return this.type;
    }

    public int getWidth() {
        return this.width;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    /**
     * Writes the loaded config at info level under the JSON key names, so row is printed as "raw"
     * and iconPath as "iconName". x, y and color are not printed.
     */
    public void log() {
        Log.i(TAG, "magicName : " + this.magicName);
        Log.i(TAG, "type : " + this.type);
        Log.i(TAG, "iconName : " + this.iconPath);
        Log.i(TAG, "imageName : " + this.imageName);
        Log.i(TAG, "width : " + this.width);
        Log.i(TAG, "height : " + this.height);
        Log.i(TAG, "raw : " + this.row);
        Log.i(TAG, "column : " + this.column);
        Log.i(TAG, "duration : " + this.duration);
        Log.i(TAG, "speedX : " + this.speedX);
        Log.i(TAG, "speedY : " + this.speedY);
        Log.i(TAG, "accSpeedX : " + this.accSpeedX);
        Log.i(TAG, "accSpeedY : " + this.accSpeedY);
        Log.i(TAG, "rotation : " + this.rotation);
        Log.i(TAG, "rotationSpeed : " + this.rotationSpeed);
        Log.i(TAG, "particleCount : " + this.particleCount);
    }

    public void setAccSpeedX(float accSpeedX) {
        this.accSpeedX = accSpeedX;
    }

    public void setAccSpeedY(float accSpeedY) {
        this.accSpeedY = accSpeedY;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Copies all nineteen instance fields from the argument, the same set the Parcel carries. A
     * null argument throws NullPointerException.
     */
    public void setMagicBean(MagicBean magicBean) {
        this.iconPath = magicBean.iconPath;
        this.imageName = magicBean.imageName;
        this.magicName = magicBean.magicName;
        this.width = magicBean.width;
        this.height = magicBean.height;
        this.row = magicBean.row;
        this.column = magicBean.column;
        this.duration = magicBean.duration;
        this.x = magicBean.x;
        this.y = magicBean.y;
        this.speedX = magicBean.speedX;
        this.speedY = magicBean.speedY;
        this.accSpeedX = magicBean.accSpeedX;
        this.accSpeedY = magicBean.accSpeedY;
        this.rotation = magicBean.rotation;
        this.rotationSpeed = magicBean.rotationSpeed;
        this.color = magicBean.color;
        this.particleCount = magicBean.particleCount;
        this.type = magicBean.type;
    }

    public void setMagicName(String magicName) {
        this.magicName = magicName;
    }

    public void setParticleCount(int particleCount) {
        this.particleCount = particleCount;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * The flags argument is ignored. The write order must match the Parcel constructor field for
     * field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.iconPath);
        parcel.writeString(this.imageName);
        parcel.writeString(this.magicName);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.row);
        parcel.writeInt(this.column);
        parcel.writeLong(this.duration);
        parcel.writeFloat(this.x);
        parcel.writeFloat(this.y);
        parcel.writeFloat(this.speedX);
        parcel.writeFloat(this.speedY);
        parcel.writeFloat(this.accSpeedX);
        parcel.writeFloat(this.accSpeedY);
        parcel.writeFloat(this.rotation);
        parcel.writeFloat(this.rotationSpeed);
        parcel.writeInt(this.color);
        parcel.writeInt(this.particleCount);
        parcel.writeString(this.type);
    }
}
