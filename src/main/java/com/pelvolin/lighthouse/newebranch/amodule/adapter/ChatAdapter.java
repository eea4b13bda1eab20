/*
 * Binds chat history messages to a recycler list, using a received layout (view type 1) or a sent
 * layout (view type 2). The type is chosen by comparing each message's sendId with the logged-in
 * username. For each row, setUpData first binds the date header from the message and the message
 * before it in the data list, then fills the name line, the avatar and the content. Received
 * avatars come either from a contact list or from one fixed head URL, depending on which
 * constructor built the adapter. Content is shown as an image thumbnail that opens a full-size
 * viewer, or as plain text, depending on msgSendtype.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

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
import com.pelvolin.lighthouse.master.account.UserSession;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class ChatAdapter extends BaseRecyclerAdapter<ChatHistoryMessageReply.DataBean> {

    /**
     * Set only by the constructor used; when true, loadHeadImage reads contacts.users, so contacts
     * must then be non-null.
     */
    private boolean fromContacts;
    private String  headUrl;
    /**
     * Switches two things: received names gain an HH:mm:ss suffix, and the date header follows the
     * day-change rule instead of the three-minute-gap rule.
     */
    private boolean showDate;

    private ContactListReply contacts;

    /**
     * Received avatars are looked up by matching each message's sendId against the ids in
     * contacts.users.
     */
    public ChatAdapter(ContactListReply contacts, boolean showDate) {
        this.contacts = contacts;
        this.fromContacts = true;
        this.showDate = showDate;
    }

    /**
     * Every received message shows the same headUrl avatar.
     */
    public ChatAdapter(String headUrl, boolean showDate) {
        this.headUrl = headUrl;
        this.fromContacts = false;
        this.showDate = showDate;
    }

    /**
     * Calls equals on the session username, so that username must be non-null; a null sendId
     * simply yields type 1 (received).
     */
    @Override
    public int getItemViewType(int position) {
        ChatHistoryMessageReply.DataBean bean = getItem(position);
        if (UserSession.getUsername().equals(bean.sendId)) {
            return 2;
        }
        return 1;
    }

    @Override
    public void setUpData(final BaseRecyclerAdapter.CommonHolder holder, int position, int itemViewType, final ChatHistoryMessageReply.DataBean bean) {
        ImageView headView = getView(holder, R.id.iv_chat_head);
        TextView  nameView = getView(holder, R.id.tv_chat_name);
        TextView  contentView = getView(holder, R.id.tv_chat_content);
        final ImageView  contentImageView = getView(holder, R.id.iv_chat_content);
        // The first row has no predecessor, so prevBean is null, which forces a date header in
        // both header modes.
        ChatHistoryMessageReply.DataBean prevBean = position > 0 ? getDataList().get(position - 1) : null;
        bindDateHeader(holder, bean, prevBean);
        switch (itemViewType){
            case 1:
                // With showDate, the line is sendName, a space, then the send time as HH:mm:ss.
                nameView.setText(showDate ? (bean.sendName+" "+ DateUtil.formatMillis(bean.createTime, "HH:mm:ss")) : bean.sendName);
                loadHeadImage(holder.itemView.getContext(),bean,headView);
                bindContent(holder.itemView.getContext(),bean, contentImageView,contentView);
                break;

            default:
                // Sent rows show only the time, or null text without showDate; the avatar is
                // always the session user's image and skips loadHeadImage.
                nameView.setText(showDate ? (DateUtil.formatMillis(bean.createTime, "HH:mm:ss")) : null);
                ImageLoader.load(holder.convertView.getContext(), UserSession.getUserImg(), headView, R.drawable.icon_headview_def);
                bindContent(holder.itemView.getContext(),bean,contentImageView,contentView);
                break;
        }
    }

    private void bindDateHeader(BaseRecyclerAdapter.CommonHolder holder, ChatHistoryMessageReply.DataBean bean, ChatHistoryMessageReply.DataBean prevBean) {
        TextView tv_date = getView(holder, R.id.tv_date);
        if (showDate) {
            // A nonzero daysBetween means this message falls on a different day than the previous
            // one, so a header is shown at each day change.
            boolean     displayDateInfo = prevBean == null || DateUtil.daysBetween(DateUtil.getCalendar(bean.createTime), DateUtil.getCalendar(prevBean.createTime)) != 0;
            if (displayDateInfo) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", DateUtil.formatMillisDateTime(bean.createTime)));
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {
            // Mode 1 shows the time only, and mode 2 shows the full date and time.
            int dateInfoMode = 0;//0 不显示该信息
            if (prevBean == null)
                dateInfoMode = 2;
            else if ((bean.createTime - prevBean.createTime) >= 180000L) {
                // The day check compares the current clock with the previous message, not with
                // this message: if the previous message is from today, only the time is shown,
                // otherwise the full date.
                long dateInterval = DateUtil.daysBetween(Calendar.getInstance(), DateUtil.getCalendar(prevBean.createTime));
                dateInfoMode = dateInterval == 0 ? 1 : 2;
            }
            if (dateInfoMode == 1) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", DateUtil.formatMillis(bean.createTime, "HH:mm:ss")));
            } else if (dateInfoMode == 2) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", DateUtil.formatMillis(bean.createTime, "yyyy/MM/dd HH:mm:ss")));
            } else {
                tv_date.setVisibility(View.GONE);
            }
        }
    }

    private void loadHeadImage(Context context, ChatHistoryMessageReply.DataBean bean, ImageView headView) {
        if (fromContacts) {
            boolean get = false;
            // Own messages use the session image; for others, a linear scan of contacts.users
            // takes the first entry whose id equals sendId.
            if(!UserSession.getUsername().equals(bean.sendId)) {
                for (ContactListReply.UsersBean friendsBean : contacts.users) {
                    if (bean.sendId != null && bean.sendId.equals(friendsBean.id)) {
                        ImageLoader.load(context, friendsBean.logo, headView, R.drawable.icon_headview_def);
                        get = true;
                        break;
                    }
                }

            }else{
                ImageLoader.load(context, UserSession.getUserImg(), headView, R.drawable.icon_headview_def);
                get=true;
            }


            // When no contact matches, the default drawable is set directly so a recycled row
            // keeps no stale avatar.
            if (!get)
                headView.setImageResource(R.drawable.icon_headview_def);
        } else {
            ImageLoader.load(context, headUrl, headView, R.drawable.icon_headview_def);
        }
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        // Type 1 maps to the receive layout, and every other type maps to the send layout.
        if (itemViewType == 1)
            return R.layout.recycler_item_ebranch_chatrevice;
        else
            return R.layout.recycler_item_ebranch_chatsend;
    }

    private void bindContent(final Context context, final ChatHistoryMessageReply.DataBean bean, final ImageView imageView,
                             TextView textview) {
        //1.图片,其他.文字
        if("1".equals(bean.msgSendtype)){
            imageView.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
            // Only the first attachment is used, and only if it has an address; the thumbnail uses
            // the img320 path and the viewer uses the img1024 path.
            if(bean.attachmentList!=null && bean.attachmentList.size()>=1 && bean.attachmentList.get(0).attachmentAddr!=null){
                ImageLoader.load(context, "https://branch.example/"
                           + "img320/chatimages/"+bean.attachmentList.get(0).attachmentAddr,imageView, R.drawable.icon_chat_loading);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsPhotoBean photoBean = new NewsPhotoBean();
                        photoBean.index = 0;
                        photoBean.imgarray = new ArrayList<String>();
                        photoBean.imgarray.add("https://branch.example/"
                              +"img1024/chatimages/"+bean.attachmentList.get(0).attachmentAddr);
                        // The cast requires the row's context to be an Activity.
                        ActivityStack.startActivityWithParcelable((Activity) context, PhotoDetailActivity.class, "data", photoBean);
                    }
                });
            }else{
                // A picture message without a usable attachment shows the no-picture icon.
                imageView.setImageResource(R.drawable.icon_no_pic);
            }
        }else{
            imageView.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
            textview.setText(bean.msg);
        }
    }
}
