/*
 * Takes repeated five-second bandwidth samples for NetworkQualityService and logs the measured
 * quality and download speed after each one, until the service's running flag turns false.
 */
package com.dorrivo.futures.service;

import com.dorrivo.util.AppUtil;

final class QualityMonitorThread extends Thread {
    private final NetworkQualityService service;

    QualityMonitorThread(NetworkQualityService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        while (service.running) {
            service.bandwidthSampler.startSampling();
            try {
                // running is checked only before each sample, so after onDestroy the thread
                // finishes its current window. An interrupt only logs and ends that window early.
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                AppUtil.logException(e);
            }
            service.bandwidthSampler.stopSampling();
            AppUtil.logDebug(">>网络质量：" + service.connectionManager.getCurrentBandwidthQuality());
            AppUtil.logDebug(">>网络速度：" + AppUtil.formatPrice(service.connectionManager.getDownloadKBitsPerSecond()) + "KB/s");
        }
    }
}
