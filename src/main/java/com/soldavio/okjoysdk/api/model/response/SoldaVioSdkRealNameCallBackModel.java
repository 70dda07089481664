/*
 * Immutable real-name result for SoldaVioSdkRealNameListener: whether the check passed, the
 * verified name, and the age as a number. LoginAccount keeps age as a string instead.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkRealNameCallBackModel {

    private final boolean verified;
    private final String name;
    private final int age;

    public SoldaVioSdkRealNameCallBackModel(boolean verified, String name, int age) {
        this.verified = verified;
        this.name = name;
        this.age = age;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }
}
