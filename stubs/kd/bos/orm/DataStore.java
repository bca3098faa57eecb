/*
 * Stands in for the host's database: records kept in memory by entity name, the name of each
 * record's type. The host's example and the tests fill it; list providers and service helpers read it.
 */
package kd.bos.orm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The in-memory store of records.
 */
public final class DataStore {
    private static final Map<String, List<DynamicObject>> RECORDS = new HashMap<>();

    private DataStore() {
    }

    /**
     * Files the record under its type's name.
     */
    public static void add(DynamicObject record) {
        RECORDS.computeIfAbsent(record.getDataEntityType().getName(), name -> new ArrayList<>()).add(record);
    }

    /**
     * The records of the entity in the order they were added; empty when there are none.
     */
    public static List<DynamicObject> load(String entityName) {
        return RECORDS.getOrDefault(entityName, new ArrayList<>());
    }

    /**
     * Removes every record.
     */
    public static void clear() {
        RECORDS.clear();
    }
}
