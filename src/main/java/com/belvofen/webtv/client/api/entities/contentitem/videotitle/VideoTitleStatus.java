/*
 * State of a video title: active or inactive.
 */
package com.belvofen.webtv.client.api.entities.contentitem.videotitle;

public enum VideoTitleStatus {
    ACTIVE, INACTIVE
}
