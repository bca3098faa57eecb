/*
 * Stand-in for the host's query filter: a property, a comparison and a value. Only "in", the one
 * comparison the plug-ins use, is known: it matches when the value collection holds the property.
 */
package kd.bos.orm.query;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * A condition on one property of a record.
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    /**
     * Creates the condition "property cp value".
     */
    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * Whether the record meets the condition; fails on a comparison other than "in".
     */
    public boolean matches(DynamicObject record) {
        if (!"in".equals(cp)) {
            throw new UnsupportedOperationException(cp);
        }
        return ((Collection<?>) value).contains(record.get(property));
    }
}
