/*
 * Maps the four known result codes to fixed English messages; any other code yields "Unknown
 * error" followed by the code in parentheses.
 */
package com.netease.bugo.sdk.core;

class ErrorMessages {
    public static String getErrorMessage(int code) {
        switch (code) {
            case 10000:
                return "Run with exceptions";

            case 10001:
                return "Unknown error";

            case 1001:
                return "Login failed";

            case 1002:
                return "Login canceled";

            default:
                return "Unknown error (" + code + ")";
        }
    }
}
