// Stand-in for the channel reader's result: the agent id and site id packed into the APK.
package com.u2020.sdk.mc;

public class Channel {

    private final int agentID;
    private final int siteID;

    public Channel(int agentID, int siteID) {
        this.agentID = agentID;
        this.siteID = siteID;
    }

    public int getAgentID() {
        return agentID;
    }

    public int getSiteID() {
        return siteID;
    }
}
