/*
 * String-keyed bag of values backed by a HashMap. Setters store strings or boxed numbers, and
 * getters read every value back through its toString, parsing numbers and treating an absent or
 * empty value as zero, false or an empty array. DataToString and StringToData convert the whole
 * map through PelveNorDataParser.
 */
package com.pelvenor.pro;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PelveNorData {

	public Map<String, Object> m_attMap;

	public PelveNorData() {
		if (m_attMap == null) {
			m_attMap = new HashMap<String, Object>();
		}
	}

	public Map<String, Object> AttMap() {
		return m_attMap;
	}

    /**
     * A null list leaves the key untouched, while an empty array stores "[]". For example,
     * {"a","b"} is stored as ["a","b"].
     */
    public void SetStringArray(String key, String[] ValueList) {
        if(ValueList == null){
            return ;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ValueList.length; i++) {
            jsonArray.put(ValueList[i]);
        }
        SetData(key, jsonArray.toString());
    }

	public void SetData(String key, String data) {
		m_attMap.put(key, data);
	}

	public void SetInt(String key, int value) {
		m_attMap.put(key, value);
	}

	public void SetLong(String key, long value) {
		m_attMap.put(key, value);
	}

	public void SetFloat(String key, float value) {
		m_attMap.put(key, value);
	}

	/**
	 * Booleans are stored as the ints 1 and 0. GetBool treats any non-zero number as true,
	 * including a parsed "2".
	 */
	public void SetBool(String key, boolean value) {
		if (value)
			SetInt(key, 1);
		else
			SetInt(key, 0);
	}

	public String GetData(String key) {
		Object data = m_attMap.get(key);
		// A missing key is inserted with "" as a side effect, so HasKey returns true for that key
		// after any Get call on it.
		if (data == null) {
			data = "";
			m_attMap.put(key, data);
		}

		return data.toString();
	}

    public String[] GetStringArray(String key) {

        // An empty value gives an empty array, and so does invalid JSON after the stack trace is
        // printed. Elements are converted with toString, so [1,"a"] yields {"1","a"}.
        if (GetData(key) == "" || GetData(key).isEmpty()) {
            return new String[]{};
        }
        JSONArray jsonArray = null ;
        try {
            jsonArray = new JSONArray(GetData(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // value is not a valid JSON array
        if (jsonArray == null) {
            return new String[]{};
        }

        String[] data = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                data[i] = jsonArray.get(i).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

	public int GetInt(String key) {
		String data = GetData(key);
		// Text that is not an integer throws NumberFormatException. For example, "1.5" fails here
		// but parses in GetFloat.
		if (!"".equals(data))
			return Integer.parseInt(data);

		return 0;
	}

	public long GetLong(String key) {
		String data = GetData(key);
		if (!"".equals(data))
			return Long.parseLong(data);

		return 0;
	}

	public float GetFloat(String key) {
		String data = GetData(key);
		if (!"".equals(data))
			return Float.parseFloat(data);

		return 0;
	}

	public boolean GetBool(String key) {
		return GetInt(key) != 0;
	}

	public boolean HasKey(String key) {
		if (m_attMap == null)
			return false;

		return m_attMap.containsKey(key);
	}

	public String DataToString() {
		if (m_attMap == null)
			m_attMap = new HashMap<String, Object>();

		return PelveNorDataParser.Serialize(m_attMap);
	}

	public void StringToData(String dataString) {
		if (m_attMap == null)
			m_attMap = new HashMap<String, Object>();

		m_attMap.clear();
		// The parser's result replaces the map outright, so earlier entries are gone. A map
		// obtained from AttMap() before this call is no longer the one in use.
		m_attMap = PelveNorDataParser.Deserialize(dataString);
	}

	@Override
	public String toString() {
		return DataToString();
	}
}
