/*
 * Gson model that captures only the nested "resourceId" object; Gson skips any other keys in the
 * same JSON object when deserializing.
 */
package com.dradefen.sub4sub.RetrofitModel.LanggananResponseYoutube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("resourceId")
    @Expose
    private ResourceId resourceId;

    public ResourceId getResourceId() {
        return resourceId;
    }

    public void setResourceId(ResourceId resourceId) {
        this.resourceId = resourceId;
    }
}
