/*
 * Stand-in for the host's entity type: a name and the list of properties that records of the type
 * may hold. The list is mutable, so properties can be registered at run time.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.ArrayList;
import java.util.List;

/**
 * A named type with its properties.
 */
public class DynamicObjectType {
    private final String name;
    private final List<DynamicSimpleProperty> properties = new ArrayList<>();

    /**
     * Creates the type with one plain property for each given name.
     */
    public DynamicObjectType(String name, String... propertyNames) {
        this.name = name;
        for (String propertyName : propertyNames) {
            DynamicSimpleProperty prop = new DynamicSimpleProperty();
            prop.setName(propertyName);
            properties.add(prop);
        }
    }

    /**
     * The type's name, which is also the entity name that the store files its records under.
     */
    public String getName() {
        return name;
    }

    /**
     * The properties of the type; adding to this list adds a property.
     */
    public List<DynamicSimpleProperty> getProperties() {
        return properties;
    }

    /**
     * Whether a property of that name is registered.
     */
    public boolean hasProperty(String propertyName) {
        return properties.stream().anyMatch(prop -> prop.getName().equals(propertyName));
    }
}
