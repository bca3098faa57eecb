/*
 * Tests of both list plug-ins as the host joins them: events fired on the history plug-in, pages
 * read from the provider it sets and from the period total provider, records in the DataStore.
 */
package kd.wtc.wtctd.formplugin.web;

import static kd.wtc.wtctd.example.ListHostExample.configure;
import static kd.wtc.wtctd.example.ListHostExample.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.EnableCustomSumEvent;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.DataStore;
import kd.wtc.wtctd.example.ListHostExample;

class ListPluginsTest {

    @BeforeEach
    void clearStore() {
        // DataStore keeps records in one static map shared by every test, and fill adds its
        // records again on each call, so without clearing, pages would carry rows from earlier
        // tests and the row indexes asserted below would shift.
        DataStore.clear();
    }

    /**
     * The provider that the history plug-in sets when the host fires beforeCreateListDataProvider.
     */
    private static ListDataProvider historyProvider() {
        // The test's host fires the event on a new plug-in and takes whatever provider it set;
        // configure then gives that provider its entity and fields.
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs();
        new AttRecordHisListPlugin().beforeCreateListDataProvider(args);
        return args.getListDataProvider();
    }

    /**
     * Asserts the six names of the example's attendance file on the row.
     */
    private static void assertFileNames(DynamicObject row) {
        assertEquals("East region", row.getString("managingscope"));
        assertEquals("Office staff", row.getString("empgroup"));
        assertEquals("Head office", row.getString("dependency"));
        assertEquals("Permanent", row.getString("dependencytype"));
        // The agreedworkplace column is expected to carry the name stored under the file's
        // agreedlocation reference, so the row key and the file property differ.
        assertEquals("North site", row.getString("agreedworkplace"));
        assertEquals("South site", row.getString("workplace"));
    }

    @Test
    void historyListTurnsCustomSumOff() {
        EnableCustomSumEvent event = new EnableCustomSumEvent();
        // The flag starts true, so the assertion shows the plug-in cleared it rather than the
        // event's default of false.
        event.setEnableCustomSum(true);
        new AttRecordHisListPlugin().setEnableCustomSum(event);
        assertFalse(event.isEnableCustomSum());
    }

    @Test
    void historyPageCarriesNamesOfAttendanceFile() {
        ListHostExample.fill();
        DynamicObjectCollection rows = configure(historyProvider(), "wtctd_attrecordhis", "id", "attmain", "valuelong")
                .getData(0, 10);
        assertFileNames(rows.get(0));
        // History values come back as stored, 7.456, while the period total list rounds the same
        // value.
        assertEquals(new BigDecimal("7.456"), rows.get(0).getBigDecimal("valuelong"));
        // getString gives null for a property the row lacks as well as for an unset one, so this
        // holds with or without a workplace column.
        assertNull(rows.get(1).getString("workplace"));
    }

    @Test
    void periodTotalPageRoundsValuesAndCarriesNames() {
        ListHostExample.fill();
        DynamicObjectCollection rows = configure(new AttPeriodTotalListProvider(), "wtctd_attperiodtotal", "id", "attmain")
                .getData(0, 10);
        assertFileNames(rows.get(0));
        // Row 0 links item accuracy 2, tail "2": 7.456 becomes 7.45; row 1 links accuracy 1, tail
        // "3": 3.21 becomes 3.3.
        assertEquals(new BigDecimal("7.45"), rows.get(0).getBigDecimal("valuelong"));
        assertEquals(new BigDecimal("3.3"), rows.get(1).getBigDecimal("valuelong"));
        assertNull(rows.get(1).getString("workplace"));
    }

    @Test
    void precisionTailsRoundDownUpOrHalfUpAndRowWithoutItemKeepsValue() {
        // Each case is precision tail, stored value and expected value, all at accuracy 2; the
        // null case stores a row with no linked item.
        String[][] cases = {{"2", "1.239", "1.23"}, {"3", "1.231", "1.24"}, {"1", "1.235", "1.24"}, {null, "1.239", "1.239"}};
        for (String[] c : cases) {
            DynamicObject item = c[0] == null ? null : record("wtbd_attitem", "dataaccuracy", 2, "precisiontail", c[0]);
            DataStore.add(record("wtctd_attperiodtotal", "attitemid", item, "valuelong", new BigDecimal(c[1])));
        }
        // No fields are configured, yet values are expected on the rows and in the order the
        // records were added.
        DynamicObjectCollection rows = configure(new AttPeriodTotalListProvider(), "wtctd_attperiodtotal").getData(0, 10);
        for (int i = 0; i < cases.length; i++) {
            assertEquals(new BigDecimal(cases[i][2]), rows.get(i).getBigDecimal("valuelong"));
        }
        // With no attmain field configured, no file columns are expected on the row.
        assertFalse(rows.get(0).containsProperty("workplace"));
    }

    @Test
    void nullLinksLeaveRowOrColumnUnset() {
        DynamicObject file = record("wtp_attfilebase", "managingscope", record("bd_named", "name", "East region"),
                "workplace", null);
        // The same ids go under both base entities, since fill links history rows to
        // wtctd_atttotalbase and period total rows to wtctd_atttotalbasehis.
        for (String baseEntity : new String[]{"wtctd_atttotalbase", "wtctd_atttotalbasehis"}) {
            DataStore.add(record(baseEntity, "id", 1L, "attfilevid", null));
            DataStore.add(record(baseEntity, "id", 2L, "attfilevid", file));
        }
        // Rows: attmain null, an id 9 with no stored base, a base without file, and a base whose
        // file has a null workplace reference.
        DataStore.add(record("wtctd_attlist", "attmain", null));
        DataStore.add(record("wtctd_attlist", "attmain", record("wtctd_atttotalbase", "id", 9L)));
        DataStore.add(record("wtctd_attlist", "attmain", record("wtctd_atttotalbase", "id", 1L)));
        DataStore.add(record("wtctd_attlist", "attmain", record("wtctd_atttotalbase", "id", 2L)));
        for (ListDataProvider provider : new ListDataProvider[]{historyProvider(), new AttPeriodTotalListProvider()}) {
            DynamicObjectCollection rows = configure(provider, "wtctd_attlist", "attmain").getData(0, 10);
            for (int i = 0; i < 3; i++) {
                assertNull(rows.get(i).getString("managingscope"));
            }
            assertEquals("East region", rows.get(3).getString("managingscope"));
            assertNull(rows.get(3).getString("workplace"));
        }
    }

    @Test
    void historyPageWithoutAttmainAndEmptyPageComeBackAsTheyAre() {
        ListHostExample.fill();
        // Without attmain the provider is expected to return rows unchanged.
        ListDataProvider provider = configure(historyProvider(), "wtctd_attrecordhis", "id", "valuelong");
        DynamicObjectCollection rows = provider.getData(0, 10);
        assertEquals(2, rows.size());
        assertFalse(rows.get(0).containsProperty("workplace"));
        // Start 5 is past both records, and getData clamps both subList bounds to the size, so the
        // page is empty rather than failing.
        assertTrue(provider.getData(5, 10).isEmpty());
        assertTrue(configure(new AttPeriodTotalListProvider(), "wtctd_attperiodtotal").getData(5, 10).isEmpty());
    }
}
