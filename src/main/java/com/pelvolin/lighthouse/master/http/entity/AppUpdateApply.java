/*
 * Request body holding the installed version name and code, both as strings.
 */
package com.pelvolin.lighthouse.master.http.entity;

/**
 * Update check request: the installed version.
 */
public class AppUpdateApply {

    public String version_name;
    public String version_code;
}
