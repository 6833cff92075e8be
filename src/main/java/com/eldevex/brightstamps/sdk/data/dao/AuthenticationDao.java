package com.eldevex.brightstamps.sdk.data.dao;

import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.data.model.domain.AuthenticationCredentials;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Authentication of the user.
 */
public interface AuthenticationDao {

    /**
     * @param credentials user name and password
     * @param loyaltyId loyalty identity sent with the request
     * @param handler result handler
     */
    void authenticate(AuthenticationCredentials credentials, String loyaltyId,
                      TaskResultHandler<Authentication, StampsNetworkException> handler);
}
