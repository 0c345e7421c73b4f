package com.daltedex.module_pixelpaint.bean;

/**
 * Posted on the RxBus when a zhuitou ad granted coupons: screens showing coins or coupons refresh.
 */
public class ZhuitouRefreshEvent {
}
