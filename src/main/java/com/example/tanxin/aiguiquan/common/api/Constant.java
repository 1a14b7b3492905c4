package com.example.tanxin.aiguiquan.common.api;

/**
 * 公共常量
 */
public class Constant {
}
