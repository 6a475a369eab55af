// Stand-in for the NetEase IM SDK's IMMessageFilter (not served here): drops team notifications on this client.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {

    boolean shouldIgnore(IMMessage message);
}
