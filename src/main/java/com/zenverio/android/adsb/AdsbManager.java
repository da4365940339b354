/*
 * Receives raw binary frames from the single AdsbConnection and, on the connection's reader
 * thread, parses each into a FlightLoc and converts it to an AdsbPlane. It then posts one
 * main-thread task per plane, and that task walks the listener list. Loading the class creates the
 * instance, whose constructor registers it as the connection's frame listener, so frames reach it
 * from then on.
 */
package com.zenverio.android.adsb;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.AdsbPlaneConverter;
import com.zenverio.goms.appfmk.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import proto.FlightLocProto;

/**
 * ADS-B 数据分发：把长连接收到的 FlightLoc 帧转成 AdsbPlane，在主线程交给各个监听者
 * （每张地图一个 AirplaneSocket）。最后一个监听者离开时关闭连接。
 */
public final class AdsbManager implements AdsbConnection.FrameListener {
    private static final String TAG = "AdsbManager";
    private static final AdsbManager INSTANCE = new AdsbManager();

    interface FeedListener {
        /**
         * 主线程
         */
        void onPlane(AdsbPlane plane);
    }

    /**
     * Copy-on-write lets a posted dispatch iterate while addListener or removeListener run. Each
     * loop sees the list as it was when the loop started.
     */
    private final List<FeedListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private AdsbManager() {
        AdsbConnection.getInstance().setFrameListener(this);
    }

    public static AdsbManager getInstance() {
        return INSTANCE;
    }

    void addListener(FeedListener listener) {
        // A listener that is already present is not added again, so repeated connect calls from
        // one map don't deliver each plane twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The link is closed when no listener is left.
     */
    void removeListener(FeedListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            AdsbConnection.getInstance().close();
        }
    }

    /**
     * 页面销毁时：断开连接，不再分发
     */
    public void release() {
        listeners.clear();
        // Drops dispatches that were posted but have not run yet, so no plane reaches a listener
        // after release.
        main.removeCallbacksAndMessages(null);
        AdsbConnection.getInstance().close();
    }

    @Override
    public void onFrame(byte[] frame) {
        final AdsbPlane plane;
        try {
            plane = new AdsbPlaneConverter(FlightLocProto.FlightLoc.parseFrom(frame)).convert();
        } catch (InvalidProtocolBufferException e) {
            Logger.w(TAG, "bad FlightLoc frame: " + e.getMessage());
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (FeedListener listener : listeners) {
                    listener.onPlane(plane);
                }
            }
        });
    }
}
