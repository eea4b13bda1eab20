/*
 * Holds one user's reply data as public fields: token values, organization details, identity
 * fields and a list of roles, on top of whatever BaseReplyBeanMaster adds.
 */
package com.pelvolin.lighthouse.master.entity;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;

import java.util.List;

public class UserInfo extends BaseReplyBeanMaster {

    public String   token;
    public String   org_code;
    public String   org_id;
    public String   name;
    public String   user_id;
    public String   org_name;
    public String   branch;
    public String   phone;
    public List<Role> roles;
    public String token_sso_access;
    public String token_sso_refresh;
    public String token_sso_expires_in;
    public String   domain_type;
    public String   gbxx_userid;
    public String   hash;
    public String   idCardHash;
    public String   is_cadre;
    public String   isdomain;
    public String   user_img;
    public String   username;

    /**
     * Each Role pairs a roleName with a userId, and UserInfo.roles can hold any number of them.
     */
    public static class Role {
        public String roleName;
        public String userId;
    }
}
