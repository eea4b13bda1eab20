/*
 * Reply type that adds no members of its own and exposes only what BaseBean declares.
 */
package com.pelvolin.lighthouse.competition.http.entity;

public class CheckUserInfoBean extends BaseBean {

}
