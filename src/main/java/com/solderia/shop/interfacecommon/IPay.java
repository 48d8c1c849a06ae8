/*
 * Declares two no-argument payment callbacks, success and fail, returning nothing.
 */
package com.solderia.shop.interfacecommon;

public interface IPay {
    void success();
    void fail();
}
