// Stand-in for Google Play services' CommonStatusCodes, which no registry here serves: it names
// the status codes that the stand-ins in stubs/ give.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int DEVELOPER_ERROR = 10;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
        case DEVELOPER_ERROR:
            return "DEVELOPER_ERROR";
        // Names only DEVELOPER_ERROR; the library names many more codes.
        default:
            return "unknown status code: " + statusCode;
        }
    }
}
