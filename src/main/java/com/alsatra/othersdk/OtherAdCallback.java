package com.alsatra.othersdk;

/**
 * Listener for one ad's lifecycle; no method carries data.
 */
public interface OtherAdCallback {
    void open(); //广告触发事件
    void show(); //广告展示事件
    void click(); //广告点击事件
    void close(); //广告关闭事件
    void error(); //广告错误回调
}
