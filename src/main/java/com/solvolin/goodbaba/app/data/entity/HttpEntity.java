package com.solvolin.goodbaba.app.data.entity;

import com.solvolin.goodbaba.app.domain.Http;

/**
 * The server's reply envelope as the data layer decodes it. It is the domain's Http, so the code
 * and data fields are the same ones.
 */
public class HttpEntity<T> extends Http<T> {
}
