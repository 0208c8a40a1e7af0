/*
 * Shows a list of Book rows in a RecyclerView, each with cover, title, description, author and
 * category, and opens BookInfoActivity with the tapped Book. The list is held by reference:
 * setData replaces it and redraws every row, while after appends without notifying, so the caller
 * must report the inserted range itself. Until a list arrives the adapter reports zero items.
 */
package com.app.quba.mainhome.novel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.bookread.BookInfoActivity;
import com.app.quba.greendao.entity.Book;
import com.app.quba.utils.StringHelper;
import com.app.quba.utils.glideprofile.GlideApp;
import com.app.quba.utils.glideprofile.GlideRequest;

import java.util.List;

public class NovelAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setData or after runs; it is the very list object the caller passed, so appends
     * made through after also change the caller's list.
     */
    private List<Book>novelEntityList;

    public NovelAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes of the row root are not
        // applied, and the view is not attached here; RecyclerView attaches it.
        return new NovelViewHolder(LayoutInflater.from(context).inflate(R.layout.listview_search_book_item,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Book book = novelEntityList.get(position);
        if(holder instanceof NovelViewHolder){
            // 没有图片的时候加载自带的图片
            if (StringHelper.isEmpty(book.getImgUrl())){
                // Rewrites a URL that StringHelper.isEmpty accepts as the empty string on the
                // shared Book itself, so the change persists in the list; the request below then
                // relies on its no_image placeholder and error drawables.
                book.setImgUrl("");
            }
            // 书封图片
            GlideRequest<Drawable> drawableGlideRequest = GlideApp.with(context)
                    .load(book.getImgUrl())
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image);
            NovelViewHolder novelViewHolder = (NovelViewHolder) holder;
            drawableGlideRequest.into(novelViewHolder.ivBookImg);
            // 书名
            novelViewHolder.tvBookName.setText(book.getName());
            // 简介
            novelViewHolder.tvDesc.setText(book.getDesc());
            // 作者
            novelViewHolder.tvAuthor.setText(book.getAuthor());
            // 分类
            novelViewHolder.tvType.setText(book.getType());
            // A new listener is set on every bind, replacing the one from the row's previous Book,
            // so a recycled row opens the Book it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookInfoActivity.class);
                    intent.putExtra("book", book);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Null-safe so the adapter can be attached before any data is set.
        return novelEntityList == null?0:novelEntityList.size();
    }

    public void setData(List<Book> novelEntityList){
        this.novelEntityList = novelEntityList;
        notifyDataSetChanged();
    }

    public List<Book> getIncomeList(){
        return novelEntityList;
    }

    /**
     * Appends a page: if nothing was set yet, the first page is adopted as-is; later pages are
     * added onto the existing list. No notify call is made here; NovelTabFragment follows it with
     * notifyItemRangeInserted on its wrapper.
     */
    public void after(List<Book> novelEntityList){
        if (this.novelEntityList == null){
            this.novelEntityList = novelEntityList;
        }else{
            this.novelEntityList.addAll(novelEntityList);
        }
    }

    public class NovelViewHolder extends RecyclerView.ViewHolder{

        public ImageView ivBookImg;
        public TextView tvBookName;
        public TextView tvAuthor;
        public TextView tvDesc;
        public TextView tvType;

        /**
         * Looks up the five row views once per holder, so binding only sets content.
         */
        public NovelViewHolder(@NonNull View itemView) {
            super(itemView);

            ivBookImg = itemView.findViewById(R.id.iv_book_img);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
            tvAuthor = itemView.findViewById(R.id.tv_book_author);
            tvDesc = itemView.findViewById(R.id.tv_book_desc);
            tvType = itemView.findViewById(R.id.tv_book_type);
        }
    }
}
