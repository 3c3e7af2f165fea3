// Stand-in for the com.peace.help helper library (no package of it exists): objects and ints
// kept in the app's SharedPreferences, objects as JSON through Gson; saving null removes the key.
package com.peace.help;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class DataHelper {
    private static final DataHelper instance = new DataHelper();

    public static DataHelper getInstance() {
        return instance;
    }

    public SharedData getSharedPreference(Context context) {
        return new SharedData(context.getSharedPreferences("DataHelper", Context.MODE_PRIVATE));
    }

    public static class SharedData {
        private final SharedPreferences preferences;

        SharedData(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public <T> T getDao(String key, Class<T> type) {
            String json = preferences.getString(key, null);
            return json == null ? null : new Gson().fromJson(json, type);
        }

        public void saveDao(String key, Object dao) {
            if (dao == null) {
                preferences.edit().remove(key).commit();
            } else {
                preferences.edit().putString(key, new Gson().toJson(dao)).commit();
            }
        }

        public int getInt(String key) {
            return preferences.getInt(key, 0);
        }

        public void put(String key, int value) {
            preferences.edit().putInt(key, value).commit();
        }
    }
}
