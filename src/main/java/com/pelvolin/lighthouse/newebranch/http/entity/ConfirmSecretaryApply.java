/*
 * Request body whose only field is one hash string.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

public class ConfirmSecretaryApply {

    public String hash;
}
