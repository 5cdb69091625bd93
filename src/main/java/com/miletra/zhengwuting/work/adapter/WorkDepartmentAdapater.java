/*
 * Binds a list of WorkDepartmentBean items to rows of R.layout.work_department_item. Each row
 * shows the item's getName() in mTitleTV.
 */
package com.miletra.zhengwuting.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.work.bean.WorkDepartmentBean;

import java.util.List;

public class WorkDepartmentAdapater extends BaseListAdapter<WorkDepartmentBean> {
    /**
     * Holds the same list object handed to super. bindView reads items by position from this
     * reference.
     */
    List<WorkDepartmentBean> list;

    public WorkDepartmentAdapater(Context context, List<WorkDepartmentBean> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a fresh one is inflated. A
        // recycled row keeps its layout and only has its title rewritten.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.work_department_item, null);
        }
        TextView mTitleTV = ViewHolder.get(convertView, R.id.mTitleTV);
        mTitleTV.setText(list.get(position).getName());
        return convertView;
    }
}
