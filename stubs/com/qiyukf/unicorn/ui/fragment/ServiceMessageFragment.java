// Stand-in for the Qiyu customer-service SDK (not on Maven Central): the service chat, shown
// as a plain page with its title and the messages sent in this session (built in code, no resources).
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

public class ServiceMessageFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_SOURCE = "source";

    public static ServiceMessageFragment newInstance(String title, ConsultSource source) {
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(getArguments() != null ? getArguments().getString(ARG_TITLE) : null);
        page.addView(title);
        for (UnicornMessage message : MessageService.sentMessages) {
            TextView line = new TextView(getContext());
            line.setText(message.content);
            page.addView(line);
        }
        return page;
    }
}
