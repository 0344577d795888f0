package com.fendatro.wanzih5.base;

import android.app.Activity;

/**
 * 壳工程页面的基类（闪屏页、游戏页）
 */
public class BaseActivity extends Activity {
}
