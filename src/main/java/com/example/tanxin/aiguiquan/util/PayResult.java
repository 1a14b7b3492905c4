/*
 * Parses a semicolon-separated key={value} payment result string and keeps only resultStatus and
 * result. Both stay null for null or empty input, or when their key is absent.
 */
package com.example.tanxin.aiguiquan.util;

/**
 * 支付宝 PayTask.pay 的返回: "resultStatus={9000};memo={...};result={...}".
 * resultStatus 9000 成功, 8000 处理中, 其他为失败或取消
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.isEmpty()) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            int eq = resultParam.indexOf('=');
            // Segments without "=" are skipped.
            if (eq < 0) {
                continue;
            }
            String key = resultParam.substring(0, eq).trim();
            String value = resultParam.substring(eq + 1).trim();
            // Strips one pair of braces; e.g. "resultStatus={9000}" gives key resultStatus and
            // value 9000, while a value without braces is kept as-is.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
