/*
 * Extends Option with a promo action that Gson reads from the JSON key "action"; the action may be
 * null.
 */
package com.belvofen.webtv.client.api.entities.common;

import com.google.gson.annotations.SerializedName;

public class PromoOption extends Option {
    @SerializedName("action")
    private PromoOptionAction action;

    public PromoOptionAction getAction() {
        return action;
    }

    public void setAction(PromoOptionAction action) {
        this.action = action;
    }
}
