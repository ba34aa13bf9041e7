/*
 * Samples device bandwidth in the background while the service is alive. onCreate registers with
 * ConnectionClassManager and starts a QualityMonitorThread, which reads this service's
 * package-private fields. onDestroy unregisters the listener and clears running so that thread
 * stops.
 */
package com.dorrivo.futures.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

public class NetworkQualityService extends Service implements ConnectionClassManager.ConnectionClassStateChangeListener {

    ConnectionClassManager connectionManager;
    DeviceBandwidthSampler bandwidthSampler;
    /**
     * Volatile so the monitor thread sees onDestroy's write; it is read at the top of each
     * sampling loop.
     */
    volatile boolean running = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connectionManager = ConnectionClassManager.getInstance();
        bandwidthSampler = DeviceBandwidthSampler.getInstance();
        connectionManager.register(this);
        monitorThread = new QualityMonitorThread(this);
        monitorThread.start();
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connectionManager.remove(this);
        running = false;
    }

    private QualityMonitorThread monitorThread;
}
