package com.eldevex.brightstamps.sdk.data.source;

import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

/**
 * Source of the current program.
 */
public interface CurrentProgramSource {

    /**
     * @param taskResultHandler result handler
     */
    void load(TaskResultHandler<CurrentProgram, StampsNetworkException> taskResultHandler);
}
