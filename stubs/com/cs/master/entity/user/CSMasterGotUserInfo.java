// Stand-in for the CSMaster base SDK (sign-in and billing): the user that a login gave.
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {
    private final int status;
    private final String userName;
    private final String token;
    private final String timestamp;
    private final String session_id;
    private final int age;
    private String chanenelUid;

    public CSMasterGotUserInfo(int status, String userName, String token, String timestamp, String session_id, int age) {
        this.status = status;
        this.userName = userName;
        this.token = token;
        this.timestamp = timestamp;
        this.session_id = session_id;
        this.age = age;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public int getAge() {
        return age;
    }

    public void setChanenelUid(String chanenelUid) {
        this.chanenelUid = chanenelUid;
    }
}
