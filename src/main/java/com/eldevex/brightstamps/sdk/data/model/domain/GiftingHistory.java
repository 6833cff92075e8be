/*
 * Wraps the list of created gifting codes; getHistory returns that list itself.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import java.util.List;

/**
 * The gifting codes the user created.
 */
public class GiftingHistory {

    private List<GiftingCode> history;

    public List<GiftingCode> getHistory() {

        return history;
    }
}
