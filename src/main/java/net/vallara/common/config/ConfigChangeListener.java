/*
 * A callback with no arguments that signals a config change.
 */
package net.vallara.common.config;

public interface ConfigChangeListener {
    void onConfigChanged();
}
