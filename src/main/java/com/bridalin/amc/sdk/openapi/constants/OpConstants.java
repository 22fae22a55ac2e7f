/*
 * Operation name strings. OP_REGISTE and OP_DOREGISTE are separate values that differ in case as
 * well as prefix.
 */
package com.bridalin.amc.sdk.openapi.constants;

/**
 * 功能: operation
 */

public class OpConstants {

    // OP
    public static final String OP_REGISTE = "Registe";
    public static final String OP_DOREGISTE = "doregiste";
    public static final String OP_PAYMENT = "Payment";
    public static final String OP_AUTHENTICATION = "Authentication";
    public static final String OP_LOGIN = "Login";
}
