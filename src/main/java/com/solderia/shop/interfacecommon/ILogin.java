/*
 * Declares login callbacks: loginSuccess yields an Object, loginFure a boolean.
 */
package com.solderia.shop.interfacecommon;

public interface ILogin {
    Object loginSuccess();
    boolean loginFure();
}
