/*
 * Holds a list of promotions. The no-argument constructor leaves getPromotions returning null.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import java.util.List;

/**
 * A list of promotions.
 */
public class PromotionList {
    private List<Promotion> promotions;

    public PromotionList() {
    }

    public PromotionList(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }
}
