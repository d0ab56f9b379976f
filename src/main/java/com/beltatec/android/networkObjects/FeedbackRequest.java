/*
 * Carries one feedback string in an immutable field.
 */
package com.beltatec.android.networkObjects;

public class FeedbackRequest {

    final String feedback;

    public FeedbackRequest(String feedback) {
        this.feedback = feedback;
    }

}
