/*
 * Lets the user reorder the job list by dragging rows up or down, then goes on to the next share
 * step. The list is the same object as the static ShareStep1Activity.jobs, so each drag changes
 * that shared list in place. The "type" extra is passed to the adapter, submitted through
 * ShareStep1Activity.submitShareIndustry and forwarded in the bundle to ShareStep2Activity.
 */
package com.dorraria.r2.activity.share;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2.R;
import com.dorraria.r2.adapter.OrderAdapter;
import com.dorraria.r2.base.BaseActivity;
import com.dorraria.r2.bean.Job;
import com.dorraria.r2.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工作经历
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderCancel, orderNext, buttonFinish;
    private RecyclerView recycleOrder;
    /**
     * The empty list is replaced in onCreate by the shared static job list.
     */
    private List<Job> orders = new ArrayList<>();
    private OrderAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        TCAgent.onPageStart(this, "工作经历");
        orderCancel = (TextView) findViewById(R.id.order_cancel);
        orderCancel.setOnClickListener(this);

        orderNext = (TextView) findViewById(R.id.order_next);
        orderNext.setOnClickListener(this);
        buttonFinish = (TextView)findViewById(R.id.order_finish);
        buttonFinish.setOnClickListener(this);


        recycleOrder = (RecyclerView) findViewById(R.id.recycle_order);

        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleOrder.setLayoutManager(linearManager);
        recycleOrder.setItemAnimator(new DefaultItemAnimator());
        orders = ShareStep1Activity.jobs;
        // The launching intent must carry extras, because getExtras() is dereferenced here and
        // again in onClick to read "type".
        adapter = new OrderAdapter(this, orders, getIntent().getExtras().getString("type"));
        recycleOrder.setAdapter(adapter);

        // Drag flags allow up and down only, and the swipe flags are 0, so swiping is disabled and
        // onSwiped is never needed.
        ItemTouchHelper.Callback simpleCallBack = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps shift the items in between rather than exchanging the two ends.
                // For example, moving 0 to 3 in [A,B,C,D] gives [B,C,D,A], and 3 to 0 gives [D,A,B,C].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(orders, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(orders, i, i - 1);
                    }
                }
                // The adapter is notified only after the backing list has been shifted, so its
                // positions match the data.
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true accepts every move, so each step of a drag is applied at once.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleCallBack);
        mItemTouchHelper.attachToRecyclerView(recycleOrder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and finish both just close this screen; any order already changed by dragging
            // stays in the shared list.
            case R.id.order_cancel:
                finish();
                break;
            case R.id.order_next:
                Bundle bundle = new Bundle();
                bundle.putString("type", getIntent().getExtras().getString("type"));
                // The type is submitted before step 2 starts, and the same value goes in the
                // bundle.
                ShareStep1Activity.submitShareIndustry(getIntent().getExtras().getString("type"));
                Util.startActivity(this, ShareStep2Activity.class, -1, bundle);

                break;
            case R.id.order_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "工作经历");
    }
}
