// Stand-in for the Facebook SDK's logging behaviours: only the one that FacebookAgent turns on.
package com.facebook;

public enum LoggingBehavior {
    /**
     * The real enum has more values.
     */
    APP_EVENTS
}
