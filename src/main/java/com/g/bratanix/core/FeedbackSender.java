package com.g.bratanix.core;

import com.bratanix.feedback.FeedbackEvent;
import com.g.bratanix.database.DaoManager;
import com.g.bratanix.database.KeyValueDao;
import com.g.bratanix.util.LogUtils;
import com.getui.gtc.server.ServerManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 反馈事件在后台线程存入本地队列并上传, 服务器接受后清空队列
 */
public class FeedbackSender {

    public static void sendFeedback(String actionId) {
        try {
            final FeedbackEvent event = FeedbackEvent.createFeedback(actionId, RuntimeInfo.getAppIdValue(), "");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    queueAndUpload(event);
                }
            }).start();
        } catch (Throwable e) {
            LogUtils.logThrowable(e);
        }
    }

    // 入队和上传在同一把锁内, 清空队列时不会丢掉上传期间入队的事件
    private static synchronized void queueAndUpload(FeedbackEvent event) {
        HttpURLConnection conn = null;
        try {
            KeyValueDao dao = DaoManager.getInstance().getKeyValueDao();
            dao.insert(event.getTs(), event.toJson().toString());
            JSONArray array = new JSONArray();
            for (String queued : dao.queryAll()) {
                array.put(new JSONObject(queued));
            }
            conn = (HttpURLConnection) new URL(ServerManager.getServer("gy.as") + "/feedback").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(array.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                dao.clear();
            }
        } catch (Throwable e) {
            LogUtils.logThrowable(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
