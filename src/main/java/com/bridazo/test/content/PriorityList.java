/*
 * Picks one registered entry for a placement by walking the config list at configPath in order and
 * returning the first entry whose module name matches, skipping excluded names. The list is read
 * again on every pick and contains call, so config changes apply without rebuilding.
 */
package com.bridazo.test.content;

import com.ihs.commons.config.ConfigReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of one placement, ordered by the config's Priority list of module names at
 * configPath. Only names in that list are offered; the list may also name "Ad".
 */
public class PriorityList<T extends PriorityList.Entry> {

    public interface Entry {
        String getModuleName();
    }

    private final String[] configPath;
    private final List<T> entries = new ArrayList<>();

    public PriorityList(String[] configPath) {
        this.configPath = configPath;
    }

    public void add(T entry) {
        entries.add(entry);
    }

    /**
     * The added entry named first in the Priority list and not in excludedNames (may be null), or null.
     */
    public T pick(List<String> excludedNames) {
        for (String name : ConfigReader.getList(configPath)) {
            if (excludedNames != null && excludedNames.contains(name)) {
                continue;
            }
            for (T entry : entries) {
                // Example: config ["Ad", "Organizer"] with entries Organizer and UsageAccess,
                // nothing excluded, returns Organizer, because no entry is named Ad; the order of
                // add calls does not matter.
                if (name.equals(entry.getModuleName())) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Whether the Priority list names this module.
     */
    public boolean contains(String name) {
        return ConfigReader.getList(configPath).contains(name);
    }
}
