// Stand-in for authlib's PropertyMap: several properties per name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike authlib's multimap, adding to a list got for an absent name stores nothing.
 */
public final class PropertyMap {
    private final Map<String, Collection<Property>> properties = new HashMap<>();

    public Collection<Property> get(String name) {
        return properties.getOrDefault(name, new ArrayList<>());
    }

    public boolean put(String name, Property property) {
        return properties.computeIfAbsent(name, n -> new ArrayList<>()).add(property);
    }
}
