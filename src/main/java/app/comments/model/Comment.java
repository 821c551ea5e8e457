/*
 * Parses a server comment list from a JSON response into Comment objects, each carrying one
 * comment's fields for the list screen. parseComments walks data.items, copies the text fields
 * through CommonUtils getters, and turns the relative header image name into a full URL by
 * prefixing ApiConstants.headerImageBaseUrl.
 */
package app.comments.model;

import app.api.config.ApiConstants;

import app.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment {

    private String id;
    private String message;
    private String userName;
    private String headerUrl;
    private String createTime;
    /**
     * Not filled by parseComments; it stays null unless setStatus is called.
     */
    private Integer status;

    /**
     * Never returns null: when the response has no data object or no items array, the result is an
     * empty list. The list is raw and holds only Comment instances.
     */
    public static ArrayList parseComments(JSONObject respObj){
        ArrayList comments = new ArrayList();
        JSONObject dataObj = CommonUtils.getJsonObject(respObj,"data");
        if(dataObj != null){
            JSONArray jsonArray = CommonUtils.getJsonArray(dataObj,"items");
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject commentObj = CommonUtils.getJsonObjectAt(jsonArray, i);
                    Comment comment = new Comment();
                    comment.id = CommonUtils.getJsonString(commentObj, "commentId");
                    comment.message  = CommonUtils.getJsonString(commentObj,"message");
                    comment.createTime = CommonUtils.getJsonString(commentObj,"createTime");
                    comment.userName = CommonUtils.getJsonString(commentObj,"userName");
                    // The server sends only a relative image name, so the base URL is prepended to
                    // give the image loader a complete address.
                    String headerUrl = CommonUtils.getJsonString(commentObj,"headerUrl");
                    comment.headerUrl = ApiConstants.headerImageBaseUrl + headerUrl;
                    comments.add(comment);
                }
            }
        }
        return comments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
