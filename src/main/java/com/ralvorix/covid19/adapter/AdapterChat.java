/*
 * Shows chat messages in one row layout that holds two bubbles: the user's own message and a
 * message from the other side. On each bind it shows one bubble and hides the other, based on
 * `Chat.getMe()`, and it sets the message text only in the visible bubble.
 */
package com.ralvorix.covid19.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.items.Chat;

import java.util.ArrayList;

public class AdapterChat extends RecyclerView.Adapter<AdapterChat.MyViewHolder> {

    private ArrayList<Chat> chatList;

    /**
     * The label views `lblMsgFrom` and `lblMsgMe` are looked up here, but binding sets only the
     * message text views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMsgFrom, txtMsgMe,lblMsgFrom,lblMsgMe;
        public LinearLayout layout_from,layout_me;

        public MyViewHolder(View view) {
            super(view);
            txtMsgFrom = view.findViewById(R.id.txtMsgFrom);
            txtMsgMe = view.findViewById(R.id.txtMsgMe);
            lblMsgFrom = view.findViewById(R.id.lblMsgFrom);
            lblMsgMe = view.findViewById(R.id.lblMsgMe);
            layout_from = view.findViewById(R.id.layout_from);
            layout_me = view.findViewById(R.id.layout_me);

        }
    }


    public AdapterChat(ArrayList<Chat> chatList) {
        this.chatList = chatList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_chat, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Chat chat = chatList.get(position);
        // Visibility is set for both layouts in both branches, because a recycled row may have
        // shown the other bubble before.
        if(chat.getMe()){
            holder.layout_me.setVisibility(View.VISIBLE);
            holder.layout_from.setVisibility(View.GONE);
            holder.txtMsgMe.setText(chat.getMsg());
        }else{
            holder.layout_me.setVisibility(View.GONE);
            holder.layout_from.setVisibility(View.VISIBLE);
            holder.txtMsgFrom.setText(chat.getMsg());
        }
    }

    @Override
    public int getItemCount() {
        // `chatList` must be non-null, since it is stored as given and sized directly.
        return chatList.size();
    }
}
