package com.pelvenor.pro.plugin;

import com.pelvenor.pro.PelveNorData;

/**
 * A plugin that also gets the login, logout, switch, submit, order, pay and exit events.
 */
public abstract class PluginAnalyticsApi extends PluginApi {

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void onSwitch();

    public abstract void onLoginResult(PelveNorData data);

    public abstract void onLogoutResult(PelveNorData data);

    public abstract void onSwitchResult(PelveNorData data);

    public abstract void onSubmitData(PelveNorData data);

    public abstract void onCreateOrder(PelveNorData data);

    public abstract void onPayResult(PelveNorData data);

    public abstract void onExitResult(PelveNorData data);
}
