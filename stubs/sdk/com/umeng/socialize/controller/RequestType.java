// Stand-in for the Umeng share service: kinds of service.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
