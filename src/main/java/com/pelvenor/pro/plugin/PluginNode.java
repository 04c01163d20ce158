package com.pelvenor.pro.plugin;

/**
 * The points at which PluginManager calls plugins. The lifecycle nodes, which carry the activity,
 * come before ON_LIFECYCLE_END; PluginManager.callPlugin relies on that order.
 */
public enum PluginNode {
    ON_CREATE,
    ON_RESUME,
    ON_START,
    ON_RESTART,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_NEW_INTENT,
    ON_ACTIVITY_RESULT,
    ON_CONFIGURATION_CHANGED,
    ON_LIFECYCLE_END,
    ON_CALL_PLUGIN,
    ON_CALL_LOGIN,
    ON_CALL_LOGOUT,
    ON_CALL_SWITCH,
    ON_LOGIN_RESULT,
    ON_LOGOUT_RESULT,
    ON_SWITCH_RESULT,
    ON_SUBMIT_DATA,
    ON_CREATE_ORDER,
    ON_PAY_RESULT,
    ON_EXIT_RESULT;

    public int getIndex() {
        return ordinal();
    }
}
