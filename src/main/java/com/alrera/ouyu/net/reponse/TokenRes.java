/*
 * Gson-filled holder for the token; it has no setter, so it is read only through getToken.
 */
package com.alrera.ouyu.net.reponse;

/**
 * Data of sys/reLogin: the new token.
 */
public class TokenRes {

    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenRes{" +
                "token='" + token + '\'' +
                '}';
    }
}
