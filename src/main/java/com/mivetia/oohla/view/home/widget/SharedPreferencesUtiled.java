/*
 * Static helpers that store a list under a key as one JSON string and read it back element by
 * element. getInstance sets the static preferences that putListData and getListData use, so it
 * must be called before them. Each call switches both methods to the file it names.
 */
package com.mivetia.oohla.view.home.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept as JSON in one preferences file, chosen once with getInstance (the application does
 * this at start).
 */
public class SharedPreferencesUtiled {

    private static SharedPreferences preferences;

    public static SharedPreferences getInstance(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences;
    }

    public static <T> void putListData(String key, List<T> list) {
        // apply writes to disk later, but a getListData right after already sees the new string.
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }

    /** The list saved under key, or an empty list. */
    public static <T> List<T> getListData(String key, Class<T> type) {
        List<T> list = new ArrayList<>();
        String json = preferences.getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                // Each element is converted with type, so the list holds instances of that class
                // rather than generic maps.
                list.add(gson.fromJson(element, type));
            }
        }
        return list;
    }
}
