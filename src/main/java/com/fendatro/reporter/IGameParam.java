/*
 * Supplies the static parameters that ThreadWorker clones into app-info posts and batch uploads.
 */
package com.fendatro.reporter;

import java.util.HashMap;

/**
 * 上报的静态参数
 */
public interface IGameParam {
    HashMap<String, String> getGameParams();
}
