/*
 * Stand-in for the host's collection of records: a plain list, such as one page of a list.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * A list of DynamicObject.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private static final long serialVersionUID = 1L;
}
