/*
 * Renders a chat history list and lays out each message as received or sent by comparing its
 * sender id with the logged-in username. setUpData takes the previous message by position and
 * passes it to bindDate, which decides whether a date divider appears above the row. The showTime
 * flag, fixed at construction, changes both the divider rules and whether the name line carries a
 * clock time. Avatars of other senders come either from one headUrl or from a lookup in a contact
 * list, and the current user's avatar comes from the session. bindContent switches each row
 * between an image attachment and plain text.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ActivityStack;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class ChatMessageAdapter extends BaseRecyclerAdapter<ChatHistoryMessageReply.DataBean> {
    public static final int TYPE_AT_SOME = 1;
    public static final int TYPE_AT_I    = 2;

    /**
     * True only when the contact-list constructor was used. bindHead then resolves avatars from
     * contactList instead of headUrl.
     */
    private boolean         fromContactList;
    private ContactListReply        contactList;
    private String            headUrl;
    /**
     * When true, the divider appears only where the calendar day changes and the name line carries
     * the send time. When false, bindDate uses its three-minute gap rule instead.
     */
    private boolean            showTime;

    /**
     * Single-peer constructor: every received message shows headUrl as its avatar. contactList
     * stays null, which bindHead tolerates because it reads contactList only when fromContactList
     * is true.
     */
    public ChatMessageAdapter(String headUrl, boolean showTime) {
        this.headUrl = headUrl;
        this.fromContactList = false;
        this.showTime = showTime;
    }

    /**
     * Contact-list constructor: each received message's avatar is found by matching its sendId
     * against contactList.users.
     */
    public ChatMessageAdapter(ContactListReply contactList, boolean showTime) {
        this.contactList = contactList;
        this.fromContactList = true;
        this.showTime = showTime;
    }

    /**
     * Only messages whose sendId equals the session username get TYPE_AT_I. Every other sender
     * gets TYPE_AT_SOME.
     */
    @Override
    public int getItemViewType(int position) {
        ChatHistoryMessageReply.DataBean bean = getItem(position);
        if (UserSession.getUsername().equals(bean.sendId)) {
            return TYPE_AT_I;
        }
        return TYPE_AT_SOME;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type other than TYPE_AT_SOME falls to the send layout.
        if (viewType == TYPE_AT_SOME) {
            return R.layout.recycler_item_ebranch_chatrevice;
        } else {
            return R.layout.recycler_item_ebranch_chatsend;
        }
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, ChatHistoryMessageReply.DataBean bean) {
        ImageView iv_chat_head = getView(holder, R.id.iv_chat_head);
        TextView tv_chat_name = getView(holder, R.id.tv_chat_name);
        TextView tv_chat_content = getView(holder, R.id.tv_chat_content);
        ImageView iv_chat_content = getView(holder, R.id.iv_chat_content);

        ChatHistoryMessageReply.DataBean last;
        // The first row has no previous message, and a null previous message makes bindDate always
        // show a divider.
        if (position > 0) {
            last = getDatas().get(position - 1);
        } else {
            last = null;
        }

        bindDate(holder, bean, last);

        if (viewType == TYPE_AT_SOME) {
            if (showTime) {
                tv_chat_name.setText(bean.sendName + " " + DateUtil.formatMillis(bean.createTime, "HH:mm:ss"));
            } else {
                tv_chat_name.setText(bean.sendName);
            }
            bindHead(holder.itemView.getContext(), bean, iv_chat_head);
            bindContent(holder.itemView.getContext(), bean, iv_chat_content, tv_chat_content);
        } else {
            if (showTime) {
                tv_chat_name.setText(DateUtil.formatMillis(bean.createTime, "HH:mm:ss"));
            } else {
                // The text is cleared explicitly because a recycled row could otherwise keep an
                // earlier time.
                tv_chat_name.setText(null);
            }

            // 加载我的头像
            ImageLoader.load(holder.convertView.getContext(), UserSession.getUserImg(), iv_chat_head, R.drawable.icon_headview_def);
            bindContent(holder.itemView.getContext(), bean, iv_chat_content, tv_chat_content);
        }
    }

    /**
     * Sets the date divider for one row from this message and the one before it. It always either
     * shows the divider with text or hides it, so a recycled row never keeps stale divider state.
     */
    private void bindDate(BaseRecyclerAdapter.CommonHolder holder, ChatHistoryMessageReply.DataBean bean, ChatHistoryMessageReply.DataBean last) {
        TextView tv_date = getView(holder, R.id.tv_date);
        if (showTime) { //显示具体日期
            boolean isShow;
            if (last == null) {
                isShow = true;
            } else {
                // The divider shows whenever the two messages fall on different days. For example,
                // 23:59 followed by 00:01 the next day shows a divider even though the messages
                // are two minutes apart.
                long days = DateUtil.daysBetween(DateUtil.getCalendar(bean.createTime), DateUtil.getCalendar(last.createTime));
                isShow = days != 0;
            }
            if (isShow) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", DateUtil.formatMillisDateTime(bean.createTime)));
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else { //显示时间或者日期
            // 0 hides the divider, 1 shows the time only, and 2 shows the full date and time.
            int showFlag = 0;
            if (last == null) {
                showFlag = 2;
            } else {
                long diff = bean.createTime - last.createTime;

                // 3 * 1000 * 60 is 180000 ms, or three minutes. Messages closer than that to the
                // previous one, or with a negative difference, get no divider.
                if (diff >= 3 * 1000 * 60) {
                    // The day count compares today with the previous message. For example, if the
                    // previous message is from yesterday 22:00 and this one is from today 09:00,
                    // the flag is 2 and the full date shows. If both are from today, only the time
                    // shows.
                    long days = DateUtil.daysBetween(Calendar.getInstance(), DateUtil.getCalendar(last.createTime));
                    if (days != 0) {
                        showFlag = 2;
                    } else {
                        showFlag = 1;
                    }
                }
            }

            if (showFlag == 1) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", DateUtil.formatMillis(bean.createTime, "HH:mm:ss")));
            } else if (showFlag == 2) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", DateUtil.formatMillis(bean.createTime, "yyyy/MM/dd HH:mm:ss")));
            } else {
                tv_date.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In contact-list mode the first user whose id matches sendId supplies the logo, and the
     * own-message branch uses the session image. Outside that mode every avatar is headUrl.
     */
    private void bindHead(Context context, ChatHistoryMessageReply.DataBean bean, ImageView iv_headview) {
        boolean isFindUser = false;
        if (fromContactList) { //从联系人之内走过来的
            if (!bean.sendId.equals(UserSession.getUsername())) {
                for (ContactListReply.UsersBean usersBean : contactList.users) {
                    if (bean.sendId.equals(usersBean.id)) {
                        ImageLoader.load(context, usersBean.logo, iv_headview, R.drawable.icon_headview_def);
                        isFindUser = true;
                        break;
                    }
                }
            } else {
                isFindUser = true;
                //加载我的头像
                ImageLoader.load(context, UserSession.getUserImg(), iv_headview, R.drawable.icon_headview_def);
            }
            //如果没有找到头像，显示默认的头像。
            if (!isFindUser) {
                // The default is set directly so that a recycled row does not keep another
                // sender's avatar when no contact matches.
                iv_headview.setImageResource(R.drawable.icon_headview_def);
            }
        } else {
            ImageLoader.load(context, headUrl, iv_headview, R.drawable.icon_headview_def);
        }
    }

    private void bindContent(Context context, final ChatHistoryMessageReply.DataBean bean, ImageView iv_chat_content
            , TextView tv_chat_content) {
        // Only a msgSendtype of "1" means an image message. Anything else, null included, is shown
        // as text, and the constant-first equals avoids a null dereference.
        if ("1".equals(bean.msgSendtype)) {
            //显示图片
            iv_chat_content.setVisibility(View.VISIBLE);
            tv_chat_content.setVisibility(View.GONE);
            // Only the first attachment is displayed. A missing list, an empty list or a null
            // address shows the no-picture drawable instead.
            if (bean.attachmentList != null && bean.attachmentList.size() >= 1
                    && bean.attachmentList.get(0).attachmentAddr != null) {
                ImageLoader.load(context, "https://assets.portal.example/img320/chatimages/" +
                        bean.attachmentList.get(0).attachmentAddr, iv_chat_content, R.drawable.icon_chat_loading);

                // A tap opens PhotoDetailActivity with a one-image list under the "data" key,
                // starting at index 0. The list loads the same attachment address through a
                // different URL prefix.
                iv_chat_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsPhotoBean newsPhotoBean = new NewsPhotoBean();
                        newsPhotoBean.index = 0;
                        newsPhotoBean.imgarray = new ArrayList<>();
                        newsPhotoBean.imgarray
                                .add("https://assets.portal.example/img1024/chatimages/" + bean.attachmentList.get(0)
                                        .attachmentAddr);
                        // The cast requires the row to have been inflated from an Activity
                        // context.
                        ActivityStack.startActivityWithParcelable((Activity) context,
                                PhotoDetailActivity.class, "data", newsPhotoBean);
                    }
                });
            } else {
                iv_chat_content.setImageResource(R.drawable.icon_no_pic);
            }
        } else {
            //显示文字
            iv_chat_content.setVisibility(View.GONE);
            tv_chat_content.setVisibility(View.VISIBLE);
            tv_chat_content.setText(bean.msg);
        }
    }
}
