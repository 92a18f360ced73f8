/*
 * Resolves a channel string through ordered fallbacks and caches the result in static fields.
 * getChannel tries the "channel" preference override, its cache, a saved channel (the
 * "channel_saved" preference, then a JSON file on external storage), the "app_channel" string
 * resource, and finally a literal default. When enable_save_channel is true, getChannel writes a
 * resource-derived value back through saveChannel. getChannelAlt follows the same order but reads
 * a system JSON config file in place of the saved channel and never writes anything. Both entry
 * points are synchronized on the class, so their lazy cache fills do not interleave.
 */
package weather.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.analytics.util.WeatherLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUtil {
   /**
    * Holds the last value getChannel assigned; null or empty means unresolved, so the next call
    * runs the fallback chain again.
    */
   public static String cachedChannel;
   /**
    * A separate cache keeps getChannelAlt's system-file result apart from getChannel's
    * saved-channel result.
    */
   public static String cachedChannelAlt;

   // Lookup order: preference override, cache, saved channel, app resource, default.
   public static synchronized String getChannel(Context context) {
      // The override is read before the cache on every call, so setting the "channel" preference
      // takes effect at once without clearing the cache.
      String channel = getPrefChannel(context);
      if(!TextUtils.isEmpty(channel)) {
         return channel;
      } else if(!TextUtils.isEmpty(cachedChannel)) {
         return cachedChannel;
      } else {
         cachedChannel = loadSavedChannel(context);
         if(!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
         } else {
            cachedChannel = getAppChannel(context);
            if(!TextUtils.isEmpty(cachedChannel)) {
               // Only a resource-derived channel is persisted, so on a later start
               // loadSavedChannel finds it before the resource is consulted.
               if(isSaveChannelEnabled(context)) {
                  saveChannel(context, cachedChannel);
               }

               return cachedChannel;
            } else {
               // Reached when every source is empty; caching the literal lets later calls skip all
               // of the lookups.
               cachedChannel = "46401";
               return cachedChannel;
            }
         }
      }
   }

   // Lookup order: preference override, cache, system config file, app resource, default.
   public static synchronized String getChannelAlt(Context context) {
      String channel = getPrefChannel(context);
      if(!TextUtils.isEmpty(channel)) {
         return channel;
      } else if(!TextUtils.isEmpty(cachedChannelAlt)) {
         return cachedChannelAlt;
      } else {
         // Nothing in this chain writes back, so an empty result here leads on to the resource on
         // each cold start.
         cachedChannelAlt = readSystemConfigChannel(context);
         if(!TextUtils.isEmpty(cachedChannelAlt)) {
            return cachedChannelAlt;
         } else {
            cachedChannelAlt = getAppChannel(context);
            if(!TextUtils.isEmpty(cachedChannelAlt)) {
               return cachedChannelAlt;
            } else {
               cachedChannelAlt = "46401";
               return cachedChannelAlt;
            }
         }
      }
   }

   public static String readSystemConfigChannel(Context context) {
      String channel = null;
      // readJsonFile returns null for a missing, empty, unreadable or non-JSON file, and any of
      // these yields null here.
      JSONObject config = readJsonFile(new File("/system/etc/zm-config.ini"));
      if(config != null && config.has("channel")) {
         channel = config.optString("channel", "");
      }

      return channel;
   }

   public static String getPrefChannel(Context context) {
      return getPrefString(context, "channel");
   }

   public static void saveChannel(Context context, String channel) {
      // The preference and the external file are both written, so loadSavedChannel can recover the
      // value from the file when the preference is absent.
      if(context != null && channel != null && !channel.isEmpty()) {
         putPrefString(context, "channel_saved", channel);
         writeExternalChannel(context, channel);
      }
   }

   public static String loadSavedChannel(Context context) {
      String channel = getPrefString(context, "channel_saved");
      if(!TextUtils.isEmpty(channel)) {
         return channel;
      } else {
         // A value found in the file is copied into the preference, so the next read skips file
         // access.
         channel = readExternalChannel(context);
         if(!TextUtils.isEmpty(channel)) {
            putPrefString(context, "channel_saved", channel);
         }

         return channel;
      }
   }

   public static String getPrefString(Context context, String key) {
      // Returns null when the key is unset but "" for a null context or key; callers test with
      // TextUtils.isEmpty, which treats the two alike.
      if(context != null && key != null && !key.isEmpty()) {
         return context.getSharedPreferences("weather_test", Context.MODE_PRIVATE).getString(key, null);
      } else {
         return "";
      }
   }

   public static void putPrefString(Context context, String key, String value) {
      // Null or empty values are ignored, so this method cannot clear a stored value; apply writes
      // asynchronously.
      if(context != null && value != null && !value.isEmpty()) {
         SharedPreferences preferences = context.getSharedPreferences("weather_test", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString(key, value);
         editor.apply();
      }
   }

   public static String readExternalChannel(Context context) {
      if(context == null) {
         return "";
      } else {
         try {
            // 0 is PackageManager.PERMISSION_GRANTED; without the permission this returns "" and
            // leaves storage untouched.
            if(ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
               JSONObject json = readJsonFile(new File(Environment.getExternalStorageDirectory(), ".ZMSystemConfig/.channel"));
               if(json != null && json.has("channel")) {
                  return json.optString("channel", "");
               }
            }
         } catch (Exception ignored) {
         }

         return "";
      }
   }

   public static void writeExternalChannel(Context context, String channel) {
      if(context != null && channel != null && !channel.isEmpty()) {
         JSONObject json = new JSONObject();

         try {
            json.put("channel", channel);
            // readExternalChannel reads only "channel", so "version" is written but never
            // consulted here.
            json.put("version", 1);
         } catch (Exception e) {
            // A failed put is only logged, and the file is still written with whatever was added.
            WeatherLog.logInfo("ChannelUtil", e.getMessage());
         }

         if(ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            File file = new File(Environment.getExternalStorageDirectory(), ".ZMSystemConfig/.channel");
            // ensureFile creates missing parent directories and an empty file, and returns false
            // when the path exists as a directory.
            if(ensureFile(file)) {
               writeFile(file, json.toString());
            }
         }
      }
   }

   public static String getAppChannel(Context context) {
      // A null context gives null, while an undefined resource gives "" from getStringResource.
      return context == null?null:getStringResource(context, "app_channel");
   }

   public static boolean isSaveChannelEnabled(Context context) {
      return getBooleanResource(context, "enable_save_channel");
   }

   public static String getStringResource(Context context, String name) {
      String result = "";
      // The lookup is by name at runtime, so the resource is optional per build; 0 means it is not
      // defined.
      int resId = getResourceId(context, name, "string");
      if(resId != 0) {
         result = context.getResources().getString(resId);
      }

      return result;
   }

   public static boolean getBooleanResource(Context context, String name) {
      boolean result = false;

      // Any failure while reading the resource, such as a wrong type, counts as false.
      try {
         int resId = getResourceId(context, name, "bool");
         if(resId != 0) {
            result = context.getResources().getBoolean(resId);
         }

         return result;
      } catch (Exception e) {
         return false;
      }
   }

   public static int getResourceId(Context context, String name, String type) {
      // Returns 0, the same value getIdentifier uses for not found, when the context or its
      // resources are null.
      return context != null && context.getResources() != null?context.getResources().getIdentifier(name, type, context.getPackageName()):0;
   }

   public static JSONObject readJsonFile(File configFile) {
      StringBuilder builder = new StringBuilder("");
      FileInputStream input = null;

      try {
         input = new FileInputStream(configFile);
         byte[] buffer = new byte[512];

         int len;
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         // Reads 512-byte chunks into memory until read returns -1.
         while((len = input.read(buffer)) > 0) {
            bytes.write(buffer, 0, len);
         }
         // Bytes are decoded with the platform default charset.
         builder.append(new String(bytes.toByteArray()));

         // An empty file yields null rather than a JSONException.
         if(builder.toString().isEmpty()) {
            return null;
         }

         // Only text holding a JSON object parses; anything else throws JSONException and ends as
         // null.
         return new JSONObject(builder.toString());
      } catch (FileNotFoundException e) {
         WeatherLog.logInfo("ChannelUtil", e.getMessage());
         return null;
      } catch (IOException e) {
         WeatherLog.logInfo("ChannelUtil", e.getMessage());
         return null;
      } catch (JSONException e) {
         WeatherLog.logInfo("ChannelUtil", e.getMessage());
         return null;
      } finally {
         // Runs on every path, including the early returns, so the stream is always closed.
         if(input != null) {
            try {
               input.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   public static void writeFile(File configFile, String config) {
      FileOutputStream outputStream = null;

      try {
         outputStream = new FileOutputStream(configFile);
         // The stream is not in append mode, so any previous contents are replaced.
         outputStream.write(config.getBytes());
         outputStream.flush();
      } catch (Exception e) {
         // Failures are only printed, and callers get no signal that the write did not happen.
         e.printStackTrace();
      } finally {
         if(outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   public static boolean ensureDirectory(File dir) {
      // An existing non-directory fails, while mkdirs creates any missing ancestors.
      return dir == null?false:(dir.exists()?dir.isDirectory():dir.mkdirs());
   }

   public static boolean ensureFile(File file) {
      if(file == null) {
         return false;
      } else if(file.exists()) {
         // An existing path is accepted only when it is a regular file, and its contents are kept.
         return file.isFile();
      } else if(!ensureDirectory(file.getParentFile())) {
         return false;
      } else {
         try {
            // Returns false if the file appeared after the exists check.
            boolean created = file.createNewFile();
            return created;
         } catch (IOException e) {
            e.printStackTrace();
            return false;
         }
      }
   }
}
