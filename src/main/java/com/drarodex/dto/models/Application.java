/*
 * Application record from the server; AboutFragment lists it and matches its token.
 */
package com.drarodex.dto.models;

public class Application extends BaseModel {
    public String name;
    public String about;
    public String icon;
    public String link;
    public String token;
    public String contact;
}
