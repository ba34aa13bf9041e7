/*
 * Holder for an invited user. The constructor copies trade count, id, nickname and register time
 * in that order, and registerTime stays unparsed text.
 */
package com.dorrivo.futures.model;

/**
 * One user invited by the current user.
 */
public final class InvitedUser {
    public int tradeCount;
    public String userId;
    public String nickname;
    public String registerTime;

    public InvitedUser(int tradeCount,String userId,String nickname,String registerTime) {
        this.tradeCount = tradeCount;
        this.userId = userId;
        this.nickname = nickname;
        this.registerTime = registerTime;
    }
}
