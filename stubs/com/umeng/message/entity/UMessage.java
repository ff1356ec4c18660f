// Stand-in for Umeng push (com.umeng.message.entity.UMessage), which is not served in a release with these members.
// Built from the push JSON as the SDK does: {"display_type": "notification"|"custom",
// "body": {"title", "text", "custom", "after_open", "url", "activity"}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String after_open;
    public String url;
    public String activity;

    /**
     * Only these fields are kept; the Umeng SDK's UMessage also carries the message id and extra
     * fields.
     */
    public UMessage(JSONObject json) throws JSONException {
        display_type = json.getString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
    }

    @Override
    public String toString() {
        return "UMessage{display_type=" + display_type + ", title=" + title + ", text=" + text + ", custom=" + custom
                + ", after_open=" + after_open + ", url=" + url + ", activity=" + activity + "}";
    }
}
