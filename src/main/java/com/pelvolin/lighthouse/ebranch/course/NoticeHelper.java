/*
 * Makes a view tree show a notice for non-cadre users. applyToNonCadre checks the session user
 * and, unless is_cadre is "1", walks the tree giving views one shared click listener, so taps open
 * the notice in place of their own listeners. A root that is not a ViewGroup is left unchanged.
 */
package com.pelvolin.lighthouse.ebranch.course;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.zcolin.gui.a_2;

public class NoticeHelper {

    private static View.OnClickListener noticeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            a_2.a(v.getContext())
                    .a("1.非干部学习网使用对象的党员登录“党员教育网”进行网络学习。\n" +
                            "2.干部学习网使用对象的党员进入电脑端“个人专区-个人资料-用户认证”进行账号认证后开展网络学习。")
                    .show();
        }
    };

    /**
     * 非干部调用
     *
     * @param root root需为ViewGroup
     */
    public static void applyToNonCadre(View root) {
        UserInfo user = UserSession.getUser();
        // Any is_cadre value other than "1", including null and empty, counts as non-cadre.
        if (TextUtils.isEmpty(user.is_cadre) || !"1".equals(user.is_cadre)) {
            setClickListenerRecursive(root);
        }
    }

    private static void setClickListenerRecursive(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v;
            parent.setOnClickListener(noticeClickListener);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Children with id toolbar_btn_left keep their own listener, but a ViewGroup child
                // with that id still gets the notice listener when the recursive call below
                // handles it as a parent.
                if (child.getId() != R.id.toolbar_btn_left) {
                    child.setOnClickListener(noticeClickListener);
                }
                setClickListenerRecursive(child);
            }
        }
    }
}
