package com.calvetec.hohempro.entity;

/**
 * The support web page the app configuration names (web menu, kfweb entry): its title and address.
 */
public class ServerSupportInfo {
    public String title;
    public String webUrl;

    @Override
    public String toString() {
        return "ServerSupportInfo{title='" + title + "', webUrl='" + webUrl + "'}";
    }
}
