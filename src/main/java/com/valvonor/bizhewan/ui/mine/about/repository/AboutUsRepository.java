/*
 * Provides one lazily created repository whose only request posts an empty parameter map to the
 * about-us URL and passes the caller's callback to OkHttpClientManager.postAsyn for the reply.
 */
package com.valvonor.bizhewan.ui.mine.about.repository;

import com.valvonor.bizhewan.model.mine.AboutUsBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AboutUsRepository {

    private static volatile AboutUsRepository aboutUsRepository;

    private AboutUsRepository() {

    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock keep
     * two threads from each creating an instance.
     */
    public static AboutUsRepository getInstance() {
        if (aboutUsRepository == null) {
            synchronized (AboutUsRepository.class) {
                if (aboutUsRepository == null) {
                    aboutUsRepository = new AboutUsRepository();
                }
            }
        }
        return aboutUsRepository;
    }

    public void getAboutUs(ResultCallback<AboutUsBean> resultCallback) {

        Map<String, String> map = new HashMap<>();

        OkHttpClientManager.postAsyn(HttpUrl.ABOUT_US_INFO, resultCallback, map);
    }
}
