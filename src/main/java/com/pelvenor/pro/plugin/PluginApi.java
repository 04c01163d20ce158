/*
 * Base for plugins: lifecycle hooks plus one named event entry point.
 */
package com.pelvenor.pro.plugin;

import com.pelvenor.pro.PelveNorData;
import com.pelvenor.pro.base.ILifeCycle;

public abstract class PluginApi implements ILifeCycle {

    public abstract void callPlugin(String eventName, PelveNorData data);

}
