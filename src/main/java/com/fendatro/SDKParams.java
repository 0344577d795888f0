/*
 * Stores string key-value configuration and reads values back as strings, numbers or booleans.
 * Every typed getter goes through getString, so an absent key yields false or zero, while a
 * present value that does not parse makes the parse call throw NumberFormatException.
 */
package com.fendatro;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams {
    private Map<String, String> configs;

    public SDKParams() {
        this.configs = new HashMap<>();
    }

    /**
     * Copies each entry of the given map into this object's own HashMap; a null map leaves it
     * empty.
     */
    public SDKParams(Map<String, String> values) {
        this();
        if (values != null) {
            Iterator<String> iterator = values.keySet().iterator();

            while(iterator.hasNext()) {
                String k = iterator.next();
                this.put(k, values.get(k));
            }
        }

    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    public Boolean getBoolean(String key) {
        String value = this.getString(key);
        // parseBoolean is true only for "true" in any letter case, so "yes" or "1" read as false.
        return value == null ? false : Boolean.parseBoolean(value);
    }

    public Byte getByte(String key) {
        String value = this.getString(key);
        // The Byte and Short parses also throw on values out of range, e.g. "200" for getByte.
        return value == null ? 0 : Byte.parseByte(value);
    }

    public Double getDouble(String key) {
        String value = this.getString(key);
        return value == null ? 0.0D : Double.parseDouble(value);
    }

    public Float getFloat(String key) {
        String value = this.getString(key);
        return value == null ? 0.0F : Float.parseFloat(value);
    }

    public int getInt(String key) {
        String value = this.getString(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public Long getLong(String key) {
        String value = this.getString(key);
        return value == null ? 0L : Long.parseLong(value);
    }

    public Short getShort(String key) {
        String value = this.getString(key);
        return value == null ? 0 : Short.parseShort(value);
    }

    public String getString(String key) {
        // A key stored with a null value also returns null here; only contains tells it apart from
        // a missing key.
        return this.configs.containsKey(key) ? this.configs.get(key) : null;
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Writes one key=value line per entry in HashMap iteration order, which is not insertion
        // order.
        Iterator<String> iterator = this.configs.keySet().iterator();

        while(iterator.hasNext()) {
            String k = iterator.next();
            sb.append(k);
            sb.append("=");
            sb.append(this.configs.get(k));
            sb.append("\n");
        }

        return sb.toString();
    }
}
