/*
 * Game activity that supplies AgameSDKImpl's shared instance as its SDK implementation and opens
 * the forum with itself as the activity.
 */
package com.torsano.sdk;

import com.mole.sdk.BaseActivity;
import com.mole.sdk.PelveNorApi;

public class MainActivity extends BaseActivity {
    @Override
    public PelveNorApi GetImplInst() {
        if(super.GetImplInst() == null){
            _impl_inst = AgameSDKImpl.GetInst();
        }
        return _impl_inst;
    }

    public void OpenOppoCommunity(){
        AgameSDKImpl.GetInst().OpenOppoCommunity(this);
    }
}
