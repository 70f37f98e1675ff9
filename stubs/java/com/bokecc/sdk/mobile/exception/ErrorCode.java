// Stand-in for the CC video SDK's ErrorCode: the errors its player reports through onError.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    INVALID_REQUEST(101), NETWORK_ERROR(102), PROCESS_FAIL(103);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
