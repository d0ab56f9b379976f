/*
 * Holds a list of BatchResponse results with completion, partial and cached flags, set once in the
 * constructors.
 */
package com.beltatec.android.response;

import com.beltatec.android.networkObjects.BatchResponse;

import java.util.List;

public class BatchListResponse {
    public List<BatchResponse> results;
    public boolean complete;
    public boolean cached;
    public boolean partial;

    /**
     * Delegates to the four-argument constructor with true as its last argument.
     */
    public BatchListResponse(List<BatchResponse> results, boolean complete, boolean partial) {
        this(results, complete, partial, true);
    }

    public BatchListResponse(List<BatchResponse> results, boolean complete, boolean partial, boolean cached) {
        this.results = results;
        this.complete = complete;
        this.cached = partial;
        this.partial = cached;
    }
}
