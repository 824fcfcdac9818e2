// Stand-in for iFlytek's EvaluatorResult (speech evaluation, not served by any registry): the engine's result text (XML).
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
