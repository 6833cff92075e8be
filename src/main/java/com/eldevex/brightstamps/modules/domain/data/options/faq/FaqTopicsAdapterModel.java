/*
 * Represents one immutable row of the FAQ topics list, so an adapter can mix section headers and
 * topics in a single flat list. The type field chooses how the row is drawn, and topic is filled
 * only for TOPIC rows.
 */
package com.eldevex.brightstamps.modules.domain.data.options.faq;

import com.eldevex.brightstamps.sdk.data.model.domain.FaqTopic;

/**
 * One row of the FAQ topics list: a section header or a topic.
 */
public class FaqTopicsAdapterModel {

    /**
     * The kinds of rows in the FAQ topics list.
     */
    public enum FaqAdapterModelType {
        /**
         * A header row that carries only a title.
         */
        SECTION,
        /**
         * A row that carries a FaqTopic as well as its title.
         */
        TOPIC
    }

    /**
     * Used for both row types: the header text of a section, or the displayed name of a topic.
     */
    private final String title;

    private final FaqAdapterModelType type;

    //The topic of a TOPIC row; null for a SECTION row.
    private final FaqTopic topic;


    public FaqTopicsAdapterModel(
            final String title,
            final FaqAdapterModelType type,
            final FaqTopic topic
    ) {

        // No check ties type to topic, so callers must pass null for a SECTION row and a topic for
        // a TOPIC row.
        this.title = title;
        this.type = type;
        this.topic = topic;
    }


    public String getTitle() {

        return this.title;
    }


    public FaqAdapterModelType getType() {

        return this.type;
    }


    public FaqTopic getTopic() {

        return this.topic;
    }
}
