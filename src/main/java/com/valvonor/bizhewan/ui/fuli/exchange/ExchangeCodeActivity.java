/*
 * Screen where the user types a redemption code and submits it. On creation it builds the views,
 * then asks WelfareRepository for page info whose illustration list fills a vertical RecyclerView.
 * Pressing the exchange button trims the input, rejects an empty code with a toast, drops rapid
 * repeat taps and sends the code. A successful reply is routed by pop_type to one of two result
 * dialogs. The game-style dialog is kept in a field so that onResume can tell it to refresh its
 * download button.
 */
package com.valvonor.bizhewan.ui.fuli.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.fuli.ExchangeCodePageBean;
import com.valvonor.bizhewan.model.fuli.ExchangeResultBean;
import com.valvonor.bizhewan.model.fuli.ExchangeResultGameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.game.pay.adapter.RechargeIllustrationAdapter;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.ToastUtil;

//兑换码
public class ExchangeCodeActivity extends BaseActivity {

    private EditText ed_exchange_code;
    private TextView tv_exchange_btn;
    private RecyclerView rv_exchange_illustration;
    private RechargeIllustrationAdapter rechargeIllustrationAdapter;

    /**
     * Starts this screen from any Context with an explicit Intent that carries no extras.
     */
    public static void goExchangeCodeActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ExchangeCodeActivity.class);
        context.startActivity(intent);
    }
    /**
     * Left empty because onCreate sets up the transparent status bar and navigation bar colour
     * itself.
     */
    @Override
    protected void initImmersionBar() {
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.colorNavigationBar).init();
        setContentView(R.layout.activity_exchange_code);
        // initView must run before loadData, because the load callback writes into the adapter
        // that initView creates.
        initView();
        loadData();
    }
    private void initView() {
        ImageView mClose = findViewById(R.id.img_right_back);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeCodeActivity.this.finish();
            }
        });
        ed_exchange_code = findViewById(R.id.ed_exchange_code);
        tv_exchange_btn = findViewById(R.id.tv_exchange_btn);

        rv_exchange_illustration = findViewById(R.id.rv_exchange_illustration);

        rechargeIllustrationAdapter = new RechargeIllustrationAdapter();
        // The list does not take part in nested scrolling, so an enclosing scroll container
        // handles the scrolling.
        rv_exchange_illustration.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_exchange_illustration.setLayoutManager(linearLayoutManager);
        rv_exchange_illustration.setAdapter(rechargeIllustrationAdapter);

        ed_exchange_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The hint is cleared on the first focus, and nothing puts it back when focus
                // leaves.
                if (b == true) {
                    ed_exchange_code.setHint("");
                }
            }
        });

        tv_exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces takes the empty branch and shows the
                // prompt toast.
                String currentCode=ed_exchange_code.getText().toString().trim();

                if (currentCode!=null&&currentCode.length()>0){
                    // DoubleClickCheck drops rapid repeat taps, so a burst of clicks sends only
                    // one request.
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                       submitExchangeCode(currentCode);
                    }
                }else{
                    ToastUtil.showCenter("请输入兑换码！");
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    private void loadData(){
        WelfareRepository.getInstance().getExchangeCodePageInfo(new ResultCallback<ExchangeCodePageBean>() {
            @Override
            public void onSuccess(ExchangeCodePageBean o) {
                if (o!=null){
                    // The adapter is cleared before the new data is set, so items from an earlier
                    // load are dropped first.
                    rechargeIllustrationAdapter.clearData();
                    rechargeIllustrationAdapter.setData(o.getIllustration());

                }
            }

            // A failed page load leaves the list as it was and shows no message.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
    /*--------------------------------兑换----------------------------------*/
    private void submitExchangeCode(String code){
        WelfareRepository.getInstance().submitExchangeCode(code, new ResultCallback<ExchangeResultBean>() {

            // Server-reported errors show the returned message in a centred toast, while onFailure
            // below stays silent.
            @Override
            public void handleError(int code, String msg) {
                ToastUtil.showCenter(msg);
            }

            @Override
            public void onSuccess(ExchangeResultBean o) {
                onExchangeSuccess(o);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
    private void onExchangeSuccess(ExchangeResultBean data){
        // Only pop_type 2 selects the game dialog; any other value, including 0, gets the common
        // text dialog.
        int currentPop_type=data.getPop_type();//2：游戏，其他：通用
        if (currentPop_type==2){
            popTypeGame(data);
        }else{
            popTypeCommon(data);
        }
    }
    //弹出样式一，游戏
    private void popTypeGame(ExchangeResultBean data){
        ExchangeResultGameBean content2=data.getContent2();
        // Without game content, no dialog is shown at all.
        if (content2==null){
            return;
        }
        // Unlike the common dialog, this one is kept in a field so that onResume can reach it.
        exchangeSuccDialog= new ExchangeGameSuccDialog(this);
        if (data!=null) {
            exchangeSuccDialog.setContent(data.getContent2());
        }
        // The reply can arrive after the user has left, so the dialog is shown only while the
        // activity is neither finishing nor destroyed.
        if (!this.isFinishing()&&!this.isDestroyed()){
            exchangeSuccDialog.show();
        }
    }
    //弹出样式二，通用
    private void popTypeCommon(ExchangeResultBean data){
        // The content must be set before show, because the dialog reads it in its onCreate.
        ExchangeSuccDialog dialog = new ExchangeSuccDialog(this);
        if (data!=null){
            dialog.setContent(data.getContent());
        }
        if (!this.isFinishing()&&!this.isDestroyed()){

            dialog.show();

        }

    }
    /*--------------------------------兑换成功弹窗----------------------------------*/
    private ExchangeGameSuccDialog exchangeSuccDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the installer or the game, the dialog rechecks the install and file
        // state and updates its button.
        if (exchangeSuccDialog!=null&&exchangeSuccDialog.isShowing()){
            exchangeSuccDialog.onResume();
        }
    }
}
