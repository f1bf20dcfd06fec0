/*
 * Hosts a Unicorn customer-service chat fragment below a title bar with a back button.
 * openServiceActivity stores the ConsultSource in the intent under "source", and initViews reads
 * it back to create the fragment and place it in layout_content. Pressing back shows the floating
 * view again.
 */
package com.valvonor.bizhewan.ui.customer.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class CustomerServiceActivity extends BaseActivity {
    private TextView tv_top_title;
    private View layout_content;
    private View img_right_back;

    public static void openServiceActivity(Context context , String faqGroupName , ConsultSource source){
        Intent intent = new Intent();
        intent.setClass(context,CustomerServiceActivity.class);
        // ConsultSource goes in as a Serializable extra, and initViews casts it back using the
        // same "source" key.
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        layout_content = findViewById(R.id.layout_content);

        img_right_back = findViewById(R.id.img_right_back);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_top_title.setText("联系客服");
        img_right_back.setOnClickListener(view -> {
            finish();
        });

        // Without the extra, the source is null.
        ConsultSource source = (ConsultSource) getIntent().getSerializableExtra("source");

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        final ServiceMessageFragment fragment = Unicorn.newServiceFragment("比折玩", source, null);
        // If Unicorn returns no fragment, a toast is shown and layout_content stays empty, while
        // the title bar and back button still work.
        if (fragment == null) {
            Toast.makeText(this, "暂时无法联系客服", Toast.LENGTH_LONG).show();
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_content, fragment);
        try {
            // commitAllowingStateLoss lets the replace run even after the state has been saved,
            // and any exception is swallowed so the activity stays open without the chat.
            fragmentTransaction.commitAllowingStateLoss();
        }catch (Exception e){}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service_layout;
    }

    @Override
    protected void initImmersionBar() {
        // Sets the status bar to the primary dark colour with dark icons.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimaryDark)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onBackPressed() {
        // The floating view is shown only after the default back handling has run.
        super.onBackPressed();
        FloatingView.get().show();
    }
}
