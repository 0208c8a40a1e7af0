/*
 * Stores Serializable objects in the app's private files with Java serialization, reads them back,
 * and reads text assets. saveObject and readObject log I/O failures instead of throwing, so a
 * caller sees either nothing happen or a null result. clearObject reuses saveObject to overwrite
 * the file with a serialized empty string; after that, readObject returns that string rather than
 * null.
 */
package net.velmenex.tv.common.lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

/**
 * 文件操作类
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 保存对象
     *
     * @param mode 文件模式
     */
    public static void saveObject(Context context, Serializable object, String fileName, int mode) {
        // The streams are closed when the object is written, or when writing fails.
        try (FileOutputStream outStream = context.openFileOutput(fileName, mode);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(outStream)) {
            // The mode argument goes straight to openFileOutput; clearObject passes
            // Context.MODE_PRIVATE, which replaces the file's contents.
            objectOutputStream.writeObject(object);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveObject error by FileNotFoundException, message: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "saveObject error by IOException, message: " + e.getMessage());
        }
    }

    /**
     * 读取对象
     */
    public static Object readObject(Context context, String fileName) {
        // FileNotFoundException and StreamCorruptedException are subclasses of IOException, so
        // their catch blocks must stay above the IOException one or the code will not compile.
        try (FileInputStream inputStream = context.openFileInput(fileName);
             ObjectInputStream objectInputStream = new ObjectInputStream(inputStream)) {
            // Only the first object stored in the file is read and returned.
            return objectInputStream.readObject();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "readObject error by FileNotFoundException, message: " + e.getMessage());
        } catch (StreamCorruptedException e) {
            Log.e(TAG, "readObject error by StreamCorruptedException, message: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "readObject error by IOException, message: " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "readObject error by ClassNotFoundException, message: " + e.getMessage());
        }
        // Reached after any caught failure, so null covers a missing file, a corrupt stream, a
        // read error or an unknown class alike.
        return null;
    }

    public static void clearObject(Context context, String fileName) {
        // Writes an empty String object, not an empty file, so the file still exists afterwards.
        saveObject(context, "", fileName, Context.MODE_PRIVATE);
    }

    /**
     * 确保应用内部文件目录存在
     */
    public static void initFilePath(Context context) {
        File filePath = context.getFilesDir();
        if (!filePath.exists()) {
            // The boolean result of mkdirs is ignored, so a failure to create the directory goes
            // unnoticed here.
            filePath.mkdirs();
        }
    }

    /**
     * 从Assets中读取数据
     */
    public static String getFromAssets(Context context, String reFileName) {
        StringBuilder builder = new StringBuilder();
        try {
            // The asset bytes are decoded with the platform default charset.
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(reFileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                // readLine drops line terminators and nothing is put back, so an asset holding
                // "a\nb" comes back as "ab".
                builder.append(line);
            }
        } catch (Exception e) {
            // On any exception, the text read up to that point is returned, which may be empty.
            e.printStackTrace();
        }
        return builder.toString();
    }
}
