/*
 * One sub-request of a batch: method, target, any body object and an id, all fixed at
 * construction.
 */
package com.beltatec.android.networkObjects;

public class BatchRequest {

    public final String method;
    public final String to;
    public final Object body;
    public final String id;

    public BatchRequest(String method, String to, Object body, String id) {
        this.method = method;
        this.to = to;
        this.body = body;
        this.id = id;
    }

}
