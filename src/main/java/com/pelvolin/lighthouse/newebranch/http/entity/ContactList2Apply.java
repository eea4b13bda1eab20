/*
 * Request body whose only field is a list of hash strings.
 */
package com.pelvolin.lighthouse.newebranch.http.entity;

import java.util.List;

public class ContactList2Apply {
    public List<String> hashs;
}
