/*
 * Shows categories as an expandable list whose groups are the beans and whose children are each
 * bean's sub_category list. Group rows display only the category name. Child rows display the
 * sub-category name and report taps through OnItemSelectListener with both positions and that
 * name. Children are made unselectable, so the list's own child-click handling is bypassed and the
 * TextView click listener is the sole selection path.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.GroupCategoryBean;

import java.util.List;

public class AdapterGroupCategory extends BaseExpandableListAdapter {
    //需要 继承 BaseExpandableListAdapter
    private Context context;
    private List<GroupCategoryBean> datalist;
    /**
     * Receives child taps; it must be non-null, since the click handler calls it without a check.
     */
    protected OnItemSelectListener mOnItemSelectLinster;


    public AdapterGroupCategory(Context context, List<GroupCategoryBean> childList,OnItemSelectListener onItemChildListener) {
        super();
        this.context = context;
        this.datalist = childList;
        this.mOnItemSelectLinster=onItemChildListener;

    }


    @Override
    public int getGroupCount() {
        return datalist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose sub_category is null throws here instead of counting as zero children.
        return datalist.get(groupPosition).getSub_category().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return datalist.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPostion) {

        return datalist.get(groupPosition).getSub_category().get(childPostion);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions and the child id ignores the group, so the same id repeats across
     * groups, which fits only with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPostion, int childPostion) {
        return childPostion;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_group_category,null);
            groupViewHolder=new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder= (GroupViewHolder) convertView.getTag();
        }
        GroupCategoryBean mGroupCategoryBean=datalist.get(groupPosition);
        groupViewHolder.tvItemTitle.setText(mGroupCategoryBean.getCat_name());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition,final  int childPostion, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_group_category_children,null);
            childViewHolder=new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        }else {
            childViewHolder= (ChildViewHolder) convertView.getTag();
        }
        final GroupCategoryBean.SubCategoryBean mSubCategoryBean=datalist.get(groupPosition).getSub_category().get(childPostion);
        childViewHolder.tvItemChildTitle.setText(mSubCategoryBean.getCat_name());
        // The listener sits on the title TextView rather than the row, and is reset on each bind
        // because it captures this row's positions and sub-category.
        childViewHolder.tvItemChildTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemSelectLinster.onitemselect(groupPosition,childPostion,mSubCategoryBean.getCat_name());
            }
        });
        return convertView;
    }

    /**
     * False keeps the list from treating child rows as clickable items; selection goes only
     * through the title listener set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class ChildViewHolder{
        TextView tvItemChildTitle;
        ChildViewHolder(View view){
            tvItemChildTitle= (TextView) view.findViewById(R.id.tv_category_sub_name);
        }
    }
    class GroupViewHolder{
        TextView tvItemTitle;
        GroupViewHolder(View view){
            tvItemTitle= (TextView) view.findViewById(R.id.tv_category_name);
        }
    }
    /**
     * Callback for a chosen sub-category: group position, child position within that group, and
     * the sub-category's display name.
     */
    public interface OnItemSelectListener {
        public void onitemselect(int postion, int mPostion, String Name);
    }
}
