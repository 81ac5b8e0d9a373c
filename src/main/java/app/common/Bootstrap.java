package app.common;

import config.Config;

/**
 * Only loading this class matters; it holds no state.
 */
public abstract class Bootstrap {
    static {
        // Forces Config to be loaded and initialised.
        Object obj = Config.instance;
    }
}
