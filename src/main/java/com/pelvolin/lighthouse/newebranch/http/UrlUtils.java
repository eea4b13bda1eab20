package com.pelvolin.lighthouse.newebranch.http;

public class UrlUtils {

    public static final String joinUrl(String base, String path) {
        if (path.startsWith("/pic")) {
            // picture paths are appended to the base without its "/images/" part
            base = base.replace("/images/", "").concat(path);
        } else {
            base = base + path;
        }
        return base;
    }

}
