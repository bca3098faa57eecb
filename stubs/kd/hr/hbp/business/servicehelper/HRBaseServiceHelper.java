/*
 * Stand-in for the host's data service of one entity: it loads that entity's records from the
 * in-memory DataStore.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

/**
 * Reads the records of one entity.
 */
public class HRBaseServiceHelper {
    private final String entityName;

    /**
     * Creates the helper for the entity.
     */
    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /**
     * The entity's records that match every filter.
     */
    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return DataStore.load(entityName).stream()
                .filter(record -> Arrays.stream(filters).allMatch(filter -> filter.matches(record)))
                .toArray(DynamicObject[]::new);
    }
}
