package com.mivetia.oohla.view.home.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivetia.oohla.view.audio.AppCache;

/**
 * 服务连接
 */
public class LiveTimeServiceConnection implements ServiceConnection {

    /**
     * 连接后传递数
     *
     * @param name
     * @param service
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        //连接后获得 LiveChangeTimeService 回调来的 IBinder ，
        // 需要调用 getService() 方法来获得 LiveChangeTimeService 实例
        LiveChangeTimeService.TimeBinder timeBinder = (LiveChangeTimeService.TimeBinder) service;

        // The cast holds only for the TimeBinder of LiveChangeTimeService. The service instance is
        // kept in AppCache, and nothing here clears it on disconnect.
        AppCache.setLiveChangeTimeService(timeBinder.getService());
    }

    /**
     * 失去链接时
     *
     * @param name
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
