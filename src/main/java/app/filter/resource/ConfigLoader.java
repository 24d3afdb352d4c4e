/*
 * Reads a JSON text file, either from the app's assets or from a file path, and maps it with Gson
 * onto a class the caller chooses. loadConfig picks the reader by isAssetPath. It returns null for
 * an empty path, a null context, empty text, or any failure during reading or parsing. Both
 * readers join lines without separators, so line breaks are dropped from the text.
 */
package app.filter.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigLoader {

    /**
     * 加载 config.json 文件
     * @param context Android上下文
     * @param mFilePath config.json 文件路径
     * @return config gson
     */
    public static  <T> T loadConfig(Context context,String mFilePath,boolean isAssetPath,Class<T> clazz) {
        // Null is returned before any I/O when the path is empty or the context is missing.
        if (TextUtils.isEmpty(mFilePath) || context == null) return null;
        try {
            String gsonString = "";
            Gson gson = new Gson();

            if (isAssetPath) {
                // 资产文件处理
                gsonString = readAssetText(mFilePath, context);
            } else {
                // 外部文件处理
                gsonString = readFileText(mFilePath, context);
            }

            // The readers return an empty string when opening fails, and that yields null without
            // a parse.
            if (!TextUtils.isEmpty(gsonString)) {
                return gson.fromJson(gsonString, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e1) {
            // Catching Throwable as well turns errors, not only exceptions, from reading or
            // parsing into a null result.
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Read asset text string.
     *
     * @param fileName the file name
     * @return the string
     */
    public static String readAssetText(String fileName, Context context)  {
        // On an IOException the trace is printed and whatever was read so far is returned,
        // possibly an empty string.
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager mgr = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(mgr.open(fileName)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String readFileText(String fileName, Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            context.getAssets();
            // The path is opened as a plain file and decoded with the default charset, the same as
            // readAssetText.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
