/*
 * Stand-in for the host's list column: its key, the entity field it shows and that field's entity.
 */
package kd.bos.entity.datamodel;

/**
 * One field of a list.
 */
public class ListField {
    private final String key;
    private String fieldName;
    private String entityName;

    /**
     * Creates the column with its key.
     */
    public ListField(String key) {
        this.key = key;
    }

    /**
     * The column's key, the property name on a page row.
     */
    public String getKey() {
        return key;
    }

    /**
     * The entity field that the column reads.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets the entity field that the column reads.
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Sets the entity that the field belongs to.
     */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
