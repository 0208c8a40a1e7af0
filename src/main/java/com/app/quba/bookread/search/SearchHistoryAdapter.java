/*
 * ArrayAdapter that shows the content text of each SearchHistory in one TextView per row, reusing
 * recycled rows through a ViewHolder kept in the row's tag.
 */
package com.app.quba.bookread.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.greendao.entity.SearchHistory;

import java.util.List;

/**
 * 搜索记录的适配adapter
 */
public class SearchHistoryAdapter extends ArrayAdapter<SearchHistory>{

    private int mResourceId;

    public SearchHistoryAdapter(@NonNull Context context, int resource, @NonNull List<SearchHistory> objects) {
        super(context, resource, objects);
        mResourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Only new rows are inflated and searched for the TextView; a recycled row already carries
        // its holder in its tag. Inflating with a null parent ignores the item root's layout
        // parameters.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(mResourceId, null);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_history_content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        initView(position, viewHolder);
        return view;
    }

    private void initView(int position, ViewHolder viewHolder) {
        // getItem reads the record at this position from the list given to the constructor.
        SearchHistory searchBook = getItem(position);
        viewHolder.tvContent.setText(searchBook.getContent());
    }

    class ViewHolder {
        TextView tvContent;
    }
}
