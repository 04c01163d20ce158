// Stand-in for the mole SDK's init parameters (see ../PelveNor.java).
package com.mole.sdk.init;

public class InitParams {
    public String appID;
    public String appKey;
}
