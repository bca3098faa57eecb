/*
 * Stand-in for the host's base list plug-in: the events a list fires, which do nothing unless a
 * plug-in overrides them.
 */
package kd.hr.hbp.formplugin.web;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.EnableCustomSumEvent;

/**
 * Base class of list plug-ins.
 */
public class HRDataBaseList {

    /**
     * Fired when the list asks whether custom sums are on; leaves the event as it came.
     */
    public void setEnableCustomSum(EnableCustomSumEvent args) {
    }

    /**
     * Fired before the list creates its data provider; leaves the default provider.
     */
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
    }
}
