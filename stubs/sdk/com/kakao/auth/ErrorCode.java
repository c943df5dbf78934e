// Stand-in for the Kakao SDK's ErrorCode (com.kakao.auth): the error codes an ErrorResult carries.
package com.kakao.auth;

public enum ErrorCode {
    /** A request that the client could not make (bad or missing parameters). */
    CLIENT_ERROR_CODE(-777),
    /** No valid access token: the session is closed. */
    INVALID_TOKEN_CODE(-401);

    private final int errorCode;

    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The constant with this code, or null when the code is not one of them. */
    public static ErrorCode valueOf(Integer errorCode) {
        if (errorCode == null) {
            return null;
        }
        for (ErrorCode code : values()) {
            if (code.errorCode == errorCode) {
                return code;
            }
        }
        return null;
    }
}
