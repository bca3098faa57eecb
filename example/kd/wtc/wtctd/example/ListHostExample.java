/*
 * Plays the host's part for both lists: fills the stand-in DataStore with attendance records, fires
 * the history list plug-in's events, configures the provider it set and the period total provider
 * with their entity and fields, reads one page of each and prints the rows.
 */
package kd.wtc.wtctd.example;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.datamodel.ListField;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.EnableCustomSumEvent;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.DataStore;
import kd.wtc.wtctd.formplugin.web.AttPeriodTotalListProvider;
import kd.wtc.wtctd.formplugin.web.AttRecordHisListPlugin;

/**
 * The example host.
 */
public final class ListHostExample {
    /**
     * The row columns printed after the id.
     */
    private static final String[] COLUMNS = {"valuelong", "managingscope", "empgroup", "dependency",
        "dependencytype", "agreedworkplace", "workplace"};

    private ListHostExample() {
    }

    /**
     * Fills the store, runs both lists and prints their first page.
     */
    public static void main(String[] args) {
        fill();
        AttRecordHisListPlugin plugin = new AttRecordHisListPlugin();
        EnableCustomSumEvent sumEvent = new EnableCustomSumEvent();
        sumEvent.setEnableCustomSum(true);
        plugin.setEnableCustomSum(sumEvent);
        System.out.println("History list custom sum: " + sumEvent.isEnableCustomSum());
        BeforeCreateListDataProviderArgs providerArgs = new BeforeCreateListDataProviderArgs();
        plugin.beforeCreateListDataProvider(providerArgs);
        print("History list", configure(providerArgs.getListDataProvider(), "wtctd_attrecordhis",
                "id", "attmain", "valuelong"));
        print("Period total list", configure(new AttPeriodTotalListProvider(), "wtctd_attperiodtotal",
                "id", "attmain"));
    }

    /**
     * Stores an attendance file with its named references, one attendance base record per list and
     * two rows per list: one pointing at that record, one without attmain.
     */
    public static void fill() {
        DynamicObject file = record("wtp_attfilebase", "id", 1L, "managingscope", named("East region"),
                "empgroup", named("Office staff"), "dependency", named("Head office"),
                "dependencytype", named("Permanent"), "agreedlocation", named("North site"),
                "workplace", named("South site"));
        DynamicObject hours = record("wtbd_attitem", "id", 1L, "dataaccuracy", 2, "precisiontail", "2");
        DynamicObject days = record("wtbd_attitem", "id", 2L, "dataaccuracy", 1, "precisiontail", "3");
        DynamicObject base = record("wtctd_atttotalbase", "id", 10L, "attfilevid", file);
        DynamicObject baseHis = record("wtctd_atttotalbasehis", "id", 20L, "attfilevid", file);
        DataStore.add(base);
        DataStore.add(baseHis);
        DataStore.add(record("wtctd_attrecordhis", "id", 1L, "attmain", base, "valuelong", new BigDecimal("7.456")));
        DataStore.add(record("wtctd_attrecordhis", "id", 2L, "attmain", null, "valuelong", new BigDecimal("3.21")));
        DataStore.add(record("wtctd_attperiodtotal", "id", 1L, "attmain", baseHis, "attitemid", hours,
                "valuelong", new BigDecimal("7.456")));
        DataStore.add(record("wtctd_attperiodtotal", "id", 2L, "attmain", null, "attitemid", days,
                "valuelong", new BigDecimal("3.21")));
    }

    /**
     * A record of the entity with the given property names and values, alternating.
     */
    public static DynamicObject record(String entityName, Object... namesAndValues) {
        String[] names = new String[namesAndValues.length / 2];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) namesAndValues[2 * i];
        }
        DynamicObject record = new DynamicObject(new DynamicObjectType(entityName, names));
        for (int i = 0; i < names.length; i++) {
            record.set(names[i], namesAndValues[2 * i + 1]);
        }
        return record;
    }

    /**
     * Sets the provider's entity and its fields, each field reading the entity field of its key.
     */
    public static ListDataProvider configure(ListDataProvider provider, String entityName, String... fieldKeys) {
        provider.setEntityType(new DynamicObjectType(entityName));
        List<ListField> fields = new ArrayList<>();
        for (String key : fieldKeys) {
            ListField field = new ListField(key);
            field.setFieldName(key);
            fields.add(field);
        }
        provider.setListFields(fields);
        return provider;
    }

    /**
     * A base data record with only a name.
     */
    private static DynamicObject named(String name) {
        return record("bd_named", "name", name);
    }

    /**
     * Reads the provider's first page and prints each row's id and the columns it has.
     */
    private static void print(String title, ListDataProvider provider) {
        System.out.println(title + ":");
        for (DynamicObject row : provider.getData(0, 20)) {
            StringBuilder line = new StringBuilder("  row " + row.getLong("id"));
            for (String column : COLUMNS) {
                if (row.containsProperty(column)) {
                    line.append(", ").append(column).append('=').append(row.get(column));
                }
            }
            System.out.println(line);
        }
    }
}
