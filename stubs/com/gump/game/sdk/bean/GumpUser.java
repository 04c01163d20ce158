// Stand-in for GameSDK's signed-in user (see GameSDK.java).
package com.gump.game.sdk.bean;

public class GumpUser {
    public static class SessionKey {
        private final String token;

        SessionKey(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    private final String uid;
    private final SessionKey sessionKey;

    public GumpUser(String uid, String token) {
        this.uid = uid;
        this.sessionKey = new SessionKey(token);
    }

    public String getUid() {
        return uid;
    }

    public SessionKey getSessionKey() {
        return sessionKey;
    }
}
