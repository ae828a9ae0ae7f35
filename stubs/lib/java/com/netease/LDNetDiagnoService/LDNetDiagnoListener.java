// Stand-in for NetEase LDNetDiagnoService: receives the diagnosis log, line by line and then whole.
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    /**
     * The whole log, once the diagnosis has ended (not called when it was stopped).
     */
    void OnNetDiagnoFinished(String log);

    /**
     * The next piece of the log, while the diagnosis runs.
     */
    void OnNetDiagnoUpdated(String log);
}
