/*
 * Configures a history list of attendance records: custom sums are turned off, and a replacement
 * data provider adds names from related records to each page. The provider reads a page from the
 * base provider, collects the attmain ids and loads the matching wtctd_atttotalbase records in one
 * query. It then registers six string properties with buildDyProp and fills them row by row with
 * fillDyProp. Unlike the period total provider, values are not rounded here, and pages without
 * attmain are returned as they are.
 */
package kd.wtc.wtctd.formplugin.web;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.EnableCustomSumEvent;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.formplugin.web.HRDataBaseList;
import kd.wtc.wtbs.common.util.WTCCollectionIndexUtil;

/**
 * 考勤记录数据列表
 */
public class AttRecordHisListPlugin extends HRDataBaseList {
    /**
     * Used only by the anonymous provider to load attmain records by id.
     */
    private static final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtctd_atttotalbase");

    /**
     * Calls super first and then forces the flag to false, so the result does not depend on what
     * the parent set.
     */
    @Override
    public void setEnableCustomSum(EnableCustomSumEvent args) {
        super.setEnableCustomSum(args);
        args.setEnableCustomSum(false);
    }

    /**
     * The anonymous subclass keeps all base paging and querying and only post-processes the rows
     * that super.getData returns.
     */
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        args.setListDataProvider(new ListDataProvider() {
            @Override
            public DynamicObjectCollection getData(int start, int limit) {
                DynamicObjectCollection rows = super.getData(start, limit);
                if (rows.isEmpty()) {
                    return rows;
                }
                Optional<DynamicObject> eleOpt = WTCCollectionIndexUtil.getEleFromList(rows, 0);
                if (!eleOpt.isPresent()) {
                    return rows;
                }
                // Only the first row is checked; if it lacks attmain, the whole page goes back
                // without any lookup.
                if (!eleOpt.get().containsProperty("attmain")) {
                    return rows;
                }
                // Distinct non-null attmain ids; for rows with ids 5, 5 and 8 this gives {5, 8}.
                Set<Long> attMainIds = rows.stream()
                        .map(dy -> dy.getDynamicObject("attmain")).filter(Objects::nonNull)
                        .map(dy -> dy.getLong("id"))
                        .collect(Collectors.toSet());
                DynamicObject[] attMainDys = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("id", "in", attMainIds)});
                Map<Long, DynamicObject> attBaseMap = new HashMap<>();
                for (DynamicObject attMainDy : attMainDys) {
                    // If the load returns the same id twice, the first record is kept.
                    attBaseMap.putIfAbsent(attMainDy.getLong("id"), attMainDy);
                }
                // Must come before fillDyProp, whose row.set calls write into the properties added
                // here.
                buildDyProp(rows);
                rows.forEach(row -> fillDyProp(attBaseMap, row));
                return rows;
            }
        });
    }

    /**
     * Resolves the row's attmain through the map to its attfilevid and copies the name of each
     * non-null reference into the same-named row property, with agreedlocation going to
     * agreedworkplace. Any null link along the way leaves the row, or just that one property,
     * unchanged.
     */
    private void fillDyProp(Map<Long, DynamicObject> attBaseMap, DynamicObject row) {
        DynamicObject attBase;
        DynamicObject attMain = row.getDynamicObject("attmain");
        if (attMain != null && (attBase = attBaseMap.get(attMain.getLong("id"))) != null) {
            DynamicObject attfilevid = attBase.getDynamicObject("attfilevid");
            if (attfilevid != null) {
                DynamicObject managingScope = attfilevid.getDynamicObject("managingscope");
                if (managingScope != null) {
                    row.set("managingscope", managingScope.getString("name"));
                }
                DynamicObject empGroup = attfilevid.getDynamicObject("empgroup");
                if (empGroup != null) {
                    row.set("empgroup", empGroup.getString("name"));
                }
                DynamicObject dependency = attfilevid.getDynamicObject("dependency");
                if (dependency != null) {
                    row.set("dependency", dependency.getString("name"));
                }
                DynamicObject dependencyType = attfilevid.getDynamicObject("dependencytype");
                if (dependencyType != null) {
                    row.set("dependencytype", dependencyType.getString("name"));
                }
                DynamicObject agreedLocation = attfilevid.getDynamicObject("agreedlocation");
                if (agreedLocation != null) {
                    row.set("agreedworkplace", agreedLocation.getString("name"));
                }
                DynamicObject workplace = attfilevid.getDynamicObject("workplace");
                if (workplace != null) {
                    row.set("workplace", workplace.getString("name"));
                }
            }
        }
    }

    /**
     * Registers the six properties on the first row's entity type only, treating that type as
     * shared by the page; nothing is added when the page has no first element.
     */
    private void buildDyProp(DynamicObjectCollection rows) {
        DynamicObject dynamicObject = WTCCollectionIndexUtil.getEleFromList(rows, 0).orElse(null);
        if (dynamicObject == null) {
            return;
        }
        DynamicSimpleProperty prop = new DynamicSimpleProperty();
        prop.setName("managingscope");
        dynamicObject.getDataEntityType().getProperties().add(prop);

        prop = new DynamicSimpleProperty();
        prop.setName("empgroup");
        dynamicObject.getDataEntityType().getProperties().add(prop);

        prop = new DynamicSimpleProperty();
        prop.setName("dependency");
        dynamicObject.getDataEntityType().getProperties().add(prop);

        prop = new DynamicSimpleProperty();
        prop.setName("dependencytype");
        dynamicObject.getDataEntityType().getProperties().add(prop);

        prop = new DynamicSimpleProperty();
        prop.setName("agreedworkplace");
        dynamicObject.getDataEntityType().getProperties().add(prop);

        prop = new DynamicSimpleProperty();
        prop.setName("workplace");
        dynamicObject.getDataEntityType().getProperties().add(prop);

    }

}
