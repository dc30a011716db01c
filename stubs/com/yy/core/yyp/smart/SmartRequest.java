// Stand-in for the host's yyp smart framework: one request to the PK server, or one broadcast
// subscription when isBroadcast is set. params[i] names args[i].
package com.yy.core.yyp.smart;

public class SmartRequest {
    public int callType;
    public int maxType;
    public int reqMinType;
    public int rspMinType;
    public boolean enabled;
    public long timeout;
    public int retryCount;
    public boolean isBroadcast;
    public Class<?> broadcastType;
    public Object[] args;
    public SmartParam[] params;
    public Class<?> resultType;
}
