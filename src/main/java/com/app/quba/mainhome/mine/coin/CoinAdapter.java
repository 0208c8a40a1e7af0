package com.app.quba.mainhome.mine.coin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;

import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter {

    private Context context;

    public CoinAdapter(Context context){
        super();
        this.context = context;
    }

    private List<IncomeEntity> incomeList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CoinViewHolder(LayoutInflater.from(context).inflate(R.layout.income_item_detail,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        IncomeEntity income = incomeList.get(i);
        if (viewHolder instanceof CoinViewHolder){
            CoinViewHolder holder = (CoinViewHolder)viewHolder;
            holder.mDesc.setText(income.description);
            holder.mCreateTime.setText(income.createdAt);
            holder.mIncome.setText("+"+income.coin);
        }
    }

    @Override
    public int getItemCount() {
        return incomeList==null?0:incomeList.size();
    }

    public class CoinViewHolder extends RecyclerView.ViewHolder {
        public TextView mDesc;
        public TextView mCreateTime;
        public TextView mIncome;
        public CoinViewHolder(@NonNull View itemView) {
            super(itemView);
            mDesc = itemView.findViewById(R.id.tv_income_desc);
            mCreateTime = itemView.findViewById(R.id.tv_income_create);
            mIncome = itemView.findViewById(R.id.tv_income_num);
        }
    }

    public void setData(List<IncomeEntity> income){
        this.incomeList = income;
        notifyDataSetChanged();
    }

    public List<IncomeEntity> getIncomeList() {
        return incomeList;
    }

    public void after(List<IncomeEntity> list){

        if (incomeList == null){
            incomeList = list;
        }else {
            incomeList.addAll(list);
        }
    }
}
