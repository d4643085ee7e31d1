package com.ipl.iplclient.delegate;

/**
 * Stand-in for the IPL reporting client's sender: only the active levels that are reported.
 */
public interface ISender {

    enum ActiveLevel {
        LEVEL_1, LEVEL_2
    }
}
