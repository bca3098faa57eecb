/*
 * Supplies the rows of the period total list and post-processes each page that the base provider
 * returns. getListFields adds attitemid and valuelong to the requested fields. getData then rounds
 * valuelong on every row through getFormatValue. When rows carry attmain, getData also loads the
 * referenced records from wtctd_atttotalbasehis in one query. buildDyProp must run before
 * fillDyProp: it registers six string properties on the first row's entity type, and fillDyProp
 * then copies display names from each record's attfilevid into them.
 */
package kd.wtc.wtctd.formplugin.web;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.datamodel.ListField;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCCollectionIndexUtil;
import kd.wtc.wtbs.common.util.third.collect.Maps;

/**
 * 期间汇总数据列表插件
 *
 */
public class AttPeriodTotalListProvider extends ListDataProvider {
    /**
     * Shared by all instances; it is used only to batch-load attmain records by id.
     */
    private static final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtctd_atttotalbasehis");


    public AttPeriodTotalListProvider() {
    }

    /**
     * getData and getFormatValue read attitemid and valuelong from every row, so both are appended
     * to the fields the base list already requests.
     */
    @Override
    public List<ListField> getListFields() {
        List<ListField> listFields = super.getListFields();
        ListField attItemField = new ListField("attitemid");
        attItemField.setFieldName("attitemid");
        attItemField.setEntityName(getEntityType().getName());
        listFields.add(attItemField);
        ListField valueLongField = new ListField("valuelong");
        valueLongField.setFieldName("valuelong");
        valueLongField.setEntityName(getEntityType().getName());
        listFields.add(valueLongField);
        return listFields;
    }

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = super.getData(start, limit);
        // An empty page is returned untouched, so neither the lookup query nor the property
        // registration runs.
        if (rows.isEmpty()) {
            return rows;
        }
        // Only the first row is checked for attmain, and that result decides the handling of the
        // whole page.
        Optional<DynamicObject> eleOpt = WTCCollectionIndexUtil.getEleFromList(rows, 0);
        if (!eleOpt.isPresent()) {
            return rows;
        }
        Map<Long, DynamicObject> attBaseMap = Maps.newHashMapWithExpectedSize(rows.size());
        if (eleOpt.get().containsProperty("attmain")) {

            // Collects distinct ids and skips rows whose attmain is null; for example, three rows
            // pointing at ids 7, 7 and 9 give {7, 9}.
            Set<Long> attMainIds = rows.stream()
                    .map(dy -> dy.getDynamicObject("attmain")).filter(Objects::nonNull)
                    .map(dy -> dy.getLong("id"))
                    .collect(Collectors.toSet());
            // Uses one query for the page instead of one per row.
            DynamicObject[] attMainDys = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("id", "in", attMainIds)});
            for (DynamicObject attMainDy : attMainDys) {
                // putIfAbsent keeps the first record seen for a given id.
                attBaseMap.putIfAbsent(attMainDy.getLong("id"), attMainDy);
            }
            // Runs before the loop below because fillDyProp's set calls need these properties to
            // exist.
            buildDyProp(rows);
        }
        for (DynamicObject row : rows) {
            BigDecimal valueLong = row.getBigDecimal("valuelong");
            //数据精度、数据精度尾数处理
            BigDecimal formatValue = getFormatValue(row, valueLong);
            // The rounded value overwrites the original in place, so callers see only the
            // formatted number.
            row.set("valuelong", formatValue);
            if (eleOpt.get().containsProperty("attmain")) {
                fillDyProp(attBaseMap, row);
            }
        }

        return rows;
    }

    /**
     * Returns the value unchanged when the row has no attitemid property or attitemid is null;
     * otherwise it scales the value to the item's dataaccuracy. Example with dataaccuracy 2: under
     * tail "2", 1.239 becomes 1.23; under tail "3", 1.231 becomes 1.24; under any other tail,
     * 1.235 becomes 1.24.
     */
    private BigDecimal getFormatValue(DynamicObject row, BigDecimal valueLong) {
        if (!row.containsProperty("attitemid")) {
            return valueLong;
        }
        DynamicObject attItem = row.getDynamicObject("attitemid");
        if (null == attItem) {
            return valueLong;
        }
        int dataAccuracy = attItem.getInt("dataaccuracy");
        String precisionTail = attItem.getString("precisiontail");
        RoundingMode roundingMode = RoundingMode.HALF_UP;
        switch (precisionTail) {
            case "2":
                roundingMode = RoundingMode.DOWN;
                break;
            case "3":
                roundingMode = RoundingMode.UP;
                break;
            default:
                break;
        }
        return valueLong.setScale(dataAccuracy, roundingMode);
    }

    /**
     * Resolves the row's attmain id through the preloaded map and copies the name of each non-null
     * reference on its attfilevid into the matching row property; agreedlocation is written to
     * agreedworkplace. A missing attmain, map entry or attfilevid leaves the row unchanged, and
     * each null reference leaves only its own property unset.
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
     * Adds six plain properties to the entity type of the first row only, relying on the other
     * rows sharing that type; the names match those that fillDyProp sets.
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
