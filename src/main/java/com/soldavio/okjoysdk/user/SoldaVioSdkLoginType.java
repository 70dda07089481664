/*
 * Login kinds. LoginAccountStore filters saved accounts by ordinal, so the order of these
 * constants matters.
 */
package com.soldavio.okjoysdk.user;

public enum SoldaVioSdkLoginType {
    LOGIN_TYPE_PHONE_CODE,
    LOGIN_TYPE_ACCOUNT,
    LOGIN_TYPE_VISITOR,
    LOGIN_TYPE_WECHART,
    LOGIN_TYPE_QQ,
    LOGIN_TYPE_TAPTAP
}
