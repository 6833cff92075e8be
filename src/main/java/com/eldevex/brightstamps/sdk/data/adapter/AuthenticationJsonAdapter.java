/*
 * Deserialization adapter for Authentication that adds no behavior of its own and passes the given
 * class straight to ClassJsonAdapter.
 */
package com.eldevex.brightstamps.sdk.data.adapter;

import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

/**
 * Reads the token response.
 */
public class AuthenticationJsonAdapter extends ClassJsonAdapter<Authentication> {

    public AuthenticationJsonAdapter(Class<Authentication> type) {
        super(type);
    }
}
