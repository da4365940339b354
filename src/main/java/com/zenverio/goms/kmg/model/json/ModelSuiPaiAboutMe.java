/*
 * Carries the about-me response: activity items in dynamic_list and the posts they refer to in
 * textInfo_list, matched by text_id.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 与我相关的随拍动态及涉及的随拍。
 */
public class ModelSuiPaiAboutMe {

    private List<ModelSuiPaiComment> dynamic_list;
    private List<ModelSuiPai> textInfo_list;

    public List<ModelSuiPaiComment> getDynamic_list() {
        return dynamic_list;
    }

    public List<ModelSuiPai> getTextInfo_list() {
        return textInfo_list;
    }
}
