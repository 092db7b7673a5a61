package com.alrera.ouyu.bean;

import java.io.Serializable;

/**
 * A country of the sign-in screens: its name and its dialling code in "+86" form. sortLetters is
 * set on the client for the index of the country list.
 */
public class Country implements Serializable {

    private String country;
    private String countryCode;
    private String sortLetters;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
