package com.bravaRa.view.presenter;

/**
 * presenter 的基类，V 为它驱动的界面
 */
public abstract class RyBasePresenter<V> {
}
