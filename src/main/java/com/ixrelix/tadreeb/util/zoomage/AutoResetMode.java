package com.ixrelix.tadreeb.util.zoomage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Auto-reset modes, defined as plain int constants.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AutoResetMode {
    /**
     * Resets only if scale is under min
     */
    int UNDER = 0;
    /**
     * Resets only if scale is over max
     */
    int OVER = 1;

    /**
     * Resets always
     */
    int ALWAYS = 2;
    /**
     * Disables auto resetting
     */
    int NEVER = 3;

    class Parser {
        public static int fromInt(int value) {
            switch (value) {
                case OVER:
                    return OVER;
                case ALWAYS:
                    return ALWAYS;
                case NEVER:
                    return NEVER;
            }
            return UNDER;
        }
    }

}
