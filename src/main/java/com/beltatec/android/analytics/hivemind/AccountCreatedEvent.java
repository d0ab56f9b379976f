/*
 * Hivemind analytics event whose only content is the ACCOUNT_CREATED type passed upward.
 */
package com.beltatec.android.analytics.hivemind;

public class AccountCreatedEvent extends HivemindEvent {
    private static final String EVENT_TYPE = "ACCOUNT_CREATED";

    public AccountCreatedEvent() {
        super(EVENT_TYPE);
    }
}
