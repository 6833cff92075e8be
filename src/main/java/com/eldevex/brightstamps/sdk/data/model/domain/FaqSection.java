/*
 * Groups FAQ topics under a title; unlike FaqTopic, it is not Parcelable, so it cannot be written
 * to a Parcel itself.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import java.util.List;

/**
 * A titled group of FAQ topics.
 */
public class FaqSection {

    private String title;

    private List<FaqTopic> topics;

    public String getTitle() {

        return title;
    }

    public List<FaqTopic> getTopics() {

        return topics;
    }
}
