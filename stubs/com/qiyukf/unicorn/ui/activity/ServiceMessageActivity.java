// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the screen that
// Unicorn.openServiceActivity opens. It shows ServiceMessageFragment with the given title.
package com.qiyukf.unicorn.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class ServiceMessageActivity extends FragmentActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        if (savedInstanceState == null) {
            ConsultSource source = (ConsultSource) getIntent().getSerializableExtra(EXTRA_SOURCE);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ServiceMessageFragment.newInstance(title, source))
                    .commit();
        }
    }
}
