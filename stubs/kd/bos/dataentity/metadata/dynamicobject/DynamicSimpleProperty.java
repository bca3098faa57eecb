/*
 * Stand-in for the host's plain property of an entity type: only its name.
 */
package kd.bos.dataentity.metadata.dynamicobject;

/**
 * A property of a DynamicObjectType.
 */
public class DynamicSimpleProperty {
    private String name;

    /**
     * The property's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the property's name.
     */
    public void setName(String name) {
        this.name = name;
    }
}
