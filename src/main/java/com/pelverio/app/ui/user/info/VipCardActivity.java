/*
 * Shows the VIP cards that can be bought and hands a chosen card to the payment screen. onCreate
 * binds the views, connects the adapter's button listener to the list, then fetches the card list
 * once. On a reply the spinner is hidden and the adapter is filled; on a failure the spinner is
 * hidden and the error text is shown instead. Pressing a card's button passes its id, price and
 * description as Bundle extras to VipPaymentActivity, whose onCreate reads the same three keys.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.adapter.VipWayListAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.VipCard;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.arad.widget.MeasuredListView;

import java.util.List;

import rx.Subscriber;

/**
 * @brief VIP卡列表页面
 */
public class VipCardActivity extends ToolBarActivity {

    @BindView(R.id.list_vip_way)
    MeasuredListView listVipWay;
    @BindView(R.id.progress_vip_way)
    ProgressBar progressVipWay;

    private VipWayListAdapter vipWayListAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card);
        // Must come after setContentView so the annotated views exist; otherwise listVipWay would
        // still be null when the adapter is set below.
        ButterKnife.bind(this);
        vipWayListAdapter = new VipWayListAdapter(this);
        // itemBtnClickListener is a field initialiser, so it is already set when onCreate runs and
        // is never null here.
        vipWayListAdapter.setBtnClickListener(itemBtnClickListener);
        listVipWay.setAdapter(vipWayListAdapter);
        httpVipCardList();
    }

    @Override public String setupToolBarTitle() {
        return getResources().getString(R.string.vip_title);
    }

    @Override public boolean setupToolBarLeftButton(View button) {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override public boolean setupToolBarRightButton(View button) {
        ((TextView) button).setText(R.string.my_vip);
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(MyVipActivity.class);
            }
        });
        return true;
    }

    private void httpVipCardList() {
        // handleResult unwraps the reply into the card list. The spinner is hidden on either
        // outcome, so it does not stay visible after the one response.
        APIFactory.getApiInstance().getVipCardList(null).compose(RxHelper.<List<VipCard>>handleResult()).subscribe(new Subscriber<List<VipCard>>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
                progressVipWay.setVisibility(View.GONE);
                MessageUtils.showShortToast(VipCardActivity.this, e.getMessage());
            }

            @Override public void onNext(List<VipCard> vipCards) {
                progressVipWay.setVisibility(View.GONE);
                vipWayListAdapter.setList(vipCards);
            }
        });
    }

    /**
     * The three Bundle keys must match the ones VipPaymentActivity.onCreate reads; a renamed key
     * would reach that screen as a null string.
     */
    private VipWayListAdapter.OnBtnClickListener itemBtnClickListener = new VipWayListAdapter.OnBtnClickListener() {
        @Override public void onBtnClick(View view, VipCard vipCard) {
            Bundle bundle = new Bundle();
            bundle.putString("vip_card_id", vipCard.getId());
            bundle.putString("vip_card_price", vipCard.getCard_price());
            bundle.putString("vip_card_desc", vipCard.getCard_describe());
            startActivity(VipPaymentActivity.class, bundle);
        }
    };
}
