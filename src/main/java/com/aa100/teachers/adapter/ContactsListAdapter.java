/*
 * Lists contacts from a list of ContactsBean, one row per entry showing the name, the mobile
 * number, and the office joined with the title. The adapter keeps the caller's list itself, so
 * items added or removed here change that list as well. Each row's button opens MenuActivity with
 * the contact's phone number, getUserAA value, name and head URL. Each bind starts an
 * AsyncUrlImageLoader task to fill the avatar.
 */
package com.aa100.teachers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.MenuActivity;
import com.aa100.teachers.activity.MessageAnnouncementInfoActivity;
import com.aa100.teachers.model.ContactsBean;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表显示
 */
public class ContactsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<ContactsBean> contactsList = new ArrayList<ContactsBean>();

    public ContactsListAdapter(Context context, List<ContactsBean> listMessage) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Replaces the initial empty ArrayList with the caller's list, so both sides share one
        // list.
        this.contactsList = listMessage;
    }

    @Override
    public int getCount() {
        return contactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds without notifying, so the caller must call notifyDataSetChanged before the new row
     * appears.
     */
    public void addItem(ContactsBean approve) {
        contactsList.add(approve);
    }

    /**
     * Resolves to List.remove(int), so it removes by index, not by id. An index outside 0..size-1
     * throws, and a valid one refreshes the view at once.
     */
    public void removeItemById(int position) {
        contactsList.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = (View) mInflater.inflate(
                    R.layout.contacts_list_item, null);
            holder = new ViewHolder();
            holder.headView = (ImageView) convertView
                    .findViewById(R.id.headView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.btn = (Button) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final ContactsBean approve = contactsList.get(position);
        holder.name.setText(approve.getName());
        holder.desc.setText(approve.getMobile());
        // Office and title are joined with no separator, so "Office A" and "Head" display as
        // "Office AHead".
        holder.date.setText(approve.getOffice() + approve.getTitle());
        // Rebound on every getView, so a recycled row's button follows the contact now at this
        // position.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MenuActivity.class);
                intent.putExtra("phoneNum", approve.getMobile());
                intent.putExtra("aaNum", approve.getUserAA());
                intent.putExtra("userName", approve.getName());
                intent.putExtra("headURL", approve.getHeadURL());
                mContext.startActivity(intent);
            }
        });
        // 加载网络图片
        Object[] params1 = { holder.headView,
                Configuration.PATH.get("cache"), approve.getHeadURL(), 3 };
        // Each bind starts a new task, passing the target view, the "cache" path from
        // Configuration.PATH, the head URL and the value 3 as positional parameters.
        new AsyncUrlImageLoader().execute(params1);
        return convertView;
    }

    class ViewHolder {
        ImageView headView = null;
        TextView name = null;
        TextView desc = null;
        TextView date = null;
        Button btn = null;
    }

    /**
     * Carries the seven values given at construction and puts each one into an extra of the same
     * name on an intent for MessageAnnouncementInfoActivity.
     */
    class OnClickListenerListener implements View.OnClickListener {
        private String title = "";
        private String from = "";
        private String time = "";
        private String img = "";
        private String content = "";
        private String type = "";
        private int position;

        public OnClickListenerListener(String title, String from, String time,
                                       String img, String content, String type, int position) {
            this.title = title;
            this.from = from;
            this.time = time;
            this.img = img;
            this.content = content;
            this.type = type;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext,
                    MessageAnnouncementInfoActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("from", from);
            intent.putExtra("time", time);
            intent.putExtra("img", img);
            intent.putExtra("content", content);
            intent.putExtra("type", type);
            // position is sent as an int extra, while the other six values are sent as strings.
            intent.putExtra("position", position);
            mContext.startActivity(intent);

        }
    }
}
