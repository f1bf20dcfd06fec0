package com.dralevex.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralevex.sdk.debug.DebugConfigInfo;
import com.dralevex.sdk.interfaces.IChannel;
import com.dralevex.sdk.utils.ChannelConfigInfo;
import com.dralevex.sdk.utils.SDKUtils;

/**
 * Picks the channel class for the running game and builds it by name, so the aggregation has no
 * compile-time tie to any channel. The debug channel is used when the game's agent is the debug
 * agent of DebugConfigInfo; every other agent gets the BiZhe channel.
 */
public class ReflectFactory {
    private static final String BIZHE_CHANNEL = "com.dralevex.sdk.BiZheChannel";
    private static final String DEBUG_CHANNEL = "com.dralevex.sdk.debug.DebugChannel";

    private static ReflectFactory factory;
    private String channelClassName = BIZHE_CHANNEL;

    private ReflectFactory() {
    }

    public static ReflectFactory getInstance() {
        if (factory == null) {
            factory = new ReflectFactory();
        }
        return factory;
    }

    /**
     * Reads the channel settings put by SDKUtils.putConfigInfo; call it before MultiSDK creates
     * the channel.
     */
    public void init(Activity activity) {
        ChannelConfigInfo info = SDKUtils.getChannelConfigInfo(activity);
        if (info != null && DebugConfigInfo.getInstance().getAgent().equals(info.getAgent())) {
            channelClassName = DEBUG_CHANNEL;
        } else {
            channelClassName = BIZHE_CHANNEL;
        }
        Log.i("MultiSDK", "channel: " + channelClassName);
    }

    /**
     * Every channel has a public constructor taking the host Activity.
     */
    public IChannel createChannel(Activity activity) {
        try {
            Class<?> clazz = Class.forName(channelClassName);
            return (IChannel) clazz.getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            throw new IllegalStateException("channel " + channelClassName + " can not be created", e);
        }
    }
}
