package com.belvofen.webtv.client.api.entities.common;

import java.util.Collections;
import java.util.List;

/**
 * Request body naming the ids to load, sent as {"ids": [...]}.
 */
public class IdRequest {
    private List<String> ids;

    public IdRequest(String id) {
        this.ids = Collections.singletonList(id);
    }
}
