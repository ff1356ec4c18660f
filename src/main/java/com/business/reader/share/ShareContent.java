/*
 * Holds one share's title, text, links, thumbnail and type. parseJson reads the fields from JSON,
 * puts the app name or default share text in place of an empty title or content, and then trims
 * the two URLs.
 */
package com.business.reader.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.business.reader.R;

import util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContent {
    public String title;
    public String content;
    public String actionUrl;
    public String imageUrl;
    public Bitmap thumbnail;
    public int shareType;

    private void trimFields() {
        if (!TextUtils.isEmpty(actionUrl)) {
            actionUrl = actionUrl.trim();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = imageUrl.trim();
        }
    }

    public void parseJson(String json) {
        // Null or empty input leaves every field as it was.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                title = object.has("title") ? object.getString("title") : "";
                content = object.has("content") ? object.getString("content") : "";
                actionUrl = object.has("actionUrl") ? object.getString("actionUrl") : "";
                imageUrl = object.has("imageUrl") ? object.getString("imageUrl") : "";
                // Absent keys become "", or 0 for shareType, which ShareSender sends as a webpage.
                // If getInt throws here, the fields already read stay set, but no defaults or
                // trimming are applied.
                shareType = object.has("shareType") ? object.getInt("shareType") : 0;
                applyDefaults();
                trimFields();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void applyDefaults() {
        if (TextUtils.isEmpty(title)) {
            title = StringUtils.getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(content)) {
            content = StringUtils.getString(R.string.share_content);
        }
    }
}
