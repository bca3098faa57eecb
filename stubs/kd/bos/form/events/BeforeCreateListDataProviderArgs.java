/*
 * Stand-in for the host's event fired before a list creates its data provider: a plug-in may hand
 * in its own provider, which the host then reads pages from.
 */
package kd.bos.form.events;

import kd.bos.mvc.list.ListDataProvider;

/**
 * Carries the provider that a plug-in sets.
 */
public class BeforeCreateListDataProviderArgs {
    private ListDataProvider listDataProvider;

    /**
     * The provider a plug-in set, or null; the host reads it.
     */
    public ListDataProvider getListDataProvider() {
        return listDataProvider;
    }

    /**
     * Sets the provider the list will use.
     */
    public void setListDataProvider(ListDataProvider listDataProvider) {
        this.listDataProvider = listDataProvider;
    }
}
