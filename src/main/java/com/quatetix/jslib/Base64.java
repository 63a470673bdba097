package com.quatetix.jslib;

/**
 * 页面接口使用的 Base64，与 com.quatetix.utils.Base64 相同
 */
public class Base64 extends com.quatetix.utils.Base64 {
}
