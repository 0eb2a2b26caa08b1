/*
 * Holds one feedback event as five string fields and turns it into a JSONObject. The static
 * factories fill every field and stamp ts with the current time in epoch milliseconds, and toJson
 * copies the fields out under the same key names.
 */
package com.bratanix.feedback;

import com.g.bratanix.util.LogUtils;

import org.json.JSONObject;

public class FeedbackEvent {

    private String action;
    private String actionId;
    private String ext;
    private String ts;
    private String appid;

    /**
     * Same as create, with the action fixed to "feedback".
     */
    public static FeedbackEvent createFeedback(String actionId, String appid, String ext) {
        return create("feedback", actionId, appid, ext);
    }

    public static FeedbackEvent create(String action, String actionId, String appid, String ext) {
        FeedbackEvent event = new FeedbackEvent();
        event.setAction(action);
        event.setActionId(actionId);
        event.setAppid(appid);
        event.setExt(ext);
        event.setTs(String.valueOf(System.currentTimeMillis()));
        return event;
    }

    public String getTs() {
        return ts;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * In org.json, putting a null value removes the key, so unset fields are left out of the
     * result. If a put throws, the error is logged and the partly built object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("actionId", actionId);
            json.put("ext", ext);
            json.put("ts", ts);
            json.put("appid", appid);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return json;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

}
