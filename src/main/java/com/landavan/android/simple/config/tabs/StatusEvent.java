/*
 * Immutable event carrying a type string, posted on EventBus by VideoMessageHandler.
 */
package com.landavan.android.simple.config.tabs;

public class StatusEvent {
    private String type;

    public String getType() {
        return type;
    }

    public StatusEvent(String type) {
        this.type = type;
    }
}
