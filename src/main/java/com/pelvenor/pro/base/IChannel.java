package com.pelvenor.pro.base;

import com.pelvenor.pro.PelveNorData;

/**
 * The calls PelveNor makes on a channel. Results go back through PelveNor.sendEvent.
 */
public interface IChannel {
    void InitSDK();

    void Login();

    void Logout();

    void SwitchAccount();

    void SubmitGameData(PelveNorData data);

    void PayItem(PelveNorData data);

    void ExitGame();

    void ShowToolBar(boolean bShow);

    String DoAnyFunction(String functionName, String functionData);

    boolean onBackPressed();

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
