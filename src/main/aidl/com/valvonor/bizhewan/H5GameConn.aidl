package com.valvonor.bizhewan;

/**
 * The app's main process talks to a game process through this: user and main-task news in,
 * launching and finishing the game, and the game process's name and specified user out.
 */
interface H5GameConn {
    void loginSuccess(String bz_uid);

    void launch(String bean);

    void logout();

    String getSpecName();

    void clearSpecName();

    void onAppMainCreate(int taskId);

    void onAppMainDestroy(int taskId);

    void finishGame();

    String getProcessName();
}
