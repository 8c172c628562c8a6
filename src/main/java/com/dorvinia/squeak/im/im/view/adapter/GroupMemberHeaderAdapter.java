/*
 * Provides a header item to the index list that hosts a nested vertical member list, run by an
 * AdminAdapter created when the header view is inflated. The role, listener and group id come from
 * the constructor. setData, clearData and updateGroupRole change the held entity list or the role
 * and pass the change to the nested adapter once it exists. Each nested callback is forwarded
 * unchanged to this adapter's listener, so the host receives header rows and main rows through the
 * same three events.
 */
package com.dorvinia.squeak.im.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableHeaderAdapter;

public class GroupMemberHeaderAdapter extends IndexableHeaderAdapter {


    /**
     * The same instance is passed to the nested adapter's setList. clearData empties it and then
     * refreshes the nested adapter.
     */
    private List<GroupMemberEntity> list = new ArrayList<>();
    private Context mContext;
    private static final int TYPE = 1;
    private IClickListener mListener;
    private int mRole;
    private AdminAdapter mAdminAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout memberLayout;
    private TextView mAdminTitle;
    private Long mGroupId = 0L;


    public interface IClickListener {

        void onItemClickListener(GroupMemberEntity entity);

        void onMemberRemove(GroupMemberEntity entity, int position);

        void onMemberStaff(GroupMemberEntity entity, int role);

    }


    /**
     * The list argument goes to the library superclass as the header's data and is separate from
     * the entity list field. The two nulls are passed straight to the superclass.
     */
    public GroupMemberHeaderAdapter(Context context, IClickListener listener, List list, int role, Long groupId) {
        super(null, null, list);
        this.mListener = listener;
        this.mGroupId = groupId;
        this.mContext = context;
        this.mRole = role;
    }

    public void clearData() {
        list.clear();
        if (mAdminAdapter != null) {
            mAdminAdapter.notifyDataSetChanged();
        }
    }

    public List<GroupMemberEntity> getList() {
        return list;
    }

    @Override
    public int getItemViewType() {
        return TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // The nested adapter and the view fields are replaced each time a header holder is
        // created, so they point at the latest inflated header. Until then they are null, which
        // the other methods check for.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_group_members_header, parent, false);
        VH vh = new VH(view);
        mAdminAdapter = new AdminAdapter(mContext, mRole, new AdminAdapter.IClickListener() {
            @Override
            public void onItemClickListener(GroupMemberEntity entity) {
                if (mListener != null) {
                    mListener.onItemClickListener(entity);
                }
            }

            @Override
            public void onMemberRemove(GroupMemberEntity entity, int position) {
                if (mListener != null) {
                    mListener.onMemberRemove(entity, position);
                }
            }

            @Override
            public void onMemberStaff(GroupMemberEntity entity, int role) {
                if (mListener != null) {
                    mListener.onMemberStaff(entity, role);
                }
            }
        });
        mRecyclerView = vh.recyclerView;
        memberLayout = vh.memberLayout;
        mAdminTitle = vh.adminTitle;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdminAdapter);
        return vh;
    }

    /**
     * Stores the role for later setData calls and passes it to the nested adapter so its rows
     * rebind.
     */
    public void updateGroupRole(int role) {
        mRole = role;
        notifyDataSetChanged();
        if (mAdminAdapter != null) {
            mAdminAdapter.updateGroupRole(mRole);
        }
    }


    /**
     * Left empty because the header content is filled through the nested adapter, not on each
     * bind.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object o) {

    }


    /**
     * Has no effect until the header view has been created, because mAdminTitle is null before
     * then; showEditAdminTitle behaves the same way.
     */
    public void hideEditAdminTitle() {
        if (mAdminTitle != null) {
            mAdminTitle.setVisibility(View.GONE);
        }
    }

    public void showEditAdminTitle() {
        if (mAdminTitle != null) {
            mAdminTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the argument into the held list instead of keeping it, so later changes to the
     * caller's list do not reach the nested adapter.
     */
    public void setData(List<GroupMemberEntity> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
        if (mAdminAdapter != null) {
            mAdminAdapter.setList(this.list);
            mAdminAdapter.notifyDataSetChanged();
        }
        // The member lists are read for the stored group id. A non-empty member list leads to
        // showMemberLayout and an empty one to hideMemberLayout.
        List<GroupMemberEntity> mAdminList = GroupInfoUtils.INSTANCE.getAdminNumberList(mGroupId);
        List<GroupMemberEntity> mMemberList = GroupInfoUtils.INSTANCE.getMemberNumberList(mGroupId);

        int adminSize = 0;
        int memberSize = 0;
        if (mAdminList != null) {
            adminSize = mAdminList.size();
        }
        if (mMemberList != null) {
            memberSize = mMemberList.size();
        }

        if (mRole != 1 && mRole != 2) {
            hideMemberLayout();
        }
        if (mMemberList.size() > 0) {
            showMemberLayout();
        } else {
            hideMemberLayout();
        }

    }

    public void hideMemberLayout() {
    }

    public void showMemberLayout() {
    }


    private class VH extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        RelativeLayout memberLayout;
        TextView adminTitle;

        public VH(View itemView) {
            super(itemView);
            memberLayout = itemView.findViewById(R.id.member_layout);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adminTitle = itemView.findViewById(R.id.adminTitle);
        }
    }
}
