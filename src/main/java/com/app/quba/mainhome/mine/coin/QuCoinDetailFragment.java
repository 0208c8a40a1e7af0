package com.app.quba.mainhome.mine.coin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.quba.R;
import com.app.quba.base.QubaBaseFragment;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.loadmore.AutoLoadMoreAdapter;
import com.app.quba.utils.LogOut;
import com.app.quba.view.CustomLinearLayoutManager;
import com.app.quba.view.VSwipeRefreshLayout;

import java.util.List;

import net.velmenex.tv.common.lib.utils.NetworkUtils;

/**
 * 趣币收支明细
 */
public class QuCoinDetailFragment extends QubaBaseFragment {

    public static final String TYPE = "type";
    private int type = 0;

    public static final int pageSize = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(TYPE);
    }

    private View root;
    private VSwipeRefreshLayout vswiper;
    private RecyclerView coinRecyclerView;
    private CoinAdapter coinAdapter;
    private AutoLoadMoreAdapter moreAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null){
            root = inflater.inflate(R.layout.fragment_qu_coin_detail,null);
        }
        vswiper = root.findViewById(R.id.coin_swpier);
        coinRecyclerView = root.findViewById(R.id.coin_recycler);

        coinAdapter = new CoinAdapter(getActivity());
        moreAdapter = new AutoLoadMoreAdapter(this.getContext(),coinAdapter);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        coinRecyclerView.setLayoutManager(manager);
        coinRecyclerView.setAdapter(moreAdapter);

        vswiper.setColorSchemeResources(R.color.swiperefreshcolor); //设置进度圈的颜色
        vswiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoin(true);
            }
        });

        moreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onRetry() {
                loadCoin(false);
            }

            @Override
            public void onLoadMore() {
                loadCoin(false);
            }
        });
        return root;
    }

    @Override
    protected String getPageId() {
        return null;
    }

    @Override
    protected void onFirstVisible() {
        loadCoin(true);

    }


    private boolean isLoading = false;
    private boolean isBottomLoading = false;
    private int pageIndex = 1;
    private void loadCoin(final boolean isRefresh){
        if (isLoading){//正在下拉刷新
            stopLoadingMore();
            return;
        }
        if (isBottomLoading){//正在上拉加载
            stopRefresh();
            return;
        }
        if (!NetworkUtils.isAvailable(getContext())) {
            stopRefresh();
            return;
        }
        if (isRefresh){
            pageIndex = 1;
            isLoading = true;
            vswiper.setRefreshing(true);
        }else {
            isBottomLoading = true;
            moreAdapter.showLoadMore();
        }

        RetrofitHttpManager.getInstance().defaultHttpInterface().getIncomeDetail(pageIndex+"",pageSize+"",type+"").enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String data) {
                LogOut.debug("bobge","getIncomeDetail:"+data);
                try {
                    List<IncomeEntity> incomeDetail = IncomeEntity.parseData(data);
                    if (incomeDetail != null && incomeDetail.size()>0){
                        if (isRefresh){
                            if (coinAdapter != null){
                                coinAdapter.setData(incomeDetail);
                            }
                        }else {
                            coinAdapter.after(incomeDetail);
                            moreAdapter.notifyItemRangeInserted(moreAdapter.getItemCount()-incomeDetail.size()-1,incomeDetail.size());
                        }

                        if (incomeDetail.size()>0){
                            pageIndex ++ ;
                        }
                    }
                    if (incomeDetail == null || incomeDetail.size() == 0 || incomeDetail.size() < pageSize){
                        moreAdapter.showLoadComplete();
                    }
                    onfinally(isRefresh);
                }catch (Exception e){
                    LogOut.debug("bobge","getIncomeDetail error:"+e.getMessage());
                }


            }

            @Override
            public void OnFailed(int code, String message) {
                onfinally(isRefresh);
            }
        });
    }

    private void onfinally(boolean isRefresh){
        if (isRefresh){
            isLoading = false;
            stopRefresh();
        }else {
            isBottomLoading = false;
            stopLoadingMore();
        }
    }
    private void stopRefresh(){
        if (vswiper!=null){
            vswiper.setRefreshing(false);
        }
    }

    private void stopLoadingMore(){
        if (moreAdapter!=null){
            moreAdapter.finishLoading();
        }
    }


    //重新加载
    public void onRefresh(){
        loadCoin(true);
    }
}
