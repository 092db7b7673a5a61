package com.alrera.ouyu.net.reponse;

/**
 * Data of users/updateLocation: the city the server stored for me.
 */
public class AddressRes {

    private String city;

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "AddressRes{" +
                "city='" + city + '\'' +
                '}';
    }
}
