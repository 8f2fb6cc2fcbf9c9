// Stand-in for the CSMaster base SDK (sign-in and billing): a QQ/WeChat member.
package com.cs.master.entity.member;

public class CSMasterMemberInfo {
    private final String channel;
    private final String openId;
    private final String openKey;

    public CSMasterMemberInfo(String channel, String openId, String openKey) {
        this.channel = channel;
        this.openId = openId;
        this.openKey = openKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenKey() {
        return openKey;
    }

    @Override
    public String toString() {
        return "channel=" + channel + ",openid=" + openId + ",openkey=" + openKey;
    }
}
