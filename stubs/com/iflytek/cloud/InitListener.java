// Stand-in for iFlytek's InitListener (speech evaluation, not served by any registry): told the outcome of making an evaluator.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
