/*
 * Request holder carrying just a user id and a year.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

public class PersonalArchivesMainApply {

    public String userId;
    public int year;
}
