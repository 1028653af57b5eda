/*
 * Paged list of trade records with pull-to-refresh, load-more and two entry points to customer
 * service. onCreate builds the views, then creates and starts a TradeRecordPresenter.
 * loadTradeRecords is asked for pages, and showTradeRecords merges each page into dealList, the
 * list the adapter displays. pageIndex is shared with RefreshListener and LoadMoreListener:
 * refresh resets it to 1, and load-more increments it before requesting the next page. The
 * customService view opens a dialog with the stored QQ number and close and copy actions, and a
 * span in qqServiceView opens the customer service dialog through DialogHelper.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.net.bean.DealInfo;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import app.api.CopyServiceQqListener;
import app.api.CustomerServiceDismissListener;
import app.api.DealRecordAdapter;
import app.api.TradeRecordContract;
import app.api.TradeRecordPresenter;
import app.api.UserStore;

public class DealRecordActivity extends VActivity implements View.OnClickListener,
        TradeRecordContract.View2 {

    private static final String TAG = DealRecordActivity.class.getSimpleName();

    public static void start(Context context) {
        context.startActivity(new Intent(context, DealRecordActivity.class));
    }

    /**
     * Package-private so LoadMoreListener can call loadTradeRecords on it. Set only through
     * setPresenter.
     */
    TradeRecordContract.Presenter presenter;

    private TextView customServiceView;

    private void setPresenter(TradeRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private View backView;
    private ProgressBar progressBar;
    private RecyclerView dealListView;
    DealRecordAdapter adapter;
    /**
     * Shared by reference with adapter.deals, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<DealInfo> dealList;
    private SmartRefreshLayout refreshLayout;
    boolean isRefreshing;
    private TextView qqServiceView;
    private ImageView noDataView;
    /**
     * Page number of the latest request. It starts at 1, loadFirstPage resets it and
     * LoadMoreListener increments it.
     */
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_list);
        initView();
        setListeners();
        // Created after the views and listeners, so anything start calls back into is already set
        // up.
        new TradeRecordPresenter(this).start();
    }

    private void initView() {
        backView = findViewById(R.id.backIco);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        dealListView = (RecyclerView) findViewById(R.id.dealList);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.bodyDate);
        noDataView = (ImageView) findViewById(R.id.iv_noData);
        qqServiceView = (TextView) findViewById(R.id.tv_qq_customService);
        customServiceView = (TextView) findViewById(R.id.customService);
        initRecycler();
        initCustomServiceText();
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        customServiceView.setOnClickListener(this);
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dealListView.setLayoutManager(linearLayoutManager);
        // set adapter for dealListView
        adapter = new DealRecordAdapter(this);
        dealListView.setAdapter(adapter);
        // set dataSource for list
        dealList = new ArrayList<>();
        // Same list object, so later changes to dealList followed by notifyDataSetChanged appear
        // in the RecyclerView.
        adapter.deals = dealList;
        adapter.notifyDataSetChanged();

        refreshLayout.a(new RefreshListener(this));
        refreshLayout.a(new LoadMoreListener(this));

    }

    private void initCustomServiceText() {
        // Span bounds within the same text: 可 is at index 4, plus 1 gives 5, and 进 is at 11.
        // Characters 5 to 10 therefore become clickable and blue.
        int startIndex = "如有疑问可联系QQ客服进行反馈".indexOf("可") + 1;
        int endIndex = "如有疑问可联系QQ客服进行反馈".indexOf("进");
        final SpannableString ss = new SpannableString("如有疑问可联系QQ客服进行反馈");
        ClickableSpan clickableSpan = new CustomerServiceSpan(this);
        ss.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        ss.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        qqServiceView.setText(ss);
        qqServiceView.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        qqServiceView.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
    }

    @Override
    public final void setPresenter(Object presenter) {
        // Throws ClassCastException if the object is not a TradeRecordContract.Presenter.
        setPresenter((TradeRecordContract.Presenter) presenter);
    }

    /**
     * INVISIBLE keeps the list's space in the layout while the progress bar shows. hideProgress
     * reverses this.
     */
    @Override
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void loadFirstPage() {
        // load trade records
        pageIndex = 1;
        // Restarts paging from page 1. For example, after three load-mores pageIndex goes from 4
        // back to 1.
        presenter.loadTradeRecords(true, pageIndex);

    }

    @Override
    public final void showTradeRecords(List<DealInfo> list, boolean b, boolean first) {
        // A first page replaces the list contents; any other page is appended.
        if (first)
            dealList.clear();
        // An empty page is still applied when b is true. With b false, an empty page only shows a
        // no-more-data toast; for example, first false, an empty list and b false leave dealList
        // unchanged.
        if (list.size() > 0 || b) {
            dealList.addAll(list);
        } else {
            Toast.makeText(this, "没有更多数据了哦~", Toast.LENGTH_SHORT).show();
        }

        // The empty-state image follows the merged list, so a first page with no records shows it.
        if (dealList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        refreshLayout.g();
        refreshLayout.h();
    }

    @Override
    public final void showAddShortcutDialog() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIco:
                finish();
                break;
            case R.id.customService:
                final AlertDialog alertDialog = new AlertDialog.Builder(this,
                        R.style.NoBackGroundDialog).create();
                final View view1 = View.inflate(this, R.layout.dialog_deal_customer_service, null);
                UserStore userStore = UserStore.getInstance(this);
                // Read from UserStore each time the dialog opens, so the shown and copied number
                // is the current one.
                String qq = userStore.getQq();
                String defaultText = "客服QQ：";
                final String text = defaultText + qq;
                TextView qqText = (TextView) view1.findViewById(R.id.qqNum);
                qqText.setText(text);
                alertDialog.setView(view1);

                // listener
                View.OnClickListener dialogOnClick = new CustomerServiceDismissListener(alertDialog);

                // Gets the raw qq value, without the label prefix used for display.
                CopyServiceQqListener copyQQOnClick = new CopyServiceQqListener(this, qq);

                view1.findViewById(R.id.close).setOnClickListener(dialogOnClick);
                view1.findViewById(R.id.copy_qq).setOnClickListener(copyQQOnClick);
                alertDialog.show();
                break;
            default:
                break;
        }
    }
}
