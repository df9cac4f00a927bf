/*
 * Result of one SDK server request; RequestManager.post invokes exactly one of these three methods
 * per request, always on the main thread.
 */
package com.mayisdk.core;

/**
 * 服务器请求的回调，在主线程执行
 */
public interface RequestCallBack {
    void onRequestTimeout(String errorMsg);

    void onRequestSuccess(String content);

    void onRequestError(String errorMsg);
}
