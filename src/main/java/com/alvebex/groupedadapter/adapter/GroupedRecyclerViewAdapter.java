/*
 * Flattens groups into one adapter list: each group adds its header if hasHeader, then its
 * children, then its footer if hasFooter. locate walks the groups to map a flat position back to a
 * group, a row kind and a child index. getItemViewType returns the row's layout resource,
 * onCreateViewHolder inflates that resource into a BaseViewHolder, and onBindViewHolder dispatches
 * to the subclass's header, footer or child binder and wires header and child taps to the
 * listeners. Counts and positions are recomputed from the abstract methods on every call; nothing
 * is cached.
 */
package com.alvebex.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvebex.groupedadapter.holder.BaseViewHolder;

/**
 * A RecyclerView adapter of groups, each an optional header, its children and an optional footer.
 * The view type of a row is its layout resource.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Row kinds that locate and judgeType report; this class never uses them as view types, which
     * are layout resources instead.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int groupPosition);

    public abstract int getFooterLayout(int groupPosition);

    public abstract int getChildLayout(int groupPosition);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * Rows one group occupies: a group with a header, two children and a footer takes 4, and a
     * group with only three children takes 3.
     */
    private int countGroupItem(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /**
     * {group, type, child index} of an adapter position; the child index is -1 for a header or
     * footer.
     */
    private int[] locate(int position) {
        // With group 0 taking 4 rows and group 1 taking 3 children, position 5 is past group 0,
        // becomes 1, and maps to child 1 of group 1. Position 0 maps to group 0's header.
        for (int group = 0; group < getGroupCount(); group++) {
            int count = countGroupItem(group);
            if (position < count) {
                if (hasHeader(group)) {
                    if (position == 0) {
                        return new int[]{group, TYPE_HEADER, -1};
                    }
                    position--;
                }
                if (position < getChildrenCount(group)) {
                    return new int[]{group, TYPE_CHILD, position};
                }
                return new int[]{group, TYPE_FOOTER, -1};
            }
            position -= count;
        }
        // A position past every group, including any position when there are no groups, returns
        // group -1 marked as a child.
        return new int[]{-1, TYPE_CHILD, -1};
    }

    /**
     * Used by the grid layout manager to give headers and footers the full span.
     */
    public int judgeType(int position) {
        return locate(position)[1];
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += countGroupItem(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // Rows of different kinds share a view type when their layouts are the same resource.
        // Every holder is a plain BaseViewHolder, so any holder can take any such row.
        return at[1] == TYPE_HEADER ? getHeaderLayout(at[0]) : at[1] == TYPE_FOOTER ? getFooterLayout(at[0]) : getChildLayout(at[0]);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] at = locate(position);
        int group = at[0];
        if (at[1] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                // The listener field is read at tap time, so a listener set after binding still
                // gets taps, while the group and child index are those captured at this bind.
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, group);
                }
            });
            onBindHeaderViewHolder(holder, group);
        } else if (at[1] == TYPE_FOOTER) {
            // No click listener is set for footers here.
            onBindFooterViewHolder(holder, group);
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(this, holder, group, at[2]);
                }
            });
            onBindChildViewHolder(holder, group, at[2]);
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
