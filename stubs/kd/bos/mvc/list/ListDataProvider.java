/*
 * Stand-in for the host's list data provider: the host sets the list's entity and fields, and
 * getData reads that entity's records from the in-memory DataStore onto the rows of a new page type
 * with one property per list field, from start for at most limit rows.
 */
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.ListField;
import kd.bos.orm.DataStore;

/**
 * Supplies the pages of a list.
 */
public class ListDataProvider {
    private DynamicObjectType entityType;
    private List<ListField> listFields = new ArrayList<>();

    /**
     * The list's entity.
     */
    public DynamicObjectType getEntityType() {
        return entityType;
    }

    /**
     * Sets the list's entity; the host calls it.
     */
    public void setEntityType(DynamicObjectType entityType) {
        this.entityType = entityType;
    }

    /**
     * A fresh copy of the list's fields.
     */
    public List<ListField> getListFields() {
        return new ArrayList<>(listFields);
    }

    /**
     * Sets the list's fields; the host calls it.
     */
    public void setListFields(List<ListField> listFields) {
        this.listFields = listFields;
    }

    /**
     * Rows start to start + limit of the entity's records, each with the fields of getListFields.
     */
    public DynamicObjectCollection getData(int start, int limit) {
        List<ListField> fields = getListFields();
        DynamicObjectType pageType = new DynamicObjectType(entityType.getName(),
                fields.stream().map(ListField::getKey).toArray(String[]::new));
        List<DynamicObject> records = DataStore.load(entityType.getName());
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject record : records.subList(Math.min(start, records.size()), Math.min(start + limit, records.size()))) {
            DynamicObject row = new DynamicObject(pageType);
            fields.forEach(field -> row.set(field.getKey(), record.get(field.getFieldName())));
            rows.add(row);
        }
        return rows;
    }
}
