/*
 * Converts between a flat string-keyed map and JSON object text. Serialize copies each entry into
 * a JSONObject and returns its string, or an empty string for a null map. Deserialize reads each
 * top-level key back into a new HashMap.
 */
package com.pelvenor.pro;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PelveNorDataParser {
    public static String Serialize(Map<String,Object> in) {
        if(in == null) {
            return "";
        }
        JSONObject jObject = new JSONObject();
        try {
            Iterator it = in.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                // Each key is cast to String, and values go into the JSONObject as given, so
                // nested maps or lists are left to JSONObject's own handling.
                jObject.put((String)pair.getKey(), pair.getValue());
            }
        } catch (JSONException ex) {
            // A JSONException from put is rethrown unchecked, so callers see a failure rather than
            // partial JSON.
            throw new RuntimeException(ex);
        }
        return jObject.toString();
    }

    public static Map<String,Object> Deserialize(String in) {
        Map<String,Object> ret = new HashMap<String, Object>();
        try {
            JSONObject jObject = new JSONObject(in);
            Iterator<String> iterator = jObject.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                Object value = jObject.get(key);
                ret.put(key, value);
            }
        } catch (Exception ex) {
            MoleLog.e("PelveNorDataParser Deserialize error:" + ex.toString());
        }
        return ret;
    }
}
