package com.g.bratanix.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.g.bratanix.core.RuntimeInfo;
import com.g.bratanix.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采集加速度计和陀螺仪数据
 */
public class SensorCollector implements SensorEventListener {

    private static final SensorCollector instance = new SensorCollector();

    private SensorManager sensorManager;
    private Handler handler;
    private JSONArray accData = new JSONArray();
    private JSONArray gyroData = new JSONArray();

    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopCollect();
        }
    };

    private SensorCollector() {
    }

    public static SensorCollector getInstance() {
        return instance;
    }

    // 采集 seconds 秒
    public synchronized void startCollect(int seconds) {
        stopCollect();
        accData = new JSONArray();
        gyroData = new JSONArray();
        sensorManager = (SensorManager) RuntimeInfo.getContext().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(stopTask, seconds * 1000L);
    }

    private synchronized void stopCollect() {
        if (handler != null) {
            handler.removeCallbacks(stopTask);
            handler = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public synchronized String getSensorInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("acc", accData);
            obj.put("gyro", gyroData);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return obj.toString();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        try {
            JSONArray reading = new JSONArray();
            for (float value : event.values) {
                reading.put((double) value);
            }
            reading.put(event.timestamp);
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accData.put(reading);
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                gyroData.put(reading);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
