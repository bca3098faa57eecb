/*
 * Stand-in for the host's record: values kept per property of its type. Setting a property that
 * the type lacks fails; reading one gives null.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * A record of a DynamicObjectType.
 */
public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Creates an empty record of the type.
     */
    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    /**
     * The record's type.
     */
    public DynamicObjectType getDataEntityType() {
        return type;
    }

    /**
     * Whether the record's type has the property.
     */
    public boolean containsProperty(String name) {
        return type.hasProperty(name);
    }

    /**
     * Stores the value under the property; fails when the type has no such property.
     */
    public void set(String name, Object value) {
        if (!containsProperty(name)) {
            throw new IllegalArgumentException("No property " + name + " on " + type.getName());
        }
        values.put(name, value);
    }

    /**
     * The value of the property, or null.
     */
    public Object get(String name) {
        return values.get(name);
    }

    /**
     * The referenced record of the property, or null.
     */
    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /**
     * The property as a long; 0 when unset.
     */
    public long getLong(String name) {
        Number value = (Number) get(name);
        return value == null ? 0L : value.longValue();
    }

    /**
     * The property as an int; 0 when unset.
     */
    public int getInt(String name) {
        Number value = (Number) get(name);
        return value == null ? 0 : value.intValue();
    }

    /**
     * The property as a string, or null.
     */
    public String getString(String name) {
        return (String) get(name);
    }

    /**
     * The property as a decimal, or null.
     */
    public BigDecimal getBigDecimal(String name) {
        return (BigDecimal) get(name);
    }
}
