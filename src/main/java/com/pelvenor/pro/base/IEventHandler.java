package com.pelvenor.pro.base;

import com.pelvenor.pro.PelveNorData;

/**
 * Receives every result that PelveNor.sendEvent reports, keyed by its event name.
 */
public interface IEventHandler {
    void onResult(String identifier, PelveNorData data);
}
