/*
 * Reads the resultStatus value out of a payment result text whose parts are split by semicolons.
 * parseResult must run before getResultStatus, which stays null when the text is empty or has no
 * such part.
 */
package com.callemex.training.crypto;

import android.text.TextUtils;

/**
 * 支付宝支付结果解析: resultStatus={...};result={...};memo={...}
 * resultStatus "9000" 成功, "8000" 确认中, 其他失败
 */
public class ResultStatusParser {
    private String rawResult;
    private String resultStatus;

    public ResultStatusParser(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            }
        }
    }

    /**
     * Example: "resultStatus={9000}" gives "9000"; a part without the "key={" prefix or a closing
     * brace gives an empty string.
     */
    private String valueOf(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
