/*
 * One immutable batch reply holding an id, numeric status, body object and a from value.
 */
package com.beltatec.android.networkObjects;

public class BatchResponse {

    public final String id;
    public final int status;
    public final Object body;
    public final String from;

    public BatchResponse(String id, int status, Object body, String from) {
        this.id = id;
        this.status = status;
        this.body = body;
        this.from = from;
    }
}
